// Stand-in for com.pili.pldroid.streaming.av.audio.AudioTransfer (Pili streaming SDK internals): the
// microphone capture thread's base. Subclasses run the capture loop in run(); this class starts the
// thread, opens and closes the AudioRecord and keeps the audio timestamps steady.
package com.pili.pldroid.streaming.av.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.pili.pldroid.streaming.av.muxer.Muxer;

public abstract class AudioTransfer implements Runnable {
	// Samples per channel in one AAC frame.
	private static final int SAMPLES_PER_FRAME = 1024;

	protected Muxer muxer;
	protected final Object readyFence = new Object();
	protected boolean ready;
	protected final Object recordingFence = new Object();
	protected volatile boolean recording;
	protected volatile boolean interruptPending;
	protected AudioRecord audioRecord;
	protected int frameSize;
	protected int audioInputLength;
	protected long presentationTimeUs;
	protected volatile boolean capturing;

	private int sampleRate;
	private int channelCount;
	private long startPtsUs;
	private long totalSamples;

	protected void init() {
		AudioSetting setting = muxer.getConfig().getAudioSetting();
		sampleRate = setting.getSampleRate();
		channelCount = setting.getChannelCount();
		frameSize = SAMPLES_PER_FRAME;
		totalSamples = 0;
	}

	// Starts the capture thread and waits until it runs.
	protected void prepareThread(String name) {
		synchronized (readyFence) {
			new Thread(this, name).start();
			while (!ready) {
				try {
					readyFence.wait();
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	// Lets the capture thread past its wait and into its loop.
	public void startRecording() {
		synchronized (recordingFence) {
			capturing = true;
			recording = true;
			recordingFence.notify();
		}
	}

	protected void handleInterruptRequest() {
		interruptPending = false;
	}

	protected void prepareAudioRecord() {
		int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, frameSize * 4));
	}

	protected void releaseAudioRecord() {
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	// Timestamps follow the count of samples read since the first buffer, restarting from the clock
	// when they fall two buffers behind it.
	protected long adjustTimestamp(long bufferPtsUs, int bufferSamples) {
		if (bufferSamples <= 0) {
			return bufferPtsUs;
		}
		long bufferDurationUs = 1000000L * bufferSamples / sampleRate;
		if (totalSamples == 0) {
			startPtsUs = bufferPtsUs;
		}
		long correctedPtsUs = startPtsUs + 1000000L * totalSamples / sampleRate;
		if (bufferPtsUs - correctedPtsUs >= 2 * bufferDurationUs) {
			startPtsUs = bufferPtsUs;
			totalSamples = 0;
			correctedPtsUs = startPtsUs;
		}
		totalSamples += bufferSamples;
		return correctedPtsUs;
	}

	protected void onReadError(int error) {
		Log.e("AudioTransfer", "AudioRecord read error: " + error);
	}
}
