package com.alpha.setsandreps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.room.RoomDatabase;

import com.alpha.setsandreps.db.TimerRepository;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: waiting for the repository's background thread, and a new database for
 * each test (the app keeps one for the whole process, and Robolectric runs many apps in one).
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, or fails after five seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void closeDatabase() throws Exception {
        Field field = TimerRepository.class.getDeclaredField("database");
        field.setAccessible(true);
        RoomDatabase database = (RoomDatabase) field.get(null);
        if (database != null) database.close();
        field.set(null, null);
    }
}
