/*
 * Exercises the simple timer from the main screen's editor through TimerActivity: the plus and
 * minus buttons, refusal of zero work, a full run tick by tick, pause, volume, back and exit, the
 * notification shown while the screen is stopped, and a recreated screen. startTimer fills every
 * field, presses start and opens TimerActivity from the started Intent. Run tests record what the
 * screen shows through TestSupport.recordStates and wait in real seconds, since the screen ticks
 * in real time. The last two tests drive TimerItem, Work and Rest directly after
 * TimerApp.initSound.
 */
package com.alpha.setsandreps;

import static com.alpha.setsandreps.TestSupport.setText;
import static com.alpha.setsandreps.TestSupport.startApp;
import static com.alpha.setsandreps.TestSupport.text;
import static com.alpha.setsandreps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.alpha.setsandreps.timer.Rest;
import com.alpha.setsandreps.timer.TimerItem;
import com.alpha.setsandreps.timer.Work;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The simple timer: its editor, its run on the timer screen, the screen's controls and the
 * notification shown while the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleTimerTest {
    /**
     * Stops the ticks of every timer screen opened through openTimerScreen and resets the database
     * and broadcast singletons.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /**
     * Minutes are set to "00" for both work and rest, so the given seconds are the whole phase
     * lengths.
     */
    private ActivityController<TimerActivity> startTimer(MainActivity activity, String prepare,
            String sets, String workSec, String restSec) {
        setText(activity, R.id.textPrepare, prepare);
        setText(activity, R.id.textSets, sets);
        setText(activity, R.id.textMinutesWork, "00");
        setText(activity, R.id.textSecondsWork, workSec);
        setText(activity, R.id.textMinutesRest, "00");
        setText(activity, R.id.textSecondsRest, restSec);
        activity.findViewById(R.id.floatingActionButton).performClick();
        return TestSupport.openTimerScreen(activity);
    }

    @Test
    public void plusAndMinusRollOverBorrowStopAtZeroAndRepeatWhileHeld() {
        MainActivity activity = startApp();
        setText(activity, R.id.textMinutesWork, "00");
        setText(activity, R.id.textSecondsWork, "59");
        // At 00:59, plus rolls the seconds over into the minutes: 01:00.
        activity.findViewById(R.id.butWorkPlus).performClick();
        assertEquals("01:00", text(activity, R.id.textMinutesWork) + ":" + text(activity, R.id.textSecondsWork));

        setText(activity, R.id.textMinutesRest, "01");
        setText(activity, R.id.textSecondsRest, "00");
        // At 01:00, minus borrows a minute: 00:59.
        activity.findViewById(R.id.butRestMin).performClick();
        assertEquals("00:59", text(activity, R.id.textMinutesRest) + ":" + text(activity, R.id.textSecondsRest));

        setText(activity, R.id.textSets, "00");
        // Minus stops at zero for sets and for prepare instead of going negative.
        activity.findViewById(R.id.butSetsMin).performClick();
        assertEquals("00", text(activity, R.id.textSets));
        setText(activity, R.id.textPrepare, "00");
        activity.findViewById(R.id.butPreMin).performClick();
        assertEquals("00", text(activity, R.id.textPrepare));

        // Holding plus repeats: after ACTION_DOWN, checks at 500, 900 and 1200 ms of looper time
        // expect 01, 02 and 03.
        View plus = activity.findViewById(R.id.butPrePlus);
        plus.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("01", text(activity, R.id.textPrepare));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("02", text(activity, R.id.textPrepare));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("03", text(activity, R.id.textPrepare));
        // ACTION_CANCEL ends the repeat, so a further second changes nothing.
        plus.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_CANCEL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("03", text(activity, R.id.textPrepare));
    }

    @Test
    public void zeroWorkIsRefusedAndFlagged() {
        MainActivity activity = startApp();
        setText(activity, R.id.textMinutesWork, "00");
        setText(activity, R.id.textSecondsWork, "00");
        // With 00:00 work the start button shows a toast, flags the minutes field and starts no
        // activity.
        activity.findViewById(R.id.floatingActionButton).performClick();
        assertEquals("WORK must me greater than zero!", ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) activity.findViewById(R.id.textMinutesWork)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void runCountsPrepareThenWorkAndRestPerSetToFinishedWithSounds() {
        // Prepare 2, two sets, work 3 and rest 2 seconds.
        TimerActivity timer = startTimer(startApp(), "02", "02", "03", "02").get();
        List<String> shown = TestSupport.recordStates(timer);
        // The maximum is 8 = 3 + 2 + 3: prepare is not counted and the rest after the last set is
        // left out.
        assertEquals(8, timer.progressIndicator.getMax());
        // The play/pause button is hidden once the run is finished.
        waitUntil(() -> !timer.fabPlayPause.isShown());

        // The last number is the sets left: 2 through the first work, 1 from the rest on, ending
        // in FINISHED at 0 : 0.
        TestSupport.assertStates(shown, "PREPARE 2 2", "PREPARE 1 2", "WORK 0 : 3 2",
                "WORK 0 : 2 2", "WORK 0 : 1 2", "REST 0 : 2 1", "REST 0 : 1 1", "WORK 0 : 3 1",
                "WORK 0 : 2 1", "WORK 0 : 1 1", "FINISHED 0 : 0 1");
        assertEquals(8, timer.progressIndicator.getProgress());
        TimerApp app = (TimerApp) timer.getApplication();
        // The run must have played the double beep, the single beep and the finished sound through
        // the SoundPool.
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.beep_double));
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.beep));
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.finished));
    }

    @Test
    public void playPauseVolumeBackAndExit() {
        MainActivity main = startApp();
        TimerActivity timer = startTimer(main, "00", "01", "59", "00").get();
        waitUntil(() -> "WORK".contentEquals(timer.textName.getText()));

        // Pressing the play/pause button pauses the item and swaps the icon to play.
        FloatingActionButton fab = timer.findViewById(R.id.fabPlay);
        fab.performClick();
        assertTrue(timer.timerItem.isPaused());
        assertEquals(R.drawable.play, shadowOf(fab.getDrawable()).getCreatedFromResId());
        String pausedAt = timer.textTime.getText().toString();
        // After 1.5 seconds the paused time must not have moved.
        TestSupport.waitFor(Duration.ofMillis(1500));
        assertEquals(pausedAt, timer.textTime.getText().toString());
        // Back while paused closes the screen.
        timer.onBackPressed();
        assertTrue(timer.isFinishing());

        TimerActivity second = startTimer(main, "00", "01", "59", "00").get();
        ((SeekBar) second.findViewById(R.id.seekBarVolume)).setProgress(50);
        assertEquals(0.5f, PreferenceManager.getDefaultSharedPreferences(second).getFloat("VOLUME", 1f), 0f);
        // Back while running does not close the screen; the second child of the play button's
        // parent is the control that exits it.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        ((ViewGroup) second.findViewById(R.id.fabPlay).getParent()).getChildAt(1).performClick();
        assertTrue(second.isFinishing());

        // A new timer screen restores the seekbar to the stored 50.
        TimerActivity third = startTimer(main, "00", "01", "59", "00").get();
        assertEquals(50, ((SeekBar) third.findViewById(R.id.seekBarVolume)).getProgress());
    }

    @Test
    public void leavingWhileRunningPostsTheNotificationWhoseButtonsPauseAndCancel() {
        ActivityController<TimerActivity> controller = startTimer(startApp(), "00", "01", "59", "00");
        TimerActivity timer = controller.get();
        waitUntil(() -> "WORK".contentEquals(timer.textName.getText()));
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Stopping the running screen posts notification 1 on the "SETSANDREPS_DEFAULT" channel,
        // titled with the current phase.
        controller.pause().stop();
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("SETSANDREPS_DEFAULT", notification.getChannelId());
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Timer Is Running: WORK", ((TextView) shown.findViewById(R.id.content_title)).getText().toString());

        // The receiver's play/pause action pauses the item and reposts the notification with the
        // play icon.
        app.sendBroadcast(new Intent(app, TimerActivity.PlayPauseReceiver.class).setAction("ACTION_PLAYPAUSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(timer.timerItem.isPaused());
        shown = shadowOf(manager).getNotification(1).contentView.apply(app, new FrameLayout(app));
        ImageView icon = shown.findViewById(R.id.iconPLayPause);
        assertEquals(R.drawable.play, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Restarting the screen removes the notification; resuming with playPause(null) and
        // stopping again posts it once more.
        controller.restart();
        assertEquals(0, shadowOf(manager).size());
        timer.playPause(null);
        controller.stop();
        assertEquals(1, shadowOf(manager).size());
        // The cancel action removes the notification and closes the screen.
        app.sendBroadcast(new Intent(app, TimerActivity.PlayPauseReceiver.class).setAction("ACTION_CANCEL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(timer.isFinishing());

        // After the screen is destroyed, a play/pause broadcast neither posts a notification nor
        // pauses the item.
        controller.destroy();
        app.sendBroadcast(new Intent(app, TimerActivity.PlayPauseReceiver.class).setAction("ACTION_PLAYPAUSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        assertFalse(timer.timerItem.isPaused());
    }

    @Test
    public void reCreatedScreenAloneTicksOncePerSecond() {
        // Five seconds of work in one set, recreated once WORK shows.
        ActivityController<TimerActivity> controller = startTimer(startApp(), "00", "01", "05", "00");
        waitUntil(() -> "WORK".contentEquals(controller.get().textName.getText()));
        TimerActivity timer = controller.recreate().get();
        List<String> shown = TestSupport.recordStates(timer);
        waitUntil(() -> !timer.fabPlayPause.isShown());
        // Each second from 5 down to 1 appears exactly once, so only the recreated screen ticks.
        TestSupport.assertStates(shown, "WORK 0 : 5 1", "WORK 0 : 4 1", "WORK 0 : 3 1",
                "WORK 0 : 2 1", "WORK 0 : 1 1", "FINISHED 0 : 0 1");
    }

    @Test
    public void prepareDropsTheLastRestAndPushesNoRestAtZero() {
        // Two sets of 2 seconds with 1 second of rest give one REST between the sets and none
        // after the last; with rest 0 no REST label appears.
        assertEquals("WORK WORK REST WORK WORK", labelsPerSecond(2, 2, 1));
        assertEquals("WORK WORK WORK WORK", labelsPerSecond(2, 2, 0));
    }

    /**
     * Records the item's label before each update until it is finished, one label per second.
     */
    private static String labelsPerSecond(int sets, int workSec, int restSec) {
        TimerApp app = (TimerApp) RuntimeEnvironment.getApplication();
        // initSound is called first because update is given the application.
        app.initSound();
        TimerItem item = new TimerItem();
        item.setSets(sets);
        item.setWorkSec(workSec);
        item.setRestSec(restSec);
        item.prepare();
        List<String> labels = new ArrayList<>();
        while (!item.isFinished()) {
            labels.add(item.getLabel());
            item.update(app);
        }
        // The number of labels must equal getTotalTime, one second per update.
        assertEquals(labels.size(), item.getTotalTime());
        return String.join(" ", labels);
    }

    @Test
    public void workAndRestBorrowAMinute() {
        TimerApp app = (TimerApp) RuntimeEnvironment.getApplication();
        app.initSound();
        // One minute and zero seconds: a single update borrows the minute and shows 0 : 59, for
        // Work and Rest alike.
        Work work = new Work(1, 0);
        work.update(app);
        assertEquals("0 : 59", work.getTimeLabel());
        Rest rest = new Rest(1, 0);
        rest.update(app);
        assertEquals("0 : 59", rest.getTimeLabel());
        // At 0 : 01, one update ends the rest.
        rest.setSec(1);
        rest.setMin(0);
        rest.update(app);
        assertTrue(rest.isFinished());
    }
}
