/*
 * Stores a workout of sets, work and rest lengths and a lead-in count as a Room entity, and also
 * runs it. One of the prepare methods builds a stack of phases and picks the current one. After
 * that, update is called once per tick and moves to the next phase when the current one ends. The
 * stack and the current phase are marked @Ignore, so Room does not store them. Because update,
 * isFinished, getLabel and getTimeLabel all read current, one of the prepare methods must run
 * first.
 */
package com.alpha.setsandreps.timer;

import android.util.Log;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alpha.setsandreps.TimerApp;
import com.alpha.setsandreps.util.Utils;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

@Entity
public class TimerItem implements Serializable {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private long createdAt;

    private int prepare;
    private int sets;
    private int workSec;
    private int workMin;
    private int restSec;
    private int restMin;

    @Ignore
    Stack<TimerInterface> items = new Stack<>();
    @Ignore
    TimerInterface current = null;

    private boolean isPaused = false;
    private boolean isCustom = false;
    private int totalTime = 0;
    private int progress = 0;

    public void prepare() {
        isPaused = false;
        progress = 0;
        boolean noRest = restMin == 0 && restSec ==0;
        // Each set pushes Work and then Rest, and phases are popped from the top. With sets=2 and
        // a rest, the stack holds W,R,W,R; the top R is dropped below, and the run goes W, R, W.
        for (int i = sets; i > 0; i--) {
            items.push(new Work(workMin, workSec));

            if ( ! noRest ) {
                items.push(new Rest(restMin, restSec));
            }
        }

        // drop the trailing rest after the last set
        if ( ! noRest ) {
            items.pop();
        }

        for (TimerInterface t : items) {
            // Sums the seconds of every queued phase but not the lead-in count. For example, 2
            // sets of 0:30 work with 0:10 rest give 70.
            totalTime += t.getTime();
        }

        Log.i(Utils.TAG, "totalTime : " + totalTime);

        // A positive prepare count runs first and is never on the stack; otherwise the top phase
        // starts at once.
        if(prepare > 0) {
            current = new Prepare(prepare);
        } else {
            current = items.pop();
        }
    }

    public void prepareCustom(List<CustomItem> customItems) {
        isPaused = false;
        progress = 0;

        for (CustomItem c : customItems) {
            // The stack pops the last pushed item first, so custom items run from the end of the
            // list back to its start. An empty list leaves the stack empty, and the pop below
            // throws EmptyStackException.
            items.push(c);
            totalTime += c.getTime();
        }

        Log.i(Utils.TAG, "totalTime : " + totalTime);

        current = items.pop();
    }

    public void update(TimerApp timerApp) {
        if (isPaused) return;

        this.current.update(timerApp);

        //keep track of progress, minus prepare
        if(!(current instanceof Prepare)) {
            // Counts only ticks outside the lead-in, so progress climbs toward totalTime.
            progress++;
        }

        //if current is finished, and there are more items in the list
        if (this.current.isFinished() && items.isEmpty() == false) {
            if(current instanceof Work) {
                // This lowers the stored sets field itself, so during and after a run it holds the
                // sets left, not the configured count.
                sets--;
            }

            this.current = items.pop();

        }
    }

    public boolean isFinished() {
        return (this.current.isFinished() && items.isEmpty());
    }

    public String getLabel() {
        if(isFinished()) {
            return "FINISHED";
        } else {
            return this.current.getLabel();
        }
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public boolean isValid() {
        // Only a nonzero work length counts as valid; rest and prepare may be zero.
        return workMin > 0 || workSec > 0;
    }

    public String getTimeLabel() {
        return current.getTimeLabel();
    }

    public void togglePlayPause() {
        isPaused = ! isPaused;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public TimerItem() { }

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

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getPrepare() {
        return prepare;
    }

    public void setPrepare(int prepare) {
        this.prepare = prepare;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        // Zero or negative input is stored as 1, so prepare always builds at least one Work phase.
        this.sets = sets <= 0 ? 1 : sets;
    }

    public int getWorkSec() {
        return workSec;
    }

    public void setWorkSec(int workSec) {
        this.workSec = workSec;
    }

    public int getWorkMin() {
        return workMin;
    }

    public void setWorkMin(int workMin) {
        this.workMin = workMin;
    }

    public int getRestSec() {
        return restSec;
    }

    public void setRestSec(int restSec) {
        this.restSec = restSec;
    }

    public int getRestMin() {
        return restMin;
    }

    public void setRestMin(int restMin) {
        this.restMin = restMin;
    }
}
