// Stand-in for com.pili.pldroid.streaming.av.common.PLAVFrame (Pili streaming SDK internals): one
// encoded audio or video frame. The muxer stand-in sends frames nowhere, so it carries no data.
package com.pili.pldroid.streaming.av.common;

public class PLAVFrame {
}
