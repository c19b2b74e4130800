/*
 * An image button that keeps firing clicks while it is held. A press schedules a delayed repeat on
 * the main thread, each repeat shortens the gap, and lifting or cancelling the touch stops it.
 */
package com.alpha.setsandreps.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class HoldButton  extends AppCompatImageButton {
    int DELAY = 500;

    public HoldButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        DELAY = 500;
                        // A second down event while a repeat is already scheduled is swallowed, so
                        // only one chain of repeats runs.
                        if (mHandler != null) return true;
                        mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(mAction, DELAY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }
                // Returning false passes the event on to normal handling, so a quick tap still
                // gives one ordinary click.
                return false;
            }

            // repeats the click while held, speeding up each time
            Runnable mAction = new Runnable() {
                @Override public void run() {
                    performClick();

                    // The gap shrinks by 100 ms per repeat, down to a floor of 100. The first
                    // click comes at 500 ms, then gaps of 400, 300, 200 and 100 ms follow, and 100
                    // ms holds after that.
                    DELAY = DELAY > 100 ? DELAY - 100 : DELAY;
                    mHandler.postDelayed(this, DELAY);
                }
            };
        });
    }

}
