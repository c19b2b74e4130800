package com.alpha.setsandreps.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.alpha.setsandreps.timer.CustomItem;
import com.alpha.setsandreps.timer.TimerItem;

import java.util.List;

@Dao
public interface TimerDao {
    @Insert
    void insertTimerItem(TimerItem timerItem);

    @Update
    void updateTimerItem(TimerItem timerItem);

    @Delete
    void deleteTimerItem(TimerItem timerItem);

    /**
     * Ids grow with each insert, so this is the order the timers were saved in.
     */
    @Query("SELECT name FROM TimerItem ORDER BY id")
    List<String> getNames();

    @Query("SELECT * FROM TimerItem WHERE name = :name")
    TimerItem getTimerItem(String name);

    @Insert
    void insertCustomItem(CustomItem customItem);

    @Update
    void updateCustomItem(CustomItem customItem);

    @Delete
    void deleteCustomItem(CustomItem customItem);

    /**
     * The id order is the order the steps run in.
     */
    @Query("SELECT * FROM CustomItem ORDER BY id")
    List<CustomItem> getCustomItems();

    @Query("SELECT * FROM CustomItem WHERE id = :id")
    CustomItem getCustomItem(int id);

    @Query("UPDATE CustomItem SET id = :newId WHERE id = :id")
    void setCustomItemId(int id, int newId);
}
