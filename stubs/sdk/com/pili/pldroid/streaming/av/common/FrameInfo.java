// Stand-in for com.pili.pldroid.streaming.av.common.FrameInfo (Pili streaming SDK internals): where a
// frame's data lies in its buffer, and its timestamp. The muxer stand-in reads neither, so it holds
// none.
package com.pili.pldroid.streaming.av.common;

public class FrameInfo {
}
