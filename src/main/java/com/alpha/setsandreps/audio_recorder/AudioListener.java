package com.alpha.setsandreps.audio_recorder;

/**
 * What became of one press of an AudioRecordButton.
 */
public interface AudioListener {
    void onStop(RecordingItem recordingItem);

    void onCancel();

    void onError(Exception e);
}
