/*
 * Robolectric tests for the app's compound views. Each view is built from a hand-made AttributeSet
 * or from model objects, then checked through the child views it inflates. The helpers turn
 * id-value pairs into an AttributeSet, read the resource id a drawable was loaded from, and read a
 * child TextView's text. Views whose state depends on focus, layout or time are attached to the
 * activity and the main looper is run before asserting. For the countdown the looper clock is
 * advanced instead.
 */
package com.talvitix.gysc.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.model.CreateSellerOrderInfo;
import com.talvitix.gysc.model.FullCutActivityItem;
import com.talvitix.gysc.ui.UiLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(UiLogin.class);
    }

    /**
     * The pairs alternate an attribute id with its string value, as written in a layout file, so
     * their count must be even.
     */
    private static AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return b.build();
    }

    /**
     * Robolectric records the resource each drawable was loaded from, so icons can be compared by
     * resource id.
     */
    private static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void editTextIconClearTakesItsXmlAndClearsWhileFocused() {
        // Normal, focus and clear icons, a hint and an input type, given as a layout file would
        // give them; "phone" becomes TYPE_CLASS_PHONE.
        EditTextIconClear w = new EditTextIconClear(activity, attrs(R.attr.etic_icon_normal, "@mipmap/check",
                R.attr.etic_icon_focus, "@mipmap/check_ok", R.attr.etic_clear_icon, "@mipmap/applogo",
                R.attr.etic_hint, "请输入手机号", R.attr.etic_input_type, "phone"));
        // A second EditText gives focus somewhere to go, so the widget's loss of focus can be
        // tested.
        EditText other = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(w);
        root.addView(other);
        activity.setContentView(root);
        TestSupport.idle();
        EditText et = w.findViewById(R.id.et_et_icon_cleat_content);
        ImageView icon = w.findViewById(R.id.iv_et_icon_clear_icon);
        ImageView clear = w.findViewById(R.id.iv_et_icon_clear_clear);
        assertEquals("请输入手机号", w.getHint());
        assertEquals(InputType.TYPE_CLASS_PHONE, w.geEtInputType());
        assertEquals(R.mipmap.check, resId(icon.getDrawable()));
        // Without focus the clear button is INVISIBLE, so it keeps its space, and the normal icon
        // shows.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // Focusing the inner EditText shows the clear button and switches to the focus icon.
        assertTrue(et.requestFocus());
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(R.mipmap.check_ok, resId(icon.getDrawable()));
        w.setText("13800138000");
        // Clicking clear empties the text.
        clear.performClick();
        assertEquals("", w.getText());

        // Moving focus to the other field hides clear again and restores the normal icon.
        assertTrue(other.requestFocus());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(R.mipmap.check, resId(icon.getDrawable()));

        EditTextIconClear pwd = new EditTextIconClear(activity, attrs(R.attr.etic_input_type, "password"));
        // "password" gives the text class combined with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.geEtInputType());
    }

    @Test
    public void logoTitleContentArrowShowsItsAttributes() {
        // With has_arrow set to false the arrow is removed from layout (GONE), not merely hidden.
        LogoTitleContentArrow row = new LogoTitleContentArrow(activity, attrs(R.attr.ltca_title, "我的订单",
                R.attr.ltca_content, "查看全部", R.attr.ltca_has_arrow, "false"));
        assertEquals("我的订单", text(row, R.id.tv_custom_title_content_next_arrow_title));
        assertEquals("查看全部", row.getContentText());
        assertEquals(View.GONE, row.findViewById(R.id.iv_custom_title_content_next_arow_arrow).getVisibility());
    }

    @Test
    public void emptyErrorLoadingViewShowsOnePageAndReportsIconClicks() {
        // Only the error title is set; the empty page's title falls back to the layout's default
        // text, checked near the end of the test.
        MyEmptyErrorLoadingView v = new MyEmptyErrorLoadingView(activity,
                attrs(R.attr.eel_error_title, "网络不给力"));
        List<String> clicks = new ArrayList<>();
        // A click before any listener is set must not throw.
        v.findViewById(R.id.iv_error).performClick(); // before a listener is set: nothing happens
        v.setOnLoadingPageClickListener(new MyEmptyErrorLoadingView.onLoadingPageClickListener() {
            public void onLoadingPageClick(View x) { clicks.add("loading"); }
            public void onEmptyPageClick(View x) { clicks.add("empty"); }
            public void onErrorPageClick(View x) { clicks.add("error"); }
        });
        // Three pages as children: index 0 empty, 1 error, 2 loading.
        assertEquals(3, v.getChildCount());
        activity.setContentView(v);
        int[] icons = {R.id.iv_empty, R.id.iv_error, R.id.iv_loading};
        // The show calls follow page order, then hide. Call s must leave page s as the only
        // VISIBLE child, and hide (s = 3) leaves all three GONE.
        Runnable[] show = {v::showEmpty, v::showError, v::showLoading, v::hide};
        for (int s = 0; s < show.length; s++) {
            show[s].run();
            TestSupport.idle();
            for (int i = 0; i < 3; i++) {
                assertEquals("page " + i + " after show " + s, i == s ? View.VISIBLE : View.GONE,
                        v.getChildAt(i).getVisibility());
            }
            // For each shown page: it fills the view's width and its icon is centred horizontally
            // to within one pixel.
            if (s < 3) {
                View page = v.getChildAt(s), icon = page.findViewById(icons[s]);
                assertEquals("page " + s + " width", v.getWidth(), page.getWidth());
                // The icon's centre in the view's coordinates is the page's left, plus the icon's
                // left, plus half the icon's width.
                assertEquals("page " + s + " icon centre", v.getWidth() / 2f,
                        page.getLeft() + icon.getLeft() + icon.getWidth() / 2f, 1f);
            }
        }
        assertEquals("网络不给力", text(v.getChildAt(1), R.id.tv_title));
        assertEquals("暂无数据", text(v.getChildAt(0), R.id.tv_title));
        v.findViewById(R.id.iv_empty).performClick();
        v.findViewById(R.id.iv_error).performClick();
        v.findViewById(R.id.iv_loading).performClick();
        // Each icon reports to its own callback, in the order clicked.
        assertEquals(List.of("empty", "error", "loading"), clicks);
    }

    @Test
    public void orderProcessItemsShowTheirAttributes() {
        // One attribute set drives both item classes, which must inflate the same child ids.
        AttributeSet set = attrs(R.attr.opi_icon, "@drawable/circle_arrive_icon",
                R.attr.opi_desc, "商家已接单", R.attr.opi_name, "已接单");
        for (LinearLayout item : new LinearLayout[]{new OrderProcessItem(activity, set),
                new OrderDetailProcessItem(activity, set)}) {
            assertEquals("已接单", text(item, R.id.tv_name));
            assertEquals("商家已接单", text(item, R.id.tv_desc));
            // The icon attribute is applied as the background of tv_icon, not as an image.
            assertEquals(R.drawable.circle_arrive_icon, resId(item.findViewById(R.id.tv_icon).getBackground()));
        }
    }

    @Test
    public void orderProcessShowMarksTheStepsReached() {
        OrderProcessShow show = new OrderProcessShow(activity);
        int[] steps = {R.id.opi_accept_order_status, R.id.opi_start_order_status, R.id.opi_finish_order_status};
        // The middle step's name comes from the layout before any status is set.
        assertEquals("已开工", text(show.findViewById(steps[1]), R.id.tv_name));
        for (int status = 0; status <= 3; status++) {
            show.setCurrentStatus(status);
            for (int i = 0; i < 3; i++) {
                // Status 0 to 2 marks steps 0 through status as reached; status 1, for example,
                // marks the first two steps. Status 3 marks none.
                boolean reached = status < 3 && i <= status;
                assertEquals("status " + status + " step " + i,
                        reached ? R.drawable.circle_arrive_icon : R.drawable.circle_no_arrive_icon,
                        resId(show.findViewById(steps[i]).findViewById(R.id.tv_icon).getBackground()));
            }
        }
    }

    @Test
    public void fullCutItemKeepsTwoDecimalsAndReportsDelete() {
        FullCutActivityItem data = new FullCutActivityItem();
        data.setFirst_title("满");
        data.setFirst_content("100");
        data.setSecond_content("10");
        int[] deletes = {0};
        // Passing true shows the delete button; the listener counts clicks in a one-element array
        // the lambda can change.
        SellerActivityFullCutItem row = new SellerActivityFullCutItem(activity, data, true, x -> deletes[0]++);
        assertEquals("100", row.getFirstContent());
        assertEquals("10", row.getSecondContent());
        EditText first = row.findViewById(R.id.et_first_content);
        EditText second = row.findViewById(R.id.et_second_content);
        // Typed values are cut, not rounded, to two decimals: 12.3456 becomes 12.34, where
        // rounding would give 12.35.
        first.setText("12.3456");
        // Appending ".5" after "10" gives "100.5", whose single decimal is kept.
        second.getText().append("0.5");
        assertEquals("12.34", row.getFirstContent());
        assertEquals("100.5", row.getSecondContent());
        View delete = row.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, deletes[0]);

        // The same cutting applies to XML values: 9.999 becomes 9.99. With no delete flag the
        // delete button is INVISIBLE.
        SellerActivityFullCutItem xml = new SellerActivityFullCutItem(activity,
                attrs(R.attr.fci_first_content, "9.999", R.attr.fci_last_text, "元起"));
        assertEquals("9.99", xml.getFirstContent());
        assertEquals("元起", text(xml, R.id.tv_last_text));
        assertEquals(View.INVISIBLE, xml.findViewById(R.id.tv_delete).getVisibility());

        // Three-argument constructor with an empty set; the delete button's visibility and
        // listener are set afterwards, and the counter goes from 1 to 2.
        SellerActivityFullCutItem styled = new SellerActivityFullCutItem(activity, attrs(), 0);
        styled.setDeleteVisible(true);
        styled.setDeleteClickListener(x -> deletes[0]++);
        styled.findViewById(R.id.tv_delete).performClick();
        assertEquals(2, deletes[0]);
    }

    @Test
    public void sellerCreateOrderItemShowsTheOrder() {
        CreateSellerOrderInfo info = new CreateSellerOrderInfo();
        // SellerOrderPriceDetail is an inner class, so it is created through an enclosing
        // CreateSellerOrderInfo.
        CreateSellerOrderInfo.SellerOrderPriceDetail d = info.new SellerOrderPriceDetail();
        d.setOrder_sn("SN20260101");
        d.setTotal_price(12.5f);
        d.setDestination("北京市朝阳区");
        SellerCreateOrderItem row = new SellerCreateOrderItem(activity, d);
        assertEquals("SN20260101", text(row, R.id.tv_order_sn));
        // 12.5f appears as "12.5", with no padding to two decimals.
        assertEquals("12.5", text(row, R.id.tv_total_price));
        assertEquals("北京市朝阳区", text(row, R.id.tv_address));
        // The start time passed in appears unchanged in the start field.
        assertEquals("08:00", text(new AddBusinessTimeItem(activity, "08:00", "22:00"), R.id.et_start_time));
    }

    @Test
    public void countDownLocksTheButtonThenRestoresIt() {
        TextView button = new TextView(activity);
        button.setClickable(true);
        // Counts down 60 seconds and ticks once each second.
        new CountDownTimerUtils(button, 60000, 1000).start();
        // After one second of clock time the button shows 59 seconds left and cannot be clicked.
        TestSupport.idleFor(1000);
        assertEquals("59秒后可重新发送", button.getText().toString());
        assertFalse(button.isClickable());
        // After the full period the button shows the resend text again and accepts clicks.
        TestSupport.idleFor(60000);
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
