// Stand-in for com.pili.pldroid.streaming.av.encoder.EncodedFrameListener (Pili streaming SDK
// internals): receives each frame an encoder has produced.
package com.pili.pldroid.streaming.av.encoder;

import com.pili.pldroid.streaming.av.common.FrameInfo;
import com.pili.pldroid.streaming.av.common.PLAVFrame;

public interface EncodedFrameListener {

	void onFrameEncoded(PLAVFrame frame, FrameInfo info);
}
