// Stand-in for com.pili.pldroid.streaming.av.audio.AudioSetting (Pili streaming SDK internals): the
// audio format of the stream.
package com.pili.pldroid.streaming.av.audio;

public class AudioSetting {
	private final int sampleRate;
	private final int channelCount;
	private final int bitrate;

	public AudioSetting(int sampleRate, int channelCount, int bitrate) {
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.bitrate = bitrate;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public int getBitrate() {
		return bitrate;
	}
}
