// Stand-in for com.pili.pldroid.streaming.av.muxer.Muxer (Pili streaming SDK internals): joins the
// encoded tracks into the outgoing stream. The stream sink is not rebuilt: registered encoders and
// written frames end here.
package com.pili.pldroid.streaming.av.muxer;

import com.pili.pldroid.streaming.av.BaseEncoder;
import com.pili.pldroid.streaming.av.audio.AudioSetting;
import com.pili.pldroid.streaming.av.common.FrameInfo;
import com.pili.pldroid.streaming.av.common.PLAVFrame;

public class Muxer {
	private final Config config;

	public Muxer(AudioSetting audioSetting) {
		config = new Config(audioSetting);
	}

	public Config getConfig() {
		return config;
	}

	public void registerEncoder(BaseEncoder encoder) {
	}

	public void writeSampleData(PLAVFrame frame, FrameInfo info, boolean isVideo) {
	}

	public static class Config {
		private final AudioSetting audioSetting;

		Config(AudioSetting audioSetting) {
			this.audioSetting = audioSetting;
		}

		public AudioSetting getAudioSetting() {
			return audioSetting;
		}
	}
}
