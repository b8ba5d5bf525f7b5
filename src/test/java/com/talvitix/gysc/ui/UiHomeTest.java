/*
 * Checks the home screen's bottom bar, its tabbed pages and its back-key exit under Robolectric.
 * skipTo builds the pair of extras that picks a bottom tab, and assertSelectedTab walks every bar
 * child so only the chosen one may be selected. The exit test depends on wall-clock time, so it
 * sleeps for real instead of advancing the looper.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiHomeTest {

    @Before
    public void setUp() throws Exception {
        // Clears the toast record so lastToast never reports a toast from an earlier test.
        TestSupport.resetToasts();
    }

    private static Intent skipTo(int tab) {
        // Both extras are set: the boolean flag and the tab index it applies to.
        return new Intent().putExtra(UiHome.IS_SKIP_BOOTOM_PAGE, true).putExtra(UiHome.SKIP_BOOTOM_PAGE, tab);
    }

    private static void assertSelectedTab(UiHome activity, int tab) {
        ViewGroup bar = activity.findViewById(R.id.bottomBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every other child must be unselected, so a second selected tab also fails, and the
            // message names the child.
            assertEquals("tab " + i, i == tab, bar.getChildAt(i).isSelected());
        }
    }

    @Test
    public void showsFiveBottomTabsAndTenTitledPages() {
        UiHome activity = Robolectric.buildActivity(UiHome.class, new Intent()).setup().get();
        // Runs work posted during setup before the tabs and pages are counted.
        TestSupport.idle();
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildCount());
        assertSelectedTab(activity, 0);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(10, tabs.getTabCount());
        for (int i = 0; i < 10; i++) {
            // Titles are the same prefix followed by the index 0 to 9.
            assertEquals("标题" + i, tabs.getTabAt(i).getText().toString());
        }
        assertEquals(10, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void theExtrasSelectTheBottomTabAtStartAndOnANewIntent() {
        ActivityController<UiHome> controller = Robolectric.buildActivity(UiHome.class, skipTo(3)).setup();
        assertSelectedTab(controller.get(), 3);
        // newIntent delivers the intent to the live activity, so the tab changes without the
        // screen being recreated.
        controller.newIntent(skipTo(1));
        assertSelectedTab(controller.get(), 1);
    }

    private static void back(UiHome activity) {
        // Down then up, as a real key press sends them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        UiHome activity = Robolectric.buildActivity(UiHome.class, new Intent()).setup().get();
        back(activity);
        assertEquals("再按一次退出程序", TestSupport.lastToast());
        ShadowToast.reset();
        Thread.sleep(2100); // UiHome and ToastUtils read the real System.currentTimeMillis, not the looper's clock
        back(activity);
        // 2100 ms is past the two-second window, so this press only warns again.
        assertEquals("a press after 2 s only warns again", "再按一次退出程序", TestSupport.lastToast());
        assertFalse(activity.isFinishing());
        // No broadcast yet: nothing is sent until the real exit.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        // This press follows the previous one at once, inside the window, so it sends the "logout"
        // broadcast and finishes.
        back(activity);
        assertEquals("logout", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }
}
