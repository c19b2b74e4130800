/*
 * Counts down a rest phase held as minutes and seconds, one second per update call, and beeps
 * through the app on its first tick.
 */
package com.alpha.setsandreps.timer;

import com.alpha.setsandreps.TimerApp;

public class Rest implements TimerInterface {
    boolean isStarted = false;

    public Rest(int min, int sec) {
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

    int min = 0;
    int sec = 0;
    @Override
    public void update(TimerApp timerApp) {
        if (sec == 0 && min > 0) {
            // This borrows a minute: 1:00 becomes 0:60 here and 0:59 after the decrement below, so
            // the phase lasts exactly getTime() ticks.
            sec = 60;
            min--;
        }

        sec--;

        if (!isStarted) {
            isStarted = true;

            timerApp.playSound(TimerApp.SOUND_BEEP, getLabel());
        }
    }

    @Override
    public boolean isFinished() {
        return min == 0 && sec == 0;
    }

    @Override
    public String getTimeLabel() {
        // Seconds are not zero-padded, so five seconds past one minute shows as "1 : 5".
        return min + " : " + sec;
    }

    @Override
    public int getTime() {
        return (min * 60) + sec;
    }

    @Override
    public String getLabel() {
        return "REST";
    }
}
