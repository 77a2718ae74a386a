// Stand-in for com.pili.pldroid.streaming.av.BaseEncoder (Pili streaming SDK internals): an encoder
// that feeds one track of the muxer. The encoder here works synchronously, so there is nothing to
// stop or drain.
package com.pili.pldroid.streaming.av;

import com.pili.pldroid.streaming.av.encoder.PLAACEncoder;
import com.pili.pldroid.streaming.av.muxer.Muxer;

public abstract class BaseEncoder {
	protected PLAACEncoder encoder;
	protected Muxer muxer;
	protected int trackIndex;

	public BaseEncoder(Muxer muxer) {
		this.muxer = muxer;
	}

	public PLAACEncoder getAACEncoder() {
		return encoder;
	}

	public void stop() {
	}

	public void drainEncoder(boolean endOfStream) {
	}

	public void release() {
		encoder = null;
	}
}
