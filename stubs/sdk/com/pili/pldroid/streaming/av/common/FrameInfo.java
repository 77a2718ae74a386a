// Stand-in for com.pili.pldroid.streaming.av.common.FrameInfo (Pili streaming SDK internals): where a
// frame's data lies in its buffer, and its timestamp.
package com.pili.pldroid.streaming.av.common;

public class FrameInfo {
	public final int offset;
	public final int size;
	public final long presentationTimeUs;

	public FrameInfo(int offset, int size, long presentationTimeUs) {
		this.offset = offset;
		this.size = size;
		this.presentationTimeUs = presentationTimeUs;
	}
}
