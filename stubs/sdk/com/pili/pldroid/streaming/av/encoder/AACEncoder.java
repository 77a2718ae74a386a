// Stand-in for com.pili.pldroid.streaming.av.encoder.AACEncoder (Pili streaming SDK internals). No
// codec is rebuilt: each PCM buffer passes through as one frame, with its size and timestamp.
package com.pili.pldroid.streaming.av.encoder;

import com.pili.pldroid.streaming.av.common.FrameInfo;
import com.pili.pldroid.streaming.av.common.PLAVFrame;

import java.nio.ByteBuffer;

public class AACEncoder extends PLAACEncoder {
	private final Parameters parameters;
	private boolean prepared;

	public AACEncoder(Parameters parameters) {
		this.parameters = parameters;
	}

	@Override
	public void prepare() {
		prepared = true;
	}

	@Override
	public void encode(ByteBuffer pcm, int length, long presentationTimeUs) {
		if (!prepared || listener == null) {
			return;
		}
		ByteBuffer data = ByteBuffer.allocate(length);
		ByteBuffer src = pcm.duplicate();
		src.position(0);
		src.limit(length);
		data.put(src);
		data.flip();
		listener.onFrameEncoded(new PLAVFrame(data, length, presentationTimeUs),
				new FrameInfo(0, length, presentationTimeUs));
	}
}
