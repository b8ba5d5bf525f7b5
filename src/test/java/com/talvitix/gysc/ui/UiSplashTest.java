/*
 * Times the splash screen against the looper clock. At 999 ms after creation nothing has started;
 * at 1000 ms login and then the web shop have been started and the screen is finishing.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.os.SystemClock;

import com.talvitix.gysc.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiSplashTest {

    @Test
    public void afterOneSecondOpensLoginAndTheWebShopThenFinishes() {
        // Read before the activity is built, so the deadline counts from creation.
        long created = SystemClock.uptimeMillis();
        UiSplash activity = Robolectric.buildActivity(UiSplash.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // setup() itself draws a frame and moves the clock a little, so wait until 999 ms after onCreate
        TestSupport.idleFor(created + 999 - SystemClock.uptimeMillis());
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // One more millisecond reaches the 1000 ms mark.
        TestSupport.idleFor(1);
        // getNextStartedActivity hands back the latest start first: login was started, then the web shop
        Intent web = shadow.getNextStartedActivity();
        assertEquals(UiWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.mall.example/mobile", web.getStringExtra("url"));
        assertEquals(UiLogin.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Exactly two starts: after login there is nothing more.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
