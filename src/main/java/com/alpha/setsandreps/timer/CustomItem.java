/*
 * Room entity for a custom timer step that also implements TimerInterface, so a running timer
 * ticks it through update until isFinished. min and sec are both the stored duration and the live
 * countdown, so ticking changes the object itself. isStarted is not stored, so a step reloaded
 * from the database announces itself again.
 */
package com.alpha.setsandreps.timer;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alpha.setsandreps.TimerApp;
import com.alpha.setsandreps.audio_recorder.AudioRecording;
import com.alpha.setsandreps.audio_recorder.RecordingItem;

/**
 * One named step of a custom timer, with an optional recorded audio file. While a timer runs it
 * counts its time down like Work and announces itself on its first tick.
 */
@Entity
public class CustomItem implements TimerInterface {
    /**
     * Room assigns the id on insert, and the repository orders and swaps steps by it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private int min;
    private int sec;
    private String audio;

    @Ignore
    boolean isStarted = false;

    @Override
    public void update(TimerApp timerApp) {
        // When the seconds run out, a minute is borrowed: 1 min 0 sec becomes 0 min 60 sec, and
        // the decrement below then gives 0 : 59.
        if (sec == 0 && min > 0) {
            sec = 60;
            min--;
        }

        // Example: sec 2 ticks to 1 and then to 0, at which point isFinished turns true.
        sec--;

        // If text-to-speech is not ready, the announcement moves to a later tick while the
        // countdown keeps going.
        if (!isStarted && timerApp.isTtsReady()) {
            isStarted = true;

            if (audio != null) {
                // A recorded file replaces the beep and spoken label, and is played on a new
                // player.
                new AudioRecording(timerApp).play(new RecordingItem(audio));
            } else {
                timerApp.playSound(TimerApp.SOUND_BEEP, getLabel());
            }
        }
    }

    @Override
    public boolean isFinished() {
        return min == 0 && sec == 0;
    }

    @Override
    public String getTimeLabel() {
        // The parts are not zero-padded: 1 min 5 sec gives "1 : 5".
        return min + " : " + sec;
    }

    @Override
    public int getTime() {
        // Example: 2 min 30 sec gives 150.
        return (min * 60) + sec;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
