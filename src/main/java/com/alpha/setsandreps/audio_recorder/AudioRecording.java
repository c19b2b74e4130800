/*
 * Wraps MediaRecorder and MediaPlayer. start opens a new recorder that writes to a new file, and
 * stop or cancel closes it, keeping or deleting that file. The recorder and file fields are shared
 * by those three calls, so stop and cancel each need a start before them. play does not use them
 * and makes a new player on each call.
 */
package com.alpha.setsandreps.audio_recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a new file in the app's own storage, and plays recordings back.
 */
public class AudioRecording {
    private final Context context;
    private MediaRecorder recorder;
    private File file;

    public AudioRecording(Context context) {
        this.context = context;
    }

    public void start() throws IOException {
        // The millisecond timestamp in the name gives each recording its own file in the app's
        // files directory.
        file = new File(context.getFilesDir(), "audio_" + System.currentTimeMillis() + ".3gp");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    /**
     * The recorder throws when it is stopped before it has recorded anything; it is released
     * either way.
     */
    public RecordingItem stop() {
        try {
            recorder.stop();
        } finally {
            recorder.release();
            // With the field nulled, the next stop or cancel needs a new start first.
            recorder = null;
        }
        // This line is reached only if recorder.stop() returned normally; otherwise the exception
        // reaches the caller after the release.
        return new RecordingItem(file.getAbsolutePath());
    }

    public void cancel() {
        recorder.release();
        recorder = null;
        // cancel releases without stopping, then removes the file that was being written.
        file.delete();
    }

    public void play(RecordingItem recordingItem) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The player releases itself when playback completes, and this method keeps no reference
        // to it.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        try {
            mediaPlayer.setDataSource(recordingItem.getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
