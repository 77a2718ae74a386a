// Stand-in for com.pili.pldroid.streaming.av.encoder.AACEncoder (Pili streaming SDK internals). No
// codec is rebuilt: each PCM buffer becomes one frame for the listener (frames carry no data, as
// the muxer stand-in sends them nowhere).
package com.pili.pldroid.streaming.av.encoder;

import com.pili.pldroid.streaming.av.common.FrameInfo;
import com.pili.pldroid.streaming.av.common.PLAVFrame;

import java.nio.ByteBuffer;

public class AACEncoder extends PLAACEncoder {
	public AACEncoder(Parameters parameters) {
	}

	@Override
	public void prepare() {
	}

	@Override
	public void encode(ByteBuffer pcm, int length, long presentationTimeUs) {
		listener.onFrameEncoded(new PLAVFrame(), new FrameInfo());
	}
}
