/*
 * Shows a dialog for recording a voice clip: it asks for the microphone permission as soon as its
 * view exists and closes itself if the permission is refused. The record button reports through an
 * AudioListener. A stop stores the RecordingItem and enables Save and Play, while a cancel or an
 * error clears it and disables both. Play hands the stored item to a new AudioRecording each time.
 * Save passes the item's file path to the owning CustomAddDialog, which is recovered from the
 * target fragment, and then closes.
 */
package com.alpha.setsandreps.dialogs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.audio_recorder.AudioListener;
import com.alpha.setsandreps.audio_recorder.AudioRecordButton;
import com.alpha.setsandreps.audio_recorder.AudioRecording;
import com.alpha.setsandreps.audio_recorder.RecordingItem;

public class AudioRecordDialog extends DialogFragment {

    /**
     * The request code sent by requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private AudioRecordButton mAudioRecordButton;
    private boolean permissionToRecordAccepted = false;
    private String [] permissions = {Manifest.permission.RECORD_AUDIO};
    public RecordingItem recordingItem;
    CustomAddDialog customAddDialog;

    /**
     * The owner dialog is held directly because saveAudio calls setAudioFile on it. It is also kept
     * as the target fragment, which the fragment manager restores when it re-creates this dialog
     * through the constructor below; onViewCreated takes it back from there.
     */
    public AudioRecordDialog(CustomAddDialog customAddDialog){
        this.customAddDialog = customAddDialog;
        setTargetFragment(customAddDialog, 0);
    }

    /**
     * Used when the fragment manager re-creates the dialog; customAddDialog stays null here until
     * onViewCreated reads the target fragment.
     */
    public AudioRecordDialog(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_dialog, container);
    }




    void setRecordingItem(RecordingItem recordingItem){
        this.recordingItem = recordingItem;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Overwrites the field on every view creation, so a re-created dialog still reaches the
        // owner in saveAudio.
        customAddDialog = (CustomAddDialog) getTargetFragment();

        mAudioRecordButton = view.findViewById(R.id.audio_record_button);
        // Save and Play stay usable only while a finished recording is held; cancel and error both
        // drop it.
        mAudioRecordButton.setOnAudioListener(new AudioListener() {
            @Override
            public void onStop(RecordingItem recordingItem) {
                setRecordingItem(recordingItem);
                view.findViewById(R.id.btnRecordSave).setEnabled(true);
                view.findViewById(R.id.btnRecordPlayAudioDialog).setEnabled(true);
            }

            @Override
            public void onCancel() {
                setRecordingItem(null);
                view.findViewById(R.id.btnRecordSave).setEnabled(false);
                view.findViewById(R.id.btnRecordPlayAudioDialog).setEnabled(false);
            }

            @Override
            public void onError(Exception e) {
                setRecordingItem(null);
                view.findViewById(R.id.btnRecordSave).setEnabled(false);
                view.findViewById(R.id.btnRecordPlayAudioDialog).setEnabled(false);
            }
        });

        view.findViewById(R.id.btnRecordSave).setOnClickListener(view1 -> {
            saveAudio();
        });

        view.findViewById(R.id.btnRecordCancel).setOnClickListener(view1 -> {
            dismiss();
        });
        view.findViewById(R.id.btnRecordPlayAudioDialog).setOnClickListener(view1 -> {
            play();
        });




        // Asked each time the view is created; a refusal is handled by the dismiss in
        // onRequestPermissionsResult.
        requestPermissions(permissions, REQUEST_RECORD_AUDIO_PERMISSION);
    }



    void play(){
        // Before any recording has stopped, pressing Play does nothing.
        if(recordingItem != null) {
            AudioRecording audioRecording = new AudioRecording(getContext());
            audioRecording.play(recordingItem);
        }
    }


    /**
     * Save always closes the dialog; with no recording held, the owner's audio path is left as it
     * was.
     */
    void saveAudio(){
        if(recordingItem!=null){
            customAddDialog.setAudioFile(recordingItem.getFilePath());

        }
        dismiss();
    }





    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_RECORD_AUDIO_PERMISSION:
                // an interrupted request delivers empty results
                permissionToRecordAccepted  = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
        // A result with any other request code leaves the flag unchanged, so the dialog still
        // closes unless an earlier result granted the permission.
        if (!permissionToRecordAccepted ) dismiss();

    }
}
