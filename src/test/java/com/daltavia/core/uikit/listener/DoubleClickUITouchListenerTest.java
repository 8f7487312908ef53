/*
 * Feeds hand-made touch events to the double-click listener and counts its callback in a field
 * that the lambda increments.
 */
package com.daltavia.core.uikit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickUITouchListenerTest {

    private int doubleClicks;

    /**
     * Builds one event at (10, 10) with down time 0 and the given event time, then recycles it
     * once the listener has returned its consumed flag.
     */
    private boolean touch(DoubleClickUITouchListener listener, View view, int action, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, 10f, 10f, 0);
        boolean consumed = listener.onTouch(view, event);
        event.recycle();
        return consumed;
    }

    @Test
    public void twoQuickTapsCountAsOneDoubleClickAndTouchesAreNotConsumed() {
        DoubleClickUITouchListener listener = new DoubleClickUITouchListener(() -> doubleClicks++);
        View view = new View(RuntimeEnvironment.getApplication());

        assertFalse(touch(listener, view, MotionEvent.ACTION_DOWN, 0));
        assertFalse(touch(listener, view, MotionEvent.ACTION_UP, 50));
        assertEquals(0, doubleClicks);
        // The second down, 150 ms after the first, fires the callback, while onTouch keeps
        // returning false so the view still gets every touch.
        assertFalse(touch(listener, view, MotionEvent.ACTION_DOWN, 150));
        assertEquals(1, doubleClicks);
    }
}
