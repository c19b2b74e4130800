/*
 * One timed workout phase, advanced by update once per tick until it reports finished.
 */
package com.alpha.setsandreps.timer;

import com.alpha.setsandreps.TimerApp;

public interface TimerInterface {
    void update(TimerApp timerApp);
    boolean isFinished();
    String getTimeLabel();
    int getTime();
    String getLabel();
}
