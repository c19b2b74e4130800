package com.alpha.setsandreps.audio_recorder;

/**
 * One finished recording, kept as the path of its file.
 */
public class RecordingItem {
    private final String filePath;

    public RecordingItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
