/*
 * Lets the user create or edit a custom timer item: a name, a duration in minutes and seconds, and
 * an optional audio file path. When the "isEdit" argument is true, the item with the "id" argument
 * is loaded from TimerRepository through LiveData and fills the fields; otherwise a fresh
 * CustomItem is used. The plus and minus buttons step the seconds and carry into the minutes. Done
 * validates the input, writes it into the item, then inserts or updates it and closes. Audio comes
 * from an AudioRecordDialog, which calls back setAudioFile.
 */
package com.alpha.setsandreps.dialogs;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.timer.CustomItem;
import com.alpha.setsandreps.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;

public class CustomAddDialog extends BottomSheetDialogFragment {
    EditText textName;
    EditText textMin;
    EditText textSec;
    AppCompatImageButton btnAdd;
    AppCompatImageButton btnPlay;
    AppCompatImageButton btnDelete;

    boolean isEdit = false;
    CustomItem customItem;

    /**
     * Stays -1 unless edit mode reads the "id" argument.
     */
    int id = -1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_custom_item_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textName = view.findViewById(R.id.textTitle);
        textMin = view.findViewById(R.id.textMinutesCustom);
        textSec = view.findViewById(R.id.textSecondsCustom);
        view.findViewById(R.id.butCustomPlus).setOnClickListener(view1 -> {
            plusWorkClick();
        });
        view.findViewById(R.id.butCustomMin).setOnClickListener(view1 -> {
            minusWorkClick();
        });

        view.findViewById(R.id.btnDone).setOnClickListener(view1 -> {
            addItem();
        });


        btnAdd = view.findViewById(R.id.butAddAudio);
        btnAdd.setOnClickListener(view1 -> {
            showAddAudioDialog();
        });


        btnPlay = view.findViewById(R.id.butPlayAudio);
        btnPlay.setOnClickListener(view1 -> {
            playAudio();
        });


        btnDelete = view.findViewById(R.id.butDeleteAudio);
        btnDelete.setOnClickListener(view1 -> {
            deleteAudio();
        });





        textName.requestFocus();

        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("isEdit", false);
        }

        // isEdit can only be true when arguments exist, so the second getArguments call is not
        // null here.
        if(isEdit){
            id = getArguments().getInt("id");
            loadEdit(id);
        }else{
            customItem = new CustomItem();
        }
        // In edit mode customItem is still null until the LiveData delivers, so play and delete
        // start out disabled.
        updateButtons();

    }//end onViewCreated


    /**
     * Play and delete are enabled only while the item holds a non-null audio path.
     */
    void updateButtons(){
        if(customItem == null || customItem.getAudio()==null){
            btnPlay.setEnabled(false);
            btnDelete.setEnabled(false);
        }else{
            btnPlay.setEnabled(true);
            btnDelete.setEnabled(true);
        }
    }


    /**
     * Only the path on the in-memory item is cleared; the stored row changes when Done saves it.
     */
    void deleteAudio(){
        if(customItem != null){
            deleteAudioFile();
            customItem.setAudio(null);
            updateButtons();
        }
    }




    void deleteAudioFile(){
        if(customItem != null){
            customItem.getAudio();
        }
    }


    private void showAddAudioDialog(){
        // Passing this lets the recording dialog call setAudioFile on this sheet and keep it as
        // its target fragment.
        AudioRecordDialog audioRecordDialog = new AudioRecordDialog(this);
        audioRecordDialog.show(getActivity().getSupportFragmentManager(), "fragment_edit_name");
    }


    void playAudio(){
        if(customItem.getAudio() != null){
            try {
                // A new player is created on every press and released when it completes. A failed
                // setDataSource or prepare is only printed.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.setDataSource(customItem.getAudio());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Called from the recording dialog's Save; replaces the path on the in-memory item and enables
     * play and delete.
     */
    public void setAudioFile(String filePath){
        deleteAudioFile();
        customItem.setAudio(filePath);
        updateButtons();
        Log.i(Utils.TAG, "Audio path : " + filePath);
    }





    void loadEdit(int id){
        TimerRepository timerRepository = new TimerRepository(getActivity().getApplicationContext());
        // The observer runs again on every emission while this fragment is active, each time
        // resetting the fields to the stored values.
        timerRepository.getCustomItemData(id).observe(this, loadedItem -> {

            customItem = loadedItem;
            textName.setText(customItem.getName());
            setNumber(textMin, customItem.getMin());
            setNumber(textSec, customItem.getSec());
            updateButtons();
        });
    }


    public void addItem(){
        String name = textName.getText().toString();
        if(TextUtils.isEmpty(name)){
            textName.setError("Enter Name!");
            return;
        }
        int min = getValue(textMin);
        int sec = getValue(textSec);

        // A duration is refused only if both parts are at most zero, for example 0:00, and the
        // error is shown on the minutes field; 0:05 is accepted.
        if(min <= 0 && sec <= 0){
            textMin.setError("Duration cannot be 0!");
        }else{
            saveItem(name, min, sec);
        }
    }



    /**
     * The whole customItem is written, so an audio path set earlier is saved along with the name
     * and duration.
     */
    void saveItem(String name, int min, int sec){
        TimerRepository timerRepository = new TimerRepository(getActivity().getApplicationContext());
        customItem.setName(name);
        customItem.setMin(min);
        customItem.setSec(sec);

        if(isEdit){
            timerRepository.updateCustomItem(customItem);
        }else{
            timerRepository.insertCustomItem(customItem);
        }

        dismiss();
    }



    /**
     * An empty field counts as 0.
     */
    int getValue(EditText et){
        if(!TextUtils.isEmpty(et.getText().toString())) {
            return Integer.valueOf(et.getText().toString());
        }else{
            return 0;
        }
    }





    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    public void setNumber(EditText textView, int number){
        if(number < 10){
            textView.setText("0"+number);
        }else{
            textView.setText(""+number);
        }
    }

    /**
     * Example: 1:30 becomes 1:31, while 1:59 carries over to "02" minutes and "00" seconds.
     */
    public void plusClick(EditText etMin, EditText etSec){
        int sec = getValue(etSec);
        if(sec < 59){
            sec++;
            setNumber(etSec, sec);
        }else{
            int min = getValue(etMin);
            min++;
            setNumber(etMin, min);
            etSec.setText("00");
        }
    }//end plusClick

    /**
     * Example: 2:00 becomes 1:59, while 0:00 stays as it is, so the value never goes below zero.
     */
    public void minusClick(EditText etMin, EditText etSec){
        int sec = getValue(etSec);
        if(sec > 0){
            sec--;
            setNumber(etSec, sec);
        }else{
            int min = getValue(etMin);
            if(min > 0){
                min--;
                setNumber(etMin, min);
                etSec.setText("59");
            }
        }
    }//end minusClick

    /**
     * Looks up the same two fields as textMin and textSec again through getView.
     */
    public void plusWorkClick(){
        EditText etMin = getView().findViewById(R.id.textMinutesCustom);
        EditText etSec = getView().findViewById(R.id.textSecondsCustom);
        plusClick(etMin, etSec);
    }

    public void minusWorkClick(){
        EditText etMin = getView().findViewById(R.id.textMinutesCustom);
        EditText etSec = getView().findViewById(R.id.textSecondsCustom);
        minusClick(etMin, etSec);
    }

}
