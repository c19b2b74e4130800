/*
 * Room database over the TimerItem and CustomItem tables, at schema version 1 with no schema
 * export, giving access to their one DAO.
 */
package com.alpha.setsandreps.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.alpha.setsandreps.timer.CustomItem;
import com.alpha.setsandreps.timer.TimerItem;

@Database(entities = {TimerItem.class, CustomItem.class}, version = 1, exportSchema = false)
public abstract class TimerDatabase extends RoomDatabase {
    public abstract TimerDao timerDao();
}
