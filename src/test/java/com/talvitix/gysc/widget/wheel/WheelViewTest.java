/*
 * Robolectric tests for WheelView, a vertical AdapterView that keeps its selected item centred.
 * setUp gives it ten labels, "00:00" to "09:00", places it in a 300 by 600 frame and records every
 * selection report in reported. assertCentred checks three things together: the selected position,
 * that the item is centred, and that the last report matches. The drag helpers send a timed series
 * of touch events; slow moves act as a drag and fast moves as a fling. The clock is then advanced
 * until the wheel comes to rest.
 */
package com.talvitix.gysc.widget.wheel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.ui.UiLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wheel;
    /**
     * Positions given to the selection listener in order, with -1 when nothing is selected.
     */
    private final List<Integer> reported = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(UiLogin.class);
        wheel = new WheelView(activity);
        String[] items = new String[10];
        for (int i = 0; i < items.length; i++) {
            items[i] = "0" + i + ":00";
        }
        wheel.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        wheel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int position, long id) { reported.add(position); }
            public void onNothingSelected(AdapterView<?> p) { reported.add(-1); }
        });
        FrameLayout root = new FrameLayout(activity);
        // A fixed 300 by 600 size makes the height and centre checks predictable.
        root.addView(wheel, new FrameLayout.LayoutParams(300, 600));
        activity.setContentView(root);
        TestSupport.idle();
    }

    private void assertCentred(int position) {
        assertEquals(position, wheel.getSelectedItemPosition());
        View v = wheel.getSelectedView();
        // The selected view's vertical midpoint must lie within one pixel of the centre the wheel
        // reports.
        assertEquals(wheel.getCenterOfGallery(), (v.getTop() + v.getBottom()) / 2, 1);
        // The most recent report must name the same position as the selection.
        assertEquals(position, (int) reported.get(reported.size() - 1));
    }

    @Test
    public void itemsStackVerticallyWithTheSelectionCentred() {
        assertEquals(600, wheel.getHeight());
        // All ten items fit in 600 pixels, so each has a child view, and each child starts exactly
        // where the one before it ends.
        assertEquals(10, wheel.getChildCount());
        assertCentred(0);
        for (int i = 1; i < 10; i++) {
            assertEquals(wheel.getChildAt(i - 1).getBottom(), wheel.getChildAt(i).getTop());
        }
        // setSelection both centres the item and reports it to the listener.
        wheel.setSelection(3);
        assertCentred(3);

        // These draws only have to complete without throwing: plain, with transparency on, and
        // with no adapter.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        wheel.draw(canvas);
        wheel.setTransparency(true);
        wheel.draw(canvas);
        wheel.setAdapter(null); // nothing selected: the shadows are still drawn
        wheel.draw(canvas);
        assertThrows(IllegalArgumentException.class, () -> wheel.setOrientation(1));
    }

    @Test
    public void dragOrFlingUpwardSelectsALaterItemAndReportsIt() {
        // The selected item's height is the unit for the gesture distances.
        int itemHeight = wheel.getSelectedView().getHeight();
        assertTrue(itemHeight > 0);
        // Two item heights over 500 ms, a slow move that should settle on a later item.
        drag(2 * itemHeight, 50);
        int dragged = wheel.getSelectedItemPosition();
        assertTrue("dragged to " + dragged, dragged > 0);
        assertCentred(dragged);

        // One item height in 50 ms is a fling. The wheel keeps moving after the finger lifts and
        // must end more than one item past the last position.
        drag(itemHeight, 5);
        int flung = wheel.getSelectedItemPosition();
        assertTrue("flung to " + flung, flung > dragged + 1);
        assertCentred(flung);
        // Exactly one report each time the wheel comes to rest: the initial 0, then one after each
        // gesture.
        assertEquals("reported once each time the wheel comes to rest", List.of(0, dragged, flung), reported);
    }

    /** Moves the finger up by distance in ten steps of stepMillis, lifts it and lets the wheel settle. */
    private void drag(int distance, long stepMillis) {
        long t = down = SystemClock.uptimeMillis();
        float y = 400;
        touch(t, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps upward from y 400; with a distance of 100 the finger passes 390, 380
            // and so on down to 300.
            touch(t + stepMillis * i, MotionEvent.ACTION_MOVE, y - distance * i / 10f);
        }
        touch(t + stepMillis * 11, MotionEvent.ACTION_UP, y - distance);
        // One second of clock time lets the scroll or fling run out and the wheel snap to an item.
        TestSupport.idleFor(1000);
    }

    /**
     * Time of the current gesture's ACTION_DOWN; every event of the gesture is created with it.
     */
    private long down;

    private void touch(long time, int action, float y) {
        // x stays at 150, the horizontal middle of the 300-wide wheel, so only vertical movement
        // counts.
        MotionEvent e = MotionEvent.obtain(down, time, action, 150, y, 0);
        wheel.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }
}
