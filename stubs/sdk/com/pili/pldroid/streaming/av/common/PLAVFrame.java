// Stand-in for com.pili.pldroid.streaming.av.common.PLAVFrame (Pili streaming SDK internals): one
// encoded audio or video frame.
package com.pili.pldroid.streaming.av.common;

import java.nio.ByteBuffer;

public class PLAVFrame {
	public final ByteBuffer mBuffer;
	public final int mSize;
	public final long mPresentationTimeUs;

	public PLAVFrame(ByteBuffer buffer, int size, long presentationTimeUs) {
		mBuffer = buffer;
		mSize = size;
		mPresentationTimeUs = presentationTimeUs;
	}
}
