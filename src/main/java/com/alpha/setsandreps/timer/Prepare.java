/*
 * Counts down a whole-number lead-in phase, one unit per update call, until the count reaches
 * zero. Unlike the work and rest phases, it plays no sound when it starts.
 */
package com.alpha.setsandreps.timer;

import com.alpha.setsandreps.TimerApp;

public class Prepare implements TimerInterface {
    boolean isStarted = false;
    int count;

    public Prepare(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void update(TimerApp timerApp) {
        // Each tick removes one, so a count of 3 finishes after three updates.
        count--;

        if (!isStarted) {
            isStarted = true;
        }
    }

    @Override
    public boolean isFinished() {
        return count == 0;
    }

    @Override
    public String getTimeLabel() {
        return count + "";
    }

    @Override
    public int getTime() {
        return count;
    }

    @Override
    public String getLabel() {
        return "PREPARE";
    }
}
