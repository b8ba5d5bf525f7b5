/*
 * Tests the first-run guide pager. launch starts it with the intent a launcher sends. leaveBy taps
 * a leaving button and checks what follows: the first-open flag is already false, a progress
 * dialog shows, and only after 1000 ms of looper time does the web shop open, the dialog close and
 * the pager finish. One test walks the pages checking the dots and the close button. Another
 * clears the flag first, so the pager goes straight to the splash.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.util.SharedPreferencesUtils;
import com.talvitix.gysc.widget.CentreProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiSplashPagerTest {

    private UiSplashPager launch() {
        // Main action with the launcher category, as a launch from the home screen sends.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(UiSplashPager.class, main).setup().get();
    }

    /** Taps the button, then checks the flag, the dialog, and the web shop opened only after the transition. */
    private void leaveBy(UiSplashPager activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The flag is already saved as false at tap time, before the delayed step runs.
        assertFalse(SharedPreferencesUtils.getOpenFirst(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CentreProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is started yet; opening waits for the delayed step.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moving the looper by 1000 ms lets the delayed step run.
        TestSupport.idleFor(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UiWebView.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.mall.example/mobile", next.getStringExtra("url"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchJumpOpensTheWebShopAfterTheTransition() {
        leaveBy(launch(), R.id.btn_jump);
    }

    private static int centre(int res) {
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), res);
        // Reads the middle pixel of the decoded image; real pixel values come only under the
        // native graphics mode the test below selects.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dotsFollowThePageAndCloseShowsOnlyOnTheLastPage() {
        // The current page's dot stands apart from the other dots and from the page's placeholder.
        int focused = centre(R.drawable.page_indicator_focused);
        // If the focused dot's colour matched the plain dot or the page image, the resource checks
        // below could pass while the screen showed no difference.
        assertNotEquals(centre(R.drawable.page_indicator), focused);
        assertNotEquals(centre(R.mipmap.splash_myxk), focused);
        UiSplashPager activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ViewGroup dots = activity.findViewById(R.id.viewGroup);
        View close = activity.findViewById(R.id.btn_close);
        assertEquals(3, dots.getChildCount());
        // The order 0, 1, 2, 1 also moves back from the last page, so the close button must hide
        // again and the dots must follow in both directions.
        for (int page : new int[]{0, 1, 2, 1}) {
            pager.setCurrentItem(page);
            // Lets the page-change callbacks run before the dots are read.
            TestSupport.idle();
            for (int i = 0; i < 3; i++) {
                int expected = i == page ? R.drawable.page_indicator_focused : R.drawable.page_indicator;
                assertEquals("page " + page + " dot " + i, expected,
                        shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
            }
            assertEquals("page " + page, page == 2 ? View.VISIBLE : View.GONE, close.getVisibility());
        }
        // Returns to the last page so the close button is visible before it is tapped.
        pager.setCurrentItem(2);
        TestSupport.idle();
        leaveBy(activity, R.id.btn_close);
    }

    @Test
    public void aLaterLaunchGoesToTheSplash() {
        // Saves the flag as false, as a previous leave would, so launch takes the later-launch
        // path.
        SharedPreferencesUtils.saveOpenFirst(RuntimeEnvironment.getApplication(), false);
        UiSplashPager activity = launch();
        assertEquals(UiSplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
