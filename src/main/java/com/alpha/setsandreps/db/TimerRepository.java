/*
 * Builds one Room database per process on the first construction, and passes every DAO call
 * through write or load onto a static single-thread executor. Because all instances share that
 * executor and DAO calls are synchronous, a load queued after a write reads the result of that
 * write. write runs the change and then sends its broadcast. load returns at once and fills its
 * LiveData later with postValue.
 */
package com.alpha.setsandreps.db;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;

import com.alpha.setsandreps.timer.CustomItem;
import com.alpha.setsandreps.timer.TimerItem;
import com.alpha.setsandreps.util.Utils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saved timers and custom timer steps, in one database for the process. Reads and writes run in
 * order on one background thread. Each read is one load into its own LiveData; after each write
 * the matching Utils broadcast tells the screens to load again.
 */
public class TimerRepository {
    /**
     * Static so every repository shares it; it is built with the application context, so the
     * static field keeps no activity alive.
     */
    private static TimerDatabase database;
    /**
     * One thread runs tasks one at a time in submission order, which keeps reads behind earlier
     * writes.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final TimerDao dao;
    private final LocalBroadcastManager broadcastManager;

    public TimerRepository(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), TimerDatabase.class,
                    "setsandreps").build();
        }
        dao = database.timerDao();
        // The application context's manager reaches every local receiver registered in the
        // process.
        broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public void insertTimerItem(TimerItem timerItem) {
        // The name goes into the broadcast so receivers can tell which timer was saved; the update
        // broadcast uses the same extra key, and delete sends no name.
        write(() -> dao.insertTimerItem(timerItem),
                new Intent(Utils.INSERT_ITEM).putExtra(Utils.INSERT_NAME, timerItem.getName()));
    }

    public void updateTimerItem(TimerItem timerItem) {
        write(() -> dao.updateTimerItem(timerItem),
                new Intent(Utils.UPDATE_ITEM).putExtra(Utils.INSERT_NAME, timerItem.getName()));
    }

    public void deleteTimerItem(TimerItem timerItem) {
        write(() -> dao.deleteTimerItem(timerItem), new Intent(Utils.DELETE_ITEM));
    }

    public LiveData<List<String>> getNames() {
        return load(dao::getNames);
    }

    public LiveData<TimerItem> getTimerItemData(String name) {
        return load(() -> dao.getTimerItem(name));
    }

    public void insertCustomItem(CustomItem customItem) {
        write(() -> dao.insertCustomItem(customItem), new Intent(Utils.UPDATE_CUSTOM));
    }

    public void updateCustomItem(CustomItem customItem) {
        write(() -> dao.updateCustomItem(customItem), new Intent(Utils.UPDATE_CUSTOM));
    }

    public void deleteCustomItem(CustomItem customItem) {
        write(() -> dao.deleteCustomItem(customItem), new Intent(Utils.UPDATE_CUSTOM));
    }

    /**
     * Swaps the two steps' ids, and so their places in the run order; -1 holds one of them while
     * the other takes its id.
     */
    public void switchCustomItemId(CustomItem first, CustomItem second) {
        // runInTransaction makes the three updates one unit. Example: first has id 3 and second
        // has id 5; 3 becomes -1, 5 becomes 3, and -1 becomes 5. The temporary -1 keeps two rows
        // from sharing the primary key at any moment.
        write(() -> database.runInTransaction(() -> {
            dao.setCustomItemId(first.getId(), -1);
            dao.setCustomItemId(second.getId(), first.getId());
            dao.setCustomItemId(-1, second.getId());
        }), new Intent(Utils.UPDATE_CUSTOM));
    }

    public LiveData<List<CustomItem>> getCustomItems() {
        return load(dao::getCustomItems);
    }

    public LiveData<CustomItem> getCustomItemData(int id) {
        return load(() -> dao.getCustomItem(id));
    }

    /**
     * The broadcast is sent on the executor thread after the change returns, so any load a
     * receiver queues in response runs after the change.
     */
    private void write(Runnable change, Intent broadcast) {
        executor.execute(() -> {
            change.run();
            broadcastManager.sendBroadcast(broadcast);
        });
    }

    private <T> LiveData<T> load(Callable<T> query) {
        // A new LiveData per call gets one value and is not touched by later writes, which is why
        // screens load again on each broadcast.
        MutableLiveData<T> data = new MutableLiveData<>();
        executor.execute(() -> {
            try {
                // postValue hands the result to the main thread. A query that finds no row, for
                // example an unknown name, posts null.
                data.postValue(query.call());
            } catch (Exception e) {
                // A checked exception from the query is rethrown unchecked on the executor thread,
                // and this LiveData then never gets a value.
                throw new RuntimeException(e);
            }
        });
        return data;
    }
}
