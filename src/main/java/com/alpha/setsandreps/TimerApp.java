/*
 * Holds state shared across the timer screens: the current TimerItem, the notification channel,
 * and the sound output, which is either text-to-speech or three preloaded SoundPool clips. The
 * choice is read from the static IS_VOICE at initSound time, and playSound and cleanUpSoundPool
 * branch on the same flag, so it should stay unchanged between those calls. VOLUME is a static 0
 * to 1 value written by TimerActivity and applied to each sound.
 */
package com.alpha.setsandreps;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.timer.TimerItem;
import com.alpha.setsandreps.util.Utils;

import java.util.Locale;

public class TimerApp extends Application {
    public static final int SOUND_BEEP = 0;
    public static final int SOUND_BEEP2 = 1;
    public static final int SOUND_FINISHED = 2;
    /**
     * Sound IDs returned by SoundPool.load, indexed by the SOUND_ constants; null means nothing is
     * loaded and playSound stays silent.
     */
    static int[] soundIds;
    public static boolean IS_VOICE = false;
    SoundPool soundPool;
    TimerItem timerItem;
    TextToSpeech textToSpeech;
    boolean ttsReady = false;
    public static float VOLUME = 1;

    public void setTimerItem(TimerItem item) {
        this.timerItem = item;
    }

    public TimerItem getTimerItem() {
        return timerItem;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        new TimerRepository(this);
    }

    /**
     * Voice mode creates a speech engine whose readiness arrives later in a callback; otherwise
     * one SoundPool with a single stream loads the three clips, so a new sound cuts off the one
     * playing.
     */
    public void initSound() {
        if(IS_VOICE){
            // The engine initialises asynchronously; ttsReady turns true only on a non-error
            // status, after the language is set.
            textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                    ttsReady = true;
                }
            });
        }else{
            Context context = getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            else
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundIds = new int[3];
            soundIds[SOUND_BEEP] = soundPool.load(context, R.raw.beep, 1);
            soundIds[SOUND_BEEP2] = soundPool.load(context, R.raw.beep_double, 1);
            soundIds[SOUND_FINISHED] = soundPool.load(context, R.raw.finished, 1);
        }
    }

    /**
     * In voice mode the text is spoken and the sound index is unused; otherwise the text is unused
     * and the clip plays at VOLUME on both channels, priority 1, no loop, normal rate.
     */
    public void playSound(int sound, String voiceString) {
        if(IS_VOICE) {
            Bundle params = new Bundle();
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, VOLUME);
            // QUEUE_FLUSH drops any phrase still being spoken, so a new cue replaces the old one.
            textToSpeech.speak(voiceString, TextToSpeech.QUEUE_FLUSH, params, null);
        }else {
            if (soundIds != null)
                soundPool.play(soundIds[sound], VOLUME, VOLUME, 1, 0, 1f);
        }
    }

    public final void cleanUpSoundPool() {
        if(IS_VOICE) {
            if(textToSpeech!=null){
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
            ttsReady = false;
        }else{
            soundIds = null;
            // initSound may never have run, e.g. when the activity closed early
            if (soundPool != null)
                soundPool.release();
            soundPool = null;
        }
    }

    public boolean isTtsReady() {
        // Beep mode has nothing to wait for, so it always counts as ready.
        return IS_VOICE ? ttsReady : true;
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O; older versions post notifications without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "SetsAndReps";
            String description = "Timer Running";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(Utils.CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
