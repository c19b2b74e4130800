/*
 * Shows the custom timer's steps in a list and launches them as one timer. onCreateView inflates
 * the layout, wires the add and start buttons, and loads the list through updateList. A receiver
 * registered with LocalBroadcastManager between onResume and onPause reloads the list on
 * UPDATE_CUSTOM. startTimer reads the steps once, reverses them into a TimerItem marked custom,
 * stores it on TimerApp and opens TimerActivity.
 */
package com.alpha.setsandreps.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.TimerActivity;
import com.alpha.setsandreps.TimerApp;
import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.dialogs.CustomAddDialog;
import com.alpha.setsandreps.settings.SettingsActivity;
import com.alpha.setsandreps.timer.CustomItem;
import com.alpha.setsandreps.timer.TimerItem;
import com.alpha.setsandreps.util.Utils;

import java.util.Collections;
import java.util.List;

public class CustomFragment extends Fragment {

    /**
     * Root view inflated in onCreateView.
     */
    View view;
    /**
     * This instance's list, set by its onCreateView.
     */
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_custom, container, false);
        listView = view.findViewById(R.id.list_custom);
        // Each lambda's parameter named view is the clicked button, not the field.
        view.findViewById(R.id.buttonAdd).setOnClickListener(view -> addItem());
        view.findViewById(R.id.buttonStart).setOnClickListener(view -> startTimer());
        // Must follow the listView lookup, since updateList reads listView at once.
        updateList();
        return view;
    }

    /**
     * Keeps the scroll position: the first visible row is read before observing and restored after
     * the adapter is set. Every call adds an observer, which is removed once its one list arrives.
     */
    public void updateList() {
        int position = listView.getFirstVisiblePosition();
        TimerRepository repository = new TimerRepository(this.getContext());
        LiveData<List<CustomItem>> customItemLiveData = repository.getCustomItems();
        customItemLiveData.observe(this, customItems -> {
            customItemLiveData.removeObservers(this);
            // A new adapter wraps each emitted list, and that adapter's deletes then change this
            // list.
            CustomAdapter adapter = new CustomAdapter(getContext(), getActivity(), customItems);
            listView.setAdapter(adapter);
            listView.setSelection(position);
        });

    }

    public void addItem() {
        CustomAddDialog dialog = new CustomAddDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "CustomDialog");
    }

    /**
     * Collections.reverse reorders the emitted list in place before prepareCustom reads it; for
     * example, steps [A, B, C] become [C, B, A].
     */
    private TimerItem prepareTimerItem(List<CustomItem> customItems) {
        Collections.reverse(customItems);
        TimerItem timerItem = new TimerItem();
        timerItem.prepareCustom(customItems);
        timerItem.setCustom(true);
        return timerItem;
    }

    /**
     * The check and the launch run once per click, on the first emission of the LiveData, after
     * which the observer is removed. An empty list only shows a message.
     */
    public void startTimer() {
        TimerRepository repository = new TimerRepository(this.getContext().getApplicationContext());
        LiveData<List<CustomItem>> customItemLiveData = repository.getCustomItems();
        customItemLiveData.observe(this, customItems -> {
            customItemLiveData.removeObservers(this);
            if (customItems.isEmpty()) {
                Toast.makeText(getActivity(), "Timer is empty!", Toast.LENGTH_LONG).show();
                return;
            }
            // The prepared item goes onto the app object, which MainFragment's startTimer and
            // delete path also read and replace.
            TimerApp app = (TimerApp) getActivity().getApplication();
            TimerItem timerItem = prepareTimerItem(customItems);
            // Keeps the loaded simple timer's id, so its Save/UPDATE and Delete after this run
            // still target it.
            if (app.getTimerItem() != null) timerItem.setId(app.getTimerItem().getId());
            app.setTimerItem(timerItem);
            Intent intent = new Intent(getActivity(), TimerActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_custom, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Settings
            case R.id.action_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the list through the enclosing fragment's updateList.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()==Utils.UPDATE_CUSTOM) {
                updateList();
            }
        }
    }

    /**
     * Created on the first onResume and reused on every later resume.
     */
    UpdateReceiver updateReceiver;

    @Override
    public void onResume() {
        super.onResume();
        if (updateReceiver==null) updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter(Utils.UPDATE_CUSTOM);
        // Registered only while resumed, so broadcasts sent while the fragment is paused do not
        // reload the list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
    }
}
