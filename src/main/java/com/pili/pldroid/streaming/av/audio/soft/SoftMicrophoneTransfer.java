/*
 * Captures microphone PCM on its own thread and hands it to the AAC encoder held by a
 * SoftMicrophoneEncoder. run signals readiness on readyFence, then waits on recordingFence until
 * recording is set. It reads and encodes until recording clears. It then stops, drains and
 * releases the encoder and audio source, and notifies recordingFence.
 */
package com.pili.pldroid.streaming.av.audio.soft;

import android.util.Log;

import com.pili.pldroid.streaming.av.audio.AudioTransfer;
import com.pili.pldroid.streaming.av.encoder.PLAACEncoder;
import com.pili.pldroid.streaming.av.muxer.Muxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SoftMicrophoneTransfer extends AudioTransfer{
    private SoftMicrophoneEncoder encoder;
    private ByteBuffer audioBuffer;
    private PLAACEncoder aacEncoder = null;

    public SoftMicrophoneTransfer(Muxer muxer) {
        this.muxer = muxer;
        init();
    }

    @Override
    public void startRecording(){
        Log.i("SoftMicrophoneTransfer","startRecording") ;
        // The encoder is created before the thread is prepared, so it already exists when run
        // calls getAACEncoder.
        encoder = new SoftMicrophoneEncoder(muxer);
        prepareThread("SoftMicrophoneEnc");
        super.startRecording();
    }

    @Override
    public void run() {
        synchronized (readyFence) {
            ready = true;
            readyFence.notify();
        }

        synchronized (recordingFence) {
            while (!recording) {
                try {
                    recordingFence.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
        prepareAudioRecord();
        audioRecord.startRecording();
        aacEncoder = encoder.getAACEncoder();

        // The direct buffer holds four times frameSize bytes, and each read asks for at most 2048
        // bytes of it.
        audioBuffer = ByteBuffer.allocateDirect(frameSize * 4);

        while (recording) {
            // Pending interrupt requests are handled in the loop between reads.
            if (interruptPending) {
                handleInterruptRequest();
            }
            readAndEncode(false);
        }

        // The encoder is stopped and drained before it and the audio source are released.
        encoder.stop();
        Log.i("SoftMicrophoneTransfer", "drainEncoder(true) +");
        encoder.drainEncoder(true);
        Log.i("SoftMicrophoneTransfer", "drainEncoder(true) -");
        encoder.release();
        releaseAudioRecord();
        capturing = false;
        ready = false;

        synchronized (recordingFence) {
            Log.i("SoftMicrophoneTransfer", "mRecordingFence.notify");
            recordingFence.notify();
        }

        Log.i("SoftMicrophoneTransfer", "run() end!");
    }


    private synchronized void readAndEncode(boolean callCancel) {
        if (audioBuffer != null) {
            ((Buffer) audioBuffer).clear();
            audioInputLength = audioRecord.read(audioBuffer, 2048);
            presentationTimeUs = System.nanoTime() / 1000;
            // The timestamp is taken just after the read and adjusted with half the byte count, so
            // a 2048-byte read passes 1024.
            presentationTimeUs = adjustTimestamp(presentationTimeUs, audioInputLength/2);
            if (audioInputLength < 0) {
                onReadError(audioInputLength);
            } else if (audioInputLength > 0) {
                aacEncoder.encode(audioBuffer, audioInputLength, presentationTimeUs);
            } else {
                Log.w("SoftMicrophoneTransfer", "audioInputLength is:" + audioInputLength);
            }
        }
    }
}
