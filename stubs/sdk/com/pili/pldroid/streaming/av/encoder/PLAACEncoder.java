// Stand-in for com.pili.pldroid.streaming.av.encoder.PLAACEncoder (Pili streaming SDK internals): an
// AAC encoder that hands each frame it produces to its listener, and writes frames to the muxer.
package com.pili.pldroid.streaming.av.encoder;

import com.pili.pldroid.streaming.av.common.FrameInfo;
import com.pili.pldroid.streaming.av.common.PLAVFrame;
import com.pili.pldroid.streaming.av.muxer.Muxer;

import java.nio.ByteBuffer;

public abstract class PLAACEncoder {

	// The stand-in codec encodes nothing, so it keeps none of the format.
	public static class Parameters {
		public Parameters(int sampleRate, int channelCount, int bitrate, int bitsPerSample) {
		}
	}

	protected EncodedFrameListener listener;

	public void setListener(EncodedFrameListener listener) {
		this.listener = listener;
	}

	public abstract void prepare();

	// Encodes length bytes of PCM from pcm, taken at presentationTimeUs.
	public abstract void encode(ByteBuffer pcm, int length, long presentationTimeUs);

	public void writeFrame(Muxer muxer, PLAVFrame frame, FrameInfo info, boolean isVideo) {
		muxer.writeSampleData(frame, info, isVideo);
	}
}
