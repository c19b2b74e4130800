package com.alpha.setsandreps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.RoomDatabase;

import com.alpha.setsandreps.db.TimerRepository;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: waiting for the repository's background thread, and new process-wide
 * singletons for each test (Robolectric runs many apps in one process).
 */
public final class TestSupport {
    private static final List<TimerActivity> timers = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * Lets the main looper's clock run, frames and layout included, until the condition holds, or
     * fails after twenty seconds (a timer run ticks in real seconds).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the given real time pass, the main looper running as it does.
     */
    public static void waitFor(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Records what the timer screen shows at each tick, as "name time sets", from now on.
     */
    public static List<String> recordStates(TimerActivity timer) {
        List<String> states = new ArrayList<>();
        Runnable record = () -> states.add(timer.textName.getText() + " " + timer.textTime.getText()
                + " " + timer.textSets.getText());
        if (timer.textName.length() > 0) record.run();
        timer.textName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                record.run();
            }
        });
        return states;
    }

    /**
     * The screen may have ticked once before the recording began, so the first state may be
     * missing.
     */
    public static void assertStates(List<String> states, String... expected) {
        assertTrue(states.toString(), states.size() >= expected.length - 1);
        assertEquals(Arrays.asList(expected).subList(expected.length - states.size(), expected.length), states);
    }

    /**
     * A touch of the given action inside a view's top left corner.
     */
    public static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the timer screen that the activity started; tearDown stops its ticks.
     */
    public static ActivityController<TimerActivity> openTimerScreen(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        timers.add(controller.get());
        return controller;
    }

    /**
     * Stops the timer screens' ticks, closes the database and drops the broadcast manager, which
     * still holds the receivers of this test's fragments.
     */
    public static void tearDown() throws Exception {
        for (TimerActivity timer : timers) timer.cancelTimer();
        timers.clear();
        Field field = TimerRepository.class.getDeclaredField("database");
        field.setAccessible(true);
        RoomDatabase database = (RoomDatabase) field.get(null);
        if (database != null) database.close();
        field.set(null, null);
        field = LocalBroadcastManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
