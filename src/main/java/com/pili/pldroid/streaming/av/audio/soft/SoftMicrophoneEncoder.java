/*
 * Wraps an AAC encoder configured from the muxer's audio settings, registers itself with the muxer
 * on construction, and passes each encoded frame back to the muxer.
 */
package com.pili.pldroid.streaming.av.audio.soft;

import com.pili.pldroid.streaming.av.BaseEncoder;
import com.pili.pldroid.streaming.av.audio.AudioSetting;
import com.pili.pldroid.streaming.av.common.PLAVFrame;
import com.pili.pldroid.streaming.av.encoder.AACEncoder;
import com.pili.pldroid.streaming.av.encoder.EncodedFrameListener;
import com.pili.pldroid.streaming.av.encoder.PLAACEncoder;
import com.pili.pldroid.streaming.av.muxer.Muxer;

public class SoftMicrophoneEncoder extends BaseEncoder implements EncodedFrameListener {

    public SoftMicrophoneEncoder(Muxer muxer) {
        super(muxer);
        muxer.registerEncoder(this);
        AudioSetting audioSetting = muxer.getConfig().getAudioSetting();
        PLAACEncoder.Parameters param = new PLAACEncoder.Parameters(audioSetting.getSampleRate(), audioSetting.getChannelCount(), audioSetting.getBitrate(), 16);
        encoder = new AACEncoder(param);
        // Sample rate, channel count and bitrate come from the muxer config's audio setting, and
        // the encoder is prepared before this listener is attached.
        encoder.prepare();
        encoder.setListener(this);
        // Audio output always uses track index 0.
        trackIndex = 0;
    }

    @Override
    public void onFrameEncoded(PLAVFrame frame, com.pili.pldroid.streaming.av.common.FrameInfo info) {
        encoder.writeFrame(muxer, frame, info, false);
    }
}
