/*
 * Edits a simple timer (prepare, sets, work and rest minutes and seconds) in text fields with plus
 * and minus buttons. It also lets the user pick, save and delete named timers through a spinner.
 * loadTimerItems fills the spinner from the repository. The chosen name is remembered in the
 * default SharedPreferences under Utils.LAST_SELECTED, and showSelected loads that timer into the
 * fields and onto TimerApp. A local broadcast receiver, active between onResume and onPause,
 * reloads the names after an insert, update or delete. startTimer builds a TimerItem from the
 * fields, keeps the loaded timer's id, checks it and opens TimerActivity.
 */
package com.alpha.setsandreps.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.TimerActivity;
import com.alpha.setsandreps.TimerApp;
import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.dialogs.SaveDialog;
import com.alpha.setsandreps.settings.SettingsActivity;
import com.alpha.setsandreps.timer.TimerItem;
import com.alpha.setsandreps.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    View view;

    /**
     * The application object; its timer item is the one that is loaded, started or deleted.
     */
    TimerApp app;

    /**
     * Replaced on every name load and handed to SaveDialog.
     */
    List<String> timerNames = new ArrayList<>();

    Spinner spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_main, container, false);
        app = ((TimerApp) getActivity().getApplication());
        // LiveData delivers only once the fragment is started, so spinner is assigned below before
        // the load callback uses it.
        loadTimerItems();
        spinner = view.findViewById(R.id.spinner_timer_items);
        spinner.setOnItemSelectedListener(this);
        setupClick();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    void setupClick() {
        view.findViewById(R.id.butPreMin).setOnClickListener(view -> minusPrepareClick());
        view.findViewById(R.id.butPrePlus).setOnClickListener(view -> plusPrepareClick());
        view.findViewById(R.id.butSetsMin).setOnClickListener(view -> minusSetsClick());
        view.findViewById(R.id.butSetsPlus).setOnClickListener(view -> plusSetsClick());
        view.findViewById(R.id.butWorkMin).setOnClickListener(view -> minusWorkClick());
        view.findViewById(R.id.butWorkPlus).setOnClickListener(view -> plusWorkClick());
        view.findViewById(R.id.butRestMin).setOnClickListener(view -> minusRestClick());
        view.findViewById(R.id.butRestPlus).setOnClickListener(view -> plusRestClick());
        view.findViewById(R.id.floatingActionButton).setOnClickListener(view -> startTimer());
    }

    /**
     * Returns null when the key is missing or holds an empty string; otherwise returns the
     * remembered timer name.
     */
    String loadLastSelectedItem() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (preferences.contains(Utils.LAST_SELECTED) &&
                !TextUtils.isEmpty(preferences.getString(Utils.LAST_SELECTED, null))) {
            return preferences.getString(Utils.LAST_SELECTED, null);
        } else {
            return null;
        }
    }

    void saveLastSelectedItem(String name) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // commit writes the preference before returning; its boolean result is ignored.
        sharedPreferences.edit().putString(Utils.LAST_SELECTED, name).commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Save
            case R.id.action_save:
                saveClick();
                return true;
            // Delete
            case R.id.action_delete:
                deleteClick();
                return true;
            // Settings
            case R.id.action_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing when no timer is loaded. Both buttons share one listener, which acts only on
     * the positive button.
     */
    void deleteClick() {
        if (app.getTimerItem()!=null) {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                if (which== DialogInterface.BUTTON_POSITIVE) deleteSelected();
            };
            new AlertDialog.Builder(getActivity())
                    .setMessage("Delete ?")
                    .setPositiveButton("DELETE", dialogClickListener)
                    .setNegativeButton("CANCEL", dialogClickListener)
                    .show();
        }
    }

    /**
     * The remembered name is removed first, so the next updateSpinnerAdapter falls back to the
     * first name. The receiver's DELETE_ITEM branch clears the app's timer and reloads the names.
     */
    void deleteSelected() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferences.edit().remove(Utils.LAST_SELECTED).commit();
        TimerRepository repository = new TimerRepository(app.getApplicationContext());
        repository.deleteTimerItem(app.getTimerItem());
    }

    /**
     * Needs a non-empty list, which loadTimerItems guarantees. With nothing remembered, the first
     * name is chosen and saved; for example, names [A, B] select A. showSelected then loads the
     * timer for the remembered name.
     */
    void updateSpinnerAdapter(List<String> list) {
        String lastSelected = loadLastSelectedItem();
        Log.i(Utils.TAG,"Update "+lastSelected);
        if (TextUtils.isEmpty(lastSelected)) {
            lastSelected = list.get(0);
            saveLastSelectedItem(lastSelected);
        }
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, list);
        spinner.setAdapter(adapter);
        spinner.setVisibility(View.VISIBLE);
        spinner.setSelection(adapter.getPosition(lastSelected));
        showSelected();
    }

    /**
     * On insert or update, the name sent under INSERT_NAME is remembered, so the reload selects
     * it. On delete, the app's timer is cleared before the reload.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()==Utils.INSERT_ITEM ||
                intent.getAction()==Utils.UPDATE_ITEM ) {
                saveLastSelectedItem(intent.getExtras().getString(Utils.INSERT_NAME));
                loadTimerItems();
            } else if (intent.getAction()==Utils.DELETE_ITEM) {
                Log.i(Utils.TAG,"Delete");
                app.setTimerItem(null);
                loadTimerItems();
            }
        }
    }

    UpdateReceiver updateReceiver;

    @Override
    public void onResume() {
        super.onResume();
        if (updateReceiver==null) updateReceiver = new UpdateReceiver();
        // One filter covers insert, update and delete; the receiver tells them apart by action.
        IntentFilter intentFilter = new IntentFilter(Utils.INSERT_ITEM);
        intentFilter.addAction(Utils.UPDATE_ITEM);
        intentFilter.addAction(Utils.DELETE_ITEM);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (updateReceiver!=null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Loads the timer named by the remembered name and refills the fields with it; the observer is
     * removed once the timer arrives.
     */
    void showSelected() {
        TimerRepository repository = new TimerRepository(this.getContext());
        LiveData<TimerItem> timerItem = repository.getTimerItemData(loadLastSelectedItem());
        timerItem.observe( this, item -> {
            timerItem.removeObservers(this);
            setSelectedTimer(item);
        });
    }

    /**
     * Also stores the timer on the app, which deleteClick and deleteSelected rely on. A timer no
     * longer saved under the name arrives as null: then none is loaded and the fields stay.
     */
    void setSelectedTimer(TimerItem timerItem) {
        app.setTimerItem(timerItem);
        if (timerItem == null) return;
        setNumber(view.findViewById(R.id.textPrepare), timerItem.getPrepare());
        setNumber(view.findViewById(R.id.textSets), timerItem.getSets());
        setNumber(view.findViewById(R.id.textMinutesWork), timerItem.getWorkMin());
        setNumber(view.findViewById(R.id.textSecondsWork), timerItem.getWorkSec());
        setNumber(view.findViewById(R.id.textSecondsRest), timerItem.getRestSec());
        setNumber(view.findViewById(R.id.textMinutesRest), timerItem.getRestMin());
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        Log.i(Utils.TAG,"onItemSelected");
        saveLastSelectedItem(adapterView.getItemAtPosition(pos).toString());
        showSelected();
    }

    /**
     * Null when the spinner has no selection, for example after a load found no names and the
     * adapter was cleared.
     */
    String getName() {
        if (spinner.getSelectedItem()!=null) {
            return spinner.getSelectedItem().toString();
        }  else return null;
    }

    /**
     * Builds a new item from the fields with no id set; startTimer copies the id from the loaded
     * timer. The name is set only when the spinner has one.
     */
    private TimerItem getTimerItem() {
        TimerItem timerItem = new TimerItem();
        if (getName() != null) timerItem.setName(getName());
        timerItem.setPrepare(getValue(view.findViewById(R.id.textPrepare)));
        timerItem.setSets(getValue(view.findViewById(R.id.textSets)));
        timerItem.setWorkMin(getValue(view.findViewById(R.id.textMinutesWork)));
        timerItem.setWorkSec(getValue(view.findViewById(R.id.textSecondsWork)));
        timerItem.setRestSec(getValue(view.findViewById(R.id.textSecondsRest)));
        timerItem.setRestMin(getValue(view.findViewById(R.id.textMinutesRest)));
        timerItem.setCustom(false);
        return  timerItem;
    }

    void saveClick() {
        // SaveDialog gets the current names, the selected name (possibly null) and a snapshot of
        // the fields.
        new SaveDialog(timerNames, getName(), getTimerItem()).show(getActivity().getSupportFragmentManager(), "SaveDialog");
    }

    void loadTimerItems() {
        TimerRepository repository = new TimerRepository(getActivity());
        LiveData<List<String>> names = repository.getNames();
        // A fresh list is built from the one emission, so saveClick gets the current names, and the
        // observer is then removed. With no names, the spinner is hidden and emptied.
        names.observe(this, list -> {
            names.removeObservers(this);
            timerNames = new ArrayList<>();
            // A null or empty result hides the spinner and leaves no selection, so getName returns
            // null.
            if (list!=null && !list.isEmpty() ) {
                timerNames.addAll(list);
                updateSpinnerAdapter(list);
            } else {
                spinner.setVisibility(View.INVISIBLE);
                spinner.setAdapter(null);
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * An empty field counts as 0. Text that is not a decimal integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    int getValue(EditText et) {
        if (!TextUtils.isEmpty(et.getText().toString())) {
            return Integer.valueOf(et.getText().toString());
        } else {
            return 0;
        }
    }

    /**
     * Pads to at least two digits: 7 becomes "07", while 12 and 125 stay "12" and "125".
     */
    public void setNumber(EditText editText, int nr) {
        if (nr < 10) {
            editText.setText("0" + nr);
        } else {
            editText.setText("" + nr);
        }
    }

    /**
     * Seconds roll over into minutes: 00:30 becomes 00:31, and 01:59 becomes 02:00. Minutes have
     * no upper limit.
     */
    public void plusClick(EditText etMin, EditText etSec) {
        int sec = getValue(etSec);
        if (sec < 59) {
            sec++;
            setNumber(etSec, sec);
        } else {
            int min = getValue(etMin);
            min++;
            setNumber(etMin, min);
            etSec.setText("00");
        }
    }

    /**
     * Borrows a minute when the seconds are 0: 02:00 becomes 01:59. At 00:00 nothing changes.
     */
    public void minusClick(EditText etMin, EditText etSec) {
        int sec = getValue(etSec);
        if (sec > 0) {
            sec--;
            setNumber(etSec, sec);
        } else {
            int min = getValue(etMin);
            if (min > 0) {
                min--;
                setNumber(etMin, min);
                etSec.setText("59");
            }
        }
    }

    /**
     * Sets grow without limit, while minusSetsClick stops at 0.
     */
    public void plusSetsClick() {
        EditText etSets = view.findViewById(R.id.textSets);
        int sets = getValue(etSets);
        sets++;
        setNumber(etSets, sets);
    }

    public void minusSetsClick() {
        EditText etSets = view.findViewById(R.id.textSets);
        int sets = getValue(etSets);
        if (sets > 0) {
            sets--;
            setNumber(etSets, sets);
        }
    }

    public void plusWorkClick() {
        EditText etMin = view.findViewById(R.id.textMinutesWork);
        EditText etSec = view.findViewById(R.id.textSecondsWork);
        plusClick(etMin, etSec);
    }

    public void minusWorkClick() {
        EditText etMin = view.findViewById(R.id.textMinutesWork);
        EditText etSec = view.findViewById(R.id.textSecondsWork);
        minusClick(etMin, etSec);
    }

    public void minusRestClick() {
        EditText etMin = view.findViewById(R.id.textMinutesRest);
        EditText etSec = view.findViewById(R.id.textSecondsRest);
        minusClick(etMin, etSec);
    }

    public void plusRestClick() {
        EditText etMin = view.findViewById(R.id.textMinutesRest);
        EditText etSec = view.findViewById(R.id.textSecondsRest);
        plusClick(etMin, etSec);
    }

    public void startTimer() {
        TimerItem timerItem = getTimerItem();
        // Keeps the loaded timer's id, so a Save/UPDATE or Delete after the run still targets it.
        if (app.getTimerItem() != null) timerItem.setId(app.getTimerItem().getId());
        app.setTimerItem(timerItem);
        // Only an item that passes isValid is prepared and launched. Otherwise a message is shown
        // and the work-minutes field gets an error mark with empty text.
        if (app.getTimerItem().isValid()) {
            app.getTimerItem().prepare();
            Intent intent = new Intent(getActivity(), TimerActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "WORK must me greater than zero!", Toast.LENGTH_LONG).show();
            ((EditText) view.findViewById(R.id.textMinutesWork)).setError("");
        }
    }

    /**
     * Stops at 0, so the prepare value never goes negative.
     */
    public void minusPrepareClick() {
        // THIS CURRENTLY SUPPORTS ONLY SECONDS, NO MINUTES
        EditText etSec = view.findViewById(R.id.textPrepare);
        int sec = getValue(etSec);
        if (sec > 0) {
            sec--;
            setNumber(etSec, sec);
        }
    }

    /**
     * No upper limit: 99 becomes "100".
     */
    public void plusPrepareClick() {
        EditText etSec = view.findViewById(R.id.textPrepare);
        int sec = getValue(etSec);
        sec++;
        setNumber(etSec, sec);
    }
}
