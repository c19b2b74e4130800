/*
 * Runs the shared TimerItem held by TimerApp on screen, advancing it once a second from a
 * java.util.Timer whose ticks are posted to the UI thread. While the screen is hidden (between
 * onStop and onStart), the same tick also refreshes an ongoing notification whose play/pause and
 * cancel buttons reach this instance through the static PlayPauseReceiver slot. The volume seek
 * bar writes straight into TimerApp's static VOLUME and into default preferences. Preferences must
 * be read by setVolumeAndVoice before TimerApp.initSound, because initSound picks voice or beeps
 * from the static IS_VOICE.
 */
package com.alpha.setsandreps;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.alpha.setsandreps.timer.TimerItem;
import com.alpha.setsandreps.util.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class TimerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    CircularProgressIndicator progressIndicator;
    TextView textTime, textSets;
    TextView textName = null;
    Timer timer;
    TimerItem timerItem;
    FloatingActionButton fabPlayPause;
    /**
     * True only while the activity is started; it decides whether ticks go to the notification and
     * whether a finished timer closes the task.
     */
    boolean active = false;
    /**
     * Stays null until the first showNotification, so notification refreshes happen only after the
     * screen has been hidden at least once.
     */
    NotificationCompat.Builder builder;
    RemoteViews expandedView;
    NotificationManagerCompat notificationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_activity);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        notificationManager = NotificationManagerCompat.from(this);
        SeekBar volumeControl = findViewById(R.id.seekBarVolume);
        volumeControl.setOnSeekBarChangeListener(this);

        progressIndicator = findViewById(R.id.progress_circular);
        // Integer division runs first, giving four fifths of the screen width: 1080 px becomes 216
        // * 4 = 864 px.
        progressIndicator.setIndicatorSize((Resources.getSystem().getDisplayMetrics().widthPixels / 5) * 4);

        textTime = findViewById(R.id.textProgressTime);
        textSets = findViewById(R.id.textProgressSets);
        textName = findViewById(R.id.textProgressName);
        fabPlayPause = findViewById(R.id.fabPlay);

        // The item is handed over through the Application object; if none was set, as after a
        // process restart, the task is closed at once.
        timerItem = ((TimerApp) getApplication()).getTimerItem();

        if (timerItem == null) {
            finishAndRemoveTask();
            return;
        }

        // Progress values from getProgress are measured against this total, the same scale the
        // notification bar uses.
        progressIndicator.setMax(timerItem.getTotalTime());

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                update();
            }
        };
        timer = new Timer();
        // First tick has no delay, then one every 1000 ms on the Timer's own background thread,
        // which is why update() hops to the UI thread.
        timer.schedule(timerTask, 0, 1000);
        // The receiver keeps a static reference to this instance, so notification buttons always
        // act on the most recently created activity until onDestroy clears it.
        PlayPauseReceiver.setActivity(this);

        // Must come before initSound, which reads the IS_VOICE value set here.
        setVolumeAndVoice();

        ((TimerApp) getApplication()).initSound();
    }

    /**
     * Restores the saved volume (default 1.0) into TimerApp and the seek bar: 0.75 becomes
     * progress 75. The voice flag comes from one of two preferences: for custom items voice is on
     * when the stored string is "2", which is also its default, so it is on unless changed; for
     * other items it is on for anything except "1", whose default "1" leaves it off.
     */
    void setVolumeAndVoice() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        float v = sharedPreferences.getFloat(Utils.VOLUME, 1f);
        TimerApp.VOLUME = v;
        SeekBar volumeControl = findViewById(R.id.seekBarVolume);
        // SeekBar reports programmatic changes to onProgressChanged too, so this writes the same
        // value back to preferences.
        volumeControl.setProgress((int) (v * 100));

        if (timerItem.isCustom())
            TimerApp.IS_VOICE = sharedPreferences.getString(Utils.IS_VOICE_CUSTOM, "2").equals("2");
        else
            TimerApp.IS_VOICE = !sharedPreferences.getString(Utils.IS_VOICE, "1").equals("1");
    }

    /**
     * The ticks stop with this instance, so a re-created one alone advances the shared item, and
     * the notification buttons no longer reach it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (PlayPauseReceiver.getActivity() == this) PlayPauseReceiver.setActivity(null);
        ((TimerApp) getApplication()).cleanUpSoundPool();
    }

    /**
     * Also called by the receiver with a null view; the button icon shows the action the next tap
     * will take.
     */
    public void playPause(View view) {
        timerItem.togglePlayPause();
        if (timerItem.isPaused()) {
            fabPlayPause.setImageResource(R.drawable.play);
        } else {
            fabPlayPause.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Only touches the notification once showNotification has built it; failures while posting are
     * swallowed so a receiver broadcast never crashes.
     */
    public void updateNotificationButtonTitle() {
        try {
            if (builder != null) {
                if (timerItem.isPaused()) {
                    expandedView.setInt(R.id.iconPLayPause, "setImageResource", R.drawable.play);
                } else {
                    expandedView.setInt(R.id.iconPLayPause, "setImageResource", R.drawable.pause);
                }
                notificationManager.notify(Utils.NOTIFICATION_ID, builder.build());
            }
        }catch (Exception ex){
            //nothing we can do m8
        }
    }

    public void update() {
        runOnUiThread(() -> doUpdate());
    }

    /**
     * While paused nothing advances, because timerItem.update at the end is skipped too. Labels
     * and progress are drawn before the update call, so each tick shows the state reached on the
     * previous tick.
     */
    void doUpdate() {
        if (timerItem.isPaused())
            return;
        textSets.setText("" + timerItem.getSets());
        textTime.setText("" + timerItem.getTimeLabel());
        textName.setText(timerItem.getLabel());
        progressIndicator.setProgress(timerItem.getProgress());
        // Refreshes the notification each second while the screen is hidden; setOnlyAlertOnce
        // keeps these repeats silent.
        if (!active && builder != null) {
            expandedView.setTextViewText(R.id.content_title, "Timer Is Running: " + timerItem.getLabel());
            expandedView.setProgressBar(R.id.progressNotification, timerItem.getTotalTime(), timerItem.getProgress(), false);
            notificationManager.notify(Utils.NOTIFICATION_ID, builder.build());
        }
        // The finish sound plays once since the timer is cancelled here, so no later tick arrives.
        if (timerItem.isFinished()) {
            cancelTimer();
            ((TimerApp) getApplication()).playSound(TimerApp.SOUND_FINISHED, "FINISHED");
            // Hidden screen closes the task and drops the notification; a visible screen stays
            // open and only hides the play/pause button.
            if (!active) {
                finishAndRemoveTask();
                notificationManager.cancel(Utils.NOTIFICATION_ID);
            } else {
                fabPlayPause.setVisibility(View.GONE);

            }
            return;
        }
        // Advancing happens last and receives the application, which gives TimerItem access to
        // playSound.
        timerItem.update((TimerApp) getApplication());
    }

    /**
     * Volume is a 0 to 1 fraction; commit writes to disk synchronously on the UI thread.
     */
    void updateVolume(float v) {
        TimerApp.VOLUME = v;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putFloat(Utils.VOLUME, v).commit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser flag is ignored, so any progress change, user or programmatic, updates the
        // volume: progress 40 becomes 0.4.
        updateVolume(progress / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Cancelling first stops further ticks from posting updates to a finishing activity.
     */
    public void exit(View view) {
        if (timer != null)
            timer.cancel();
        timer = null;
        finish();
    }

    /**
     * Builds the custom notification view, its two broadcast buttons and a tap intent, and keeps
     * builder and expandedView for later refreshes from doUpdate and
     * updateNotificationButtonTitle.
     */
    void showNotification() {
        expandedView = new RemoteViews(getPackageName(),
                R.layout.notification);
        Intent notificationIntent = new Intent(this, TimerActivity.class);
        // With these flags a tap brings an existing TimerActivity forward instead of starting
        // another one on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent playPauseIntent = new Intent(this, PlayPauseReceiver.class);
        playPauseIntent.setAction(Utils.ACTION_PLAYPAUSE);
        // Both broadcasts use request code 0, yet they stay separate PendingIntents because their
        // actions differ.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(this, 0, playPauseIntent, 0);
        Intent cancelIntent = new Intent(this, PlayPauseReceiver.class);
        cancelIntent.setAction(Utils.ACTION_CANCEL);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);

        expandedView.setOnClickPendingIntent(R.id.iconPLayPause, playPausePendingIntent);
        expandedView.setOnClickPendingIntent(R.id.iconCancel, cancelPendingIntent);
        expandedView.setProgressBar(R.id.progressNotification, timerItem.getTotalTime(), timerItem.getProgress(), false);
        expandedView.setTextViewText(R.id.content_title, "Timer Is Running: " + timerItem.getLabel());
        // The channel ID must match the channel TimerApp creates at startup on Android O and
        // above.
        builder = new NotificationCompat.Builder(this, Utils.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setOnlyAlertOnce(true)
                .setContent(expandedView)
                .setAutoCancel(false);

        notificationManager.notify(Utils.NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onBackPressed() {
        // Back only works when no timer is running or it is paused; while counting it is ignored,
        // so the session cannot be left by accident.
        if (timer == null || timerItem.isPaused())
            cancel();
        else {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A notification only appears when the screen is left with a running, unpaused timer.
        if (timer != null && !timerItem.isPaused()) {
            showNotification();
        }
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        // Returning to the screen removes the notification, and the cleared active flag stops
        // doUpdate from posting it again.
        notificationManager.cancel(Utils.NOTIFICATION_ID);
    }

    /**
     * Handles the notification buttons through the activity stored in setActivity(). With none,
     * after the process restarted or the screen was destroyed, no timer runs, so the notification
     * is removed.
     */
    public static class PlayPauseReceiver extends BroadcastReceiver {
        static TimerActivity timerActivity;

        public static void setActivity(TimerActivity activity) {
            timerActivity = activity;
        }

        public static TimerActivity getActivity() {
            return timerActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(Utils.TAG, intent.getAction());
            // Without a stored activity no timer is ticking, so the only thing left to do is
            // remove the stale notification.
            if (getActivity() == null) {
                NotificationManagerCompat.from(context).cancel(Utils.NOTIFICATION_ID);
            } else if (intent.getAction().equals(Utils.ACTION_PLAYPAUSE)) {
                getActivity().playPause(null);
                getActivity().updateNotificationButtonTitle();
            } else if (intent.getAction().equals(Utils.ACTION_CANCEL)) {
                getActivity().cancel();
            }
        }
    }

    /**
     * Shared by back press and the notification's cancel button: removes the notification, stops
     * ticks and removes the task.
     */
    public void cancel() {
        //quit
        notificationManager.cancel(Utils.NOTIFICATION_ID);
        cancelTimer();
        finishAndRemoveTask();
    }

    /**
     * Safe to call repeatedly; timer is nulled so onBackPressed and onStop can tell that no timer
     * runs.
     */
    void cancelTimer() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }
}
