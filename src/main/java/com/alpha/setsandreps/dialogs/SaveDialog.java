package com.alpha.setsandreps.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.TimerApp;
import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.timer.TimerItem;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a TimerItem and either inserts it as new or overwrites the item currently held by
 * TimerApp. timerNames lists the names already taken, so duplicates are refused.
 */
public class SaveDialog extends BottomSheetDialogFragment {
    View v;
    List<String> timerNames; //all other names used
    String name;
    TimerItem timerItem;

    public SaveDialog(List<String> timerNames, String name, TimerItem timerItem){
        this.timerNames = timerNames;
        this.name = name;
        this.timerItem = timerItem;
    }

    /**
     * The system re-creates the sheet through this one; onCreate then takes the fields back from
     * the state that onSaveInstanceState kept.
     */
    public SaveDialog(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            timerNames = savedInstanceState.getStringArrayList("timerNames");
            name = savedInstanceState.getString("name");
            timerItem = (TimerItem) savedInstanceState.getSerializable("timerItem");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("timerNames", new ArrayList<>(timerNames));
        outState.putString("name", name);
        outState.putSerializable("timerItem", timerItem);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.save_bottomsheet, container, false);
        Button btnUpdate = v.findViewById(R.id.button_update);
        Button btnNew = v.findViewById(R.id.button_create_new);
        ((EditText) v.findViewById(R.id.textName)).setText(name);

        // With no existing name there is nothing to update, so only the create button remains and
        // it is relabelled SAVE.
        if(TextUtils.isEmpty(name)){
            btnUpdate.setVisibility(View.GONE);
            btnNew.setText("SAVE");
        }


        btnUpdate.setOnClickListener(view -> {
            save(true);
        });

        btnNew.setOnClickListener(view -> {
            save(false);
        });

        return v;
    }





    /**
     * For an update the id is taken from the app-wide TimerItem, so the item currently held by
     * TimerApp is overwritten rather than a new row being created.
     */
    public void save(String name, boolean update){

        timerItem.setName(name);
        if(update){
            timerItem.setId(((TimerApp) getActivity().getApplication()).getTimerItem().getId());
            new TimerRepository(getContext()).updateTimerItem(timerItem);
        }else{
            new TimerRepository(getContext()).insertTimerItem(timerItem);
        }

    }





    void save(boolean update){
        String name = ((EditText) v.findViewById(R.id.textName)).getText().toString();

        if(TextUtils.isEmpty(name)){
            ((EditText) v.findViewById(R.id.textName)).setError("Enter Name!");
        }else{
            if(update){//UPDATE
                // Keeping the current name is allowed even though it appears in timerNames.
                // Renaming is allowed only to a name not already in use.
                if(this.name.equals(name) || !timerNames.contains(name)){
                    save(name, true);
                    dismiss();
                }else{
                    ((EditText) v.findViewById(R.id.textName)).setError("Name Already Used!");
                }
            }else{//SAVE NEW
                // Creating a new item is refused for any taken name, including the current one.
                if(timerNames.contains(name)){
                    ((EditText) v.findViewById(R.id.textName)).setError("Name Already Used!");
                }else{
                    save(name, false);
                    dismiss();
                }
            }
        }
    }



}
