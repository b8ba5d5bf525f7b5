/*
 * Robolectric tests for SelectPopWin in its two forms: a list picker over StringModel rows, in
 * single or multiple choice, and a payment popup built from a price and a discount. The picker's
 * listener receives a map from each chosen row's first constructor value to the row object. Each
 * report is copied into picks, so later changes to that map cannot alter what was recorded. The
 * helpers show a popup and drain the main looper so its list is laid out, then click rows by
 * position.
 */
package com.talvitix.gysc.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.model.StringModel;
import com.talvitix.gysc.util.DensityUtil;
import com.talvitix.gysc.ui.UiLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectPopWinTest {
    private Activity activity;
    /**
     * Three rows, rebuilt in setUp because JUnit creates a new instance for each test.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Every selection report in order of arrival, each a copy of the map passed to the listener.
     */
    private final List<Map<String, Object>> picks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(UiLogin.class);
        rows.add(new StringModel("1", "北京"));
        rows.add(new StringModel("2", "上海"));
        rows.add(new StringModel("3", "广州"));
    }

    private SelectPopWin popup(boolean checkMore) {
        return new SelectPopWin(activity, rows, null, checkMore, m -> picks.add(new HashMap<>(m)));
    }

    private SelectPopWin show(SelectPopWin pop) {
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The popup's views are only laid out after the queued main-thread work has run, so the
        // assertions that follow see measured rows.
        TestSupport.idle();
        assertTrue(pop.isShowing());
        return pop;
    }

    private static void tap(SelectPopWin pop, int position) {
        ListView list = pop.getContentView().findViewById(R.id.select_list);
        // Uses the child view at the same index as the position, so every row from the first must
        // already have a child view.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void singleChoiceReportsTheTappedRowAndCloses() {
        SelectPopWin pop = popup(false);
        ListView list = pop.getContentView().findViewById(R.id.select_list);
        // Read before showing, so this is the height the popup set from its rows when it was
        // built.
        int planned = list.getLayoutParams().height;
        show(pop);
        // Row heights plus one divider between each pair of rows: two dividers for three rows.
        int rowsHeight = list.getDividerHeight() * (rows.size() - 1);
        for (int i = 0; i < rows.size(); i++) {
            rowsHeight += list.getChildAt(i).getMeasuredHeight();
        }
        assertTrue(rowsHeight > 0);
        assertEquals(rowsHeight, planned);
        // taller than half the screen: capped at half, the list scrolls inside
        assertEquals(DensityUtil.getDeviceHeight(activity) / 2, pop.getContentView().getHeight());
        // While the popup is shown the activity window is dimmed to alpha 0.4; closing it restores
        // 1.
        assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.001);

        // In single choice one tap reports a map with one entry, keyed "2" for the second row, and
        // closes the popup.
        tap(pop, 1);
        assertEquals(1, picks.size());
        assertEquals(List.of("2"), new ArrayList<>(picks.get(0).keySet()));
        assertSame(rows.get(1), picks.get(0).get("2"));
        assertFalse(pop.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void multipleChoiceReportsEveryCheckedRowOnConfirm() {
        SelectPopWin pop = show(popup(true));
        // Taps toggle rows: 0, 2 and 1 are checked, then the second tap on 2 unchecks it, leaving
        // rows 0 and 1. Nothing is reported before the confirm button is pressed.
        tap(pop, 0);
        tap(pop, 2);
        tap(pop, 1);
        tap(pop, 2);
        assertTrue(pop.isShowing());
        assertTrue(picks.isEmpty());
        pop.getContentView().findViewById(R.id.select_pop_ok).performClick();
        assertEquals(1, picks.size());
        assertEquals(Map.of("1", rows.get(0), "2", rows.get(1)), picks.get(0));
        assertFalse(pop.isShowing());
    }

    @Test
    public void payPopupReportsThePickedPayType() {
        List<Integer> paid = new ArrayList<>();
        View hide = activity.findViewById(android.R.id.content);
        // Price "100" and discount "5"; the popup shows them with its own unit and discount
        // wording around them. The listener receives the chosen pay type as an integer.
        SelectPopWin pay = new SelectPopWin(activity, "100", "5", hide, paid::add);
        View v = pay.getContentView();
        assertEquals("100元", ((TextView) v.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("（已优惠5元）", ((TextView) v.findViewById(R.id.tv_discount_price)).getText().toString());
        // Zero means pressing pay without touching an option. The reports come back as 3, 2, 1 and
        // 0 in this order, so paying with no option picked reports 3.
        int[] choices = {0, R.id.ci_aplipay, R.id.ci_wechat, R.id.ci_remain_money};
        for (int choice : choices) {
            // The same popup is shown again each round because pressing pay closes it.
            pay.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            TestSupport.idle();
            if (choice != 0) {
                v.findViewById(choice).performClick();
            }
            v.findViewById(R.id.tv_pay).performClick();
            assertFalse(pay.isShowing());
        }
        assertEquals(List.of(3, 2, 1, 0), paid);
    }
}
