/*
 * Counts down a work phase in minutes and seconds, one second per update, and borrows a minute the
 * same way the rest phase does.
 */
package com.alpha.setsandreps.timer;

import com.alpha.setsandreps.TimerApp;

public class Work implements TimerInterface {
    boolean isStarted = false;

    public Work(int min, int sec) {
        this.min = min;
        this.sec = sec;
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

    int min;
    int sec;
    @Override
    public void update(TimerApp timerApp) {
        if (sec == 0 && min > 0) {
            sec = 60;
            min--;
        }

        sec--;

        // The start sound waits for text-to-speech. Until it is ready, isStarted stays false and
        // each later tick tries again, so the cue may come a few seconds into the phase.
        if (!isStarted && timerApp.isTtsReady() ) {
            isStarted = true;

            timerApp.playSound(TimerApp.SOUND_BEEP2, getLabel());
        }
    }

    @Override
    public boolean isFinished() {
        return min == 0 && sec == 0;
    }

    @Override
    public String getTimeLabel() {
        return min + " : " + sec;
    }

    @Override
    public int getTime() {
        // Total seconds, so 2 minutes 30 seconds gives 150.
        return (min * 60) + sec;
    }

    @Override
    public String getLabel() {
        return "WORK";
    }
}
