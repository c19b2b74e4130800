/*
 * Drives an AudioRecording from touch events: press starts recording, release stops it and passes
 * the RecordingItem to the listener, and a cancelled gesture discards it. The recording flag links
 * the three cases, so up and cancel act only after a start that did not throw. A listener must be
 * set before the first touch, because every branch that runs calls it.
 */
package com.alpha.setsandreps.audio_recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.IOException;

/**
 * Records while it is held: the release stops the recording and hands it on, a cancelled touch
 * drops it, and a recorder failure is reported as an error.
 */
public class AudioRecordButton extends AppCompatButton {
    private final AudioRecording audioRecording;
    private AudioListener audioListener;
    /**
     * True only between a start that did not throw and the next up or cancel.
     */
    private boolean recording = false;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioRecording = new AudioRecording(context);
    }

    public void setOnAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the button's pressed state and click handling. Its result is
        // ignored, and true is returned so the button receives the rest of the gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    audioRecording.start();
                    recording = true;
                } catch (IOException | RuntimeException e) {
                    // A failed start leaves recording false, so the up or cancel that follows does
                    // nothing.
                    audioListener.onError(e);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!recording) break;
                // The flag is cleared before stop, so a throw from stop still leaves the button
                // ready for the next press.
                recording = false;
                try {
                    audioListener.onStop(audioRecording.stop());
                } catch (RuntimeException e) {
                    audioListener.onError(e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!recording) break;
                recording = false;
                audioRecording.cancel();
                audioListener.onCancel();
                break;
        }
        return true;
    }
}
