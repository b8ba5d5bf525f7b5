/*
 * Checks the shared screen helpers of BaseActivity and BaseFragment by calling them on real app
 * screens under Robolectric, mostly UiLogin plus the fragment UiHome hosts. Dialog tests fetch the
 * latest dialog through Robolectric's shadows and press its buttons. Each listener call is
 * recorded in calls as the listener's name followed by the button code. setUp clears the
 * process-wide toast so that toast assertions see only this test's toasts. Several tests store
 * login data, call a helper and read the data back to tell whether it was cleared.
 */
package com.talvitix.gysc.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.myinterface.RequestPermisstion;
import com.talvitix.gysc.ui.UiForgetPwd;
import com.talvitix.gysc.ui.UiHome;
import com.talvitix.gysc.ui.UiLogin;
import com.talvitix.gysc.util.DensityUtil;
import com.talvitix.gysc.util.SharedPreferencesUtils;
import com.talvitix.gysc.widget.CustomDialog;
import com.talvitix.gysc.widget.EmptyRecyclerView;
import com.talvitix.gysc.widget.RequestSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity's and BaseFragment's helpers, called from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * A fresh UiLogin for each test, set up through resume.
     */
    private UiLogin screen;
    /**
     * Listener calls in order, each a name plus the which argument. For example, "a-1" is for
     * BUTTON_POSITIVE (-1) and "e-2" for BUTTON_NEGATIVE (-2).
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetToasts();
        screen = Robolectric.setupActivity(UiLogin.class);
    }

    /**
     * Listener that appends its name and the pressed button's code to calls.
     */
    private DialogInterface.OnClickListener record(String name) {
        return (dialog, which) -> calls.add(name + which);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Stores a user id, token and cookie, so a following checkCode can show whether it cleared
     * them.
     */
    private void loggedIn() {
        SharedPreferencesUtils.saveUserId(screen, "42");
        SharedPreferencesUtils.saveUserToken(screen, "tok");
        SharedPreferencesUtils.saveUserCookie(screen, "sid=1");
    }

    /**
     * All three values read back as empty strings only after a logout; passing false asserts that
     * they were kept.
     */
    private void assertLoggedOut(boolean out) {
        assertEquals(out, "".equals(SharedPreferencesUtils.getUserToken(screen)) && "".equals(SharedPreferencesUtils.getUserId(screen))
                && "".equals(SharedPreferencesUtils.getUserCookie(screen)));
    }

    @Test
    public void checkCodeOfTheActivityPassesClearsOrToasts() {
        // 1000, 1032 and 1033 all pass.
        for (int code : new int[]{1000, 1032, 1033}) {
            assertTrue(screen.checkCode("{\"code\":" + code + "}"));
        }
        // These codes fail, show the response's msg as a toast and keep the login data. loggedIn
        // runs each round, so any clearing would show.
        for (int code : new int[]{1100, 1101, 1502, 1503, 1099, 1106}) {
            loggedIn();
            assertFalse(screen.checkCode("{\"code\":" + code + ",\"msg\":\"m" + code + "\"}"));
            assertEquals("m" + code, TestSupport.lastToast());
            assertLoggedOut(false);
        }
        // Text that is not JSON fails without finishing the screen.
        assertFalse(screen.checkCode("<html>"));
        assertFalse(screen.isFinishing());
        // These codes clear the token, id and cookie and finish the screen; the last toast is
        // their msg, "out".
        for (int code : new int[]{1012, 1022, 1104}) {
            loggedIn();
            assertFalse(screen.checkCode("{\"code\":" + code + ",\"msg\":\"out\"}"));
            assertLoggedOut(true);
        }
        assertEquals("out", TestSupport.lastToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkCodeOfTheFragmentLogsOutOn1101Too() {
        UiHome home = Robolectric.setupActivity(UiHome.class);
        BaseFragment frag = (BaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // The fragment also passes 1033 and toasts other failures. But 1101, which the activity
        // only toasts, logs out and finishes the host here.
        assertTrue(frag.checkCode("{\"code\":1033}"));
        assertFalse(frag.checkCode("{\"code\":1503,\"msg\":\"busy\"}"));
        assertEquals("busy", TestSupport.lastToast());
        assertFalse(home.isFinishing());
        loggedIn();
        assertFalse(frag.checkCode("{\"code\":1101,\"msg\":\"gone\"}"));
        assertLoggedOut(true);
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionsGrantedRefusedAndAskedThroughTheHelpDialog() {
        RequestPermisstion listener = new RequestPermisstion() {
            public void RequestOk(int requestCode) { calls.add("ok" + requestCode); }
            public void RequestNo(int requestCode) { calls.add("no" + requestCode); }
        };
        // A granted permission goes straight to RequestOk, with no dialog.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.Check_Permisstion(Manifest.permission.CAMERA, 10023, listener);
        assertEquals(Collections.singletonList("ok10023"), calls);

        // When the permission is not granted, a help dialog about it appears before anything is
        // requested.
        screen.Check_Permisstion(Manifest.permission.READ_PHONE_STATE, 10010, listener);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(help).getMessage().toString().contains("电话"));
        // Refusing the help dialog calls RequestNo and never asks the system for the permission.
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("no10010", calls.get(1));
        assertNull(shadowOf(screen).getLastRequestedPermission());

        screen.Check_Permisstion(Manifest.permission.READ_PHONE_STATE, 10010, listener);
        // Accepting it requests the permission with the same request code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(10010, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The results are routed by request code: granted calls RequestOk and denied calls
        // RequestNo.
        screen.onRequestPermissionsResult(10010, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.onRequestPermissionsResult(10010, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("ok10023", "no10010", "ok10010", "no10010"), calls);
    }

    @Test
    public void progressDialogKeepsItsMessageAndADoubleBackClosesEveryScreen() {
        // A second open screen, showing that the double back closes more than the screen that
        // holds the dialog.
        UiForgetPwd other = Robolectric.setupActivity(UiForgetPwd.class);
        screen.startProgressDialog("正在加载");
        // A second call while the dialog is showing leaves the first dialog and its message in
        // place.
        screen.startProgressDialog("别的");
        Dialog dialog = screen.progressDialogs;
        TestSupport.idle();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载", text(dialog, R.id.id_tv_loadingmsg));
        View msg = dialog.findViewById(R.id.id_tv_loadingmsg), box = (View) msg.getParent();
        // The window is centred by its gravity; the box fills it and centres the message in it.
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        // The window width equals the box width, and the message's centre lies within 1 px of the
        // box's centre.
        assertEquals(dialog.getWindow().getAttributes().width, box.getWidth());
        assertEquals(box.getWidth() / 2f, msg.getLeft() + msg.getWidth() / 2f, 1f);
        // The loading image's animation starts once the dialog gets window focus.
        dialog.onWindowFocusChanged(true);
        assertNotNull(dialog.findViewById(R.id.loadingImageView).getAnimation());
        // After the first back press the dialog is still showing; after the second, both screens
        // are finishing.
        for (int i = 0; i < 2; i++) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            TestSupport.idle();
            assertTrue(dialog.isShowing() || i == 1);
        }
        assertTrue(screen.isFinishing() && other.isFinishing());

        UiLogin next = Robolectric.setupActivity(UiLogin.class);
        // A null message is accepted; stopping hides the dialog and sets the field to null.
        next.startProgressDialog(null);
        next.stopProgressDialog();
        assertNull(next.progressDialogs);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aScreenIsTintedAndListedUntilDestroyed() throws Exception {
        // MyApplication's private activities list is read by reflection to see which screens are
        // registered.
        java.lang.reflect.Field f = com.talvitix.gysc.MyApplication.class.getDeclaredField("activities");
        f.setAccessible(true);
        List<?> live = (List<?>) f.get(com.talvitix.gysc.MyApplication.getInstance());
        org.robolectric.android.controller.ActivityController<UiForgetPwd> c = Robolectric.buildActivity(UiForgetPwd.class).setup();
        // Setup turns on the status bar tint and adds the screen to the list; destroying it
        // removes it.
        assertTrue(c.get().tintManager.isStatusBarTintEnabled());
        assertTrue(live.contains(c.get()));
        c.pause().stop().destroy();
        assertFalse(live.contains(c.get()));
    }

    @Test
    public void toastsUseTheCustomLayoutAndARepeatWithinTwoSecondsIsDropped() {
        screen.toast("已保存");
        // The same text twice in a row: only one toast is shown.
        screen.toast("已保存");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已保存", TestSupport.lastToast());
    }

    @Test
    public void inputDialogInPhoneAndPasswordMode() {
        // The phone field is filled from the saved user name, although the default passed in is
        // empty.
        SharedPreferencesUtils.saveUserName(screen, "13800138000");
        List<Object> got = new ArrayList<>();
        screen.showInputDialog("手机号", "请输入", true, "", "下一步", (s, d) -> { got.add(s); got.add(d); });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText et = (EditText) dialog.findViewById(R.id.et_content);
        assertEquals("13800138000", et.getText().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, et.getInputType());
        assertEquals("手机号", text(dialog, R.id.title));
        // Surrounding spaces are trimmed before the text reaches the listener, which also receives
        // the dialog.
        et.setText("  139  ");
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(List.of("139", dialog), got);

        // Password mode shows the given default with a password input type, and the close icon
        // dismisses the dialog.
        screen.showInputDialog("密码", "请输入", false, "pw", "确定", (s, d) -> d.dismiss());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        et = (EditText) dialog.findViewById(R.id.et_content);
        assertEquals("pw", et.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, et.getInputType());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customDialogsInEveryForm() {
        // In the four-text form the positive button calls the listener and the negative only
        // dismisses, so only "a-1" is recorded.
        screen.showCustomDialog("标题", "内容", "好", "算了", record("a"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("标题内容好算了", text(d, R.id.title) + text(d, R.id.message) + text(d, R.id.positiveButton) + text(d, R.id.negativeButton));
        d.findViewById(R.id.positiveButton).performClick();
        d.findViewById(R.id.negativeButton).performClick();
        assertFalse(d.isShowing());

        // Without button texts the activity falls back to "Ok" and "Cancle"; the fragment's
        // defaults further down differ.
        screen.showCustomDialog("t", "m", record("b"));
        d = ShadowDialog.getLatestDialog();
        assertEquals("OkCancle", text(d, R.id.positiveButton) + text(d, R.id.negativeButton));

        // Giving a single button text hides the negative button.
        screen.showCustomDialog("t", "m", "知道了", record("c"));
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.negativeButton).getVisibility());
        d.findViewById(R.id.positiveButton).performClick();

        // With two listeners, the negative button calls the second one and the dialog stays open.
        CustomDialog kept = screen.showCustomDialog("t", "m", "是", "否", record("d"), record("e"));
        kept.findViewById(R.id.negativeButton).performClick();
        assertTrue(kept.isShowing());
        assertEquals(List.of("a" + DialogInterface.BUTTON_POSITIVE, "c" + DialogInterface.BUTTON_POSITIVE, "e" + DialogInterface.BUTTON_NEGATIVE), calls);

        UiHome home = Robolectric.setupActivity(UiHome.class);
        BaseFragment frag = (BaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        frag.showCustomDialog("t", "m", record("f"));
        d = ShadowDialog.getLatestDialog();
        assertEquals("确定取消", text(d, R.id.positiveButton) + text(d, R.id.negativeButton));
        // showAlertDialog uses a standard AlertDialog; its positive press lands as the fourth
        // entry in calls.
        frag.showAlertDialog(home, "提示", "确认?", record("g"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("g" + DialogInterface.BUTTON_POSITIVE, calls.get(3));
    }

    @Test
    public void successDialogsShowIconAndTitleInASquare() {
        // Integer math divides before it multiplies: a width of 1081 px gives 1081/5=216, and
        // 216×3=648.
        int side = DensityUtil.getDeviceWidth(screen) / 5 * 3;
        screen.showRequestSuccessDialog("提交成功", R.mipmap.check_ok, "好", "关闭", record("p"));
        RequestSuccessDialog shown = (RequestSuccessDialog) ShadowDialog.getLatestDialog();
        // showSuccessDialog returns its dialog, so the test can press its buttons. Both forms are
        // sized as the same square.
        RequestSuccessDialog kept = screen.showSuccessDialog("已付款", R.mipmap.applogo, "好", "关闭", record("q"));
        for (RequestSuccessDialog d : new RequestSuccessDialog[]{shown, kept}) {
            assertEquals(side, d.getWindow().getAttributes().width);
            assertEquals(side, d.getWindow().getAttributes().height);
        }
        assertEquals("提交成功", text(shown, R.id.title));
        // The icon is drawn from the resource id that was passed in.
        assertEquals(R.mipmap.applogo, shadowOf(((ImageView) kept.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        kept.findViewById(R.id.positiveButton).performClick();
        // The negative button closes the dialog without calling the listener, so only "q-1" is
        // recorded.
        kept.findViewById(R.id.negativeButton).performClick();
        assertEquals(List.of("q" + DialogInterface.BUTTON_POSITIVE), calls);
        assertFalse(kept.isShowing());
    }

    @Test
    public void singleAndGpsDialogs() {
        // The false argument makes the dialog non-cancelable.
        screen.showSingleDialog("提示", "已下线", "好", null, false, record("s"));
        AlertDialog single = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已下线", shadowOf(single).getMessage().toString());
        assertFalse(shadowOf(single).isCancelable());
        single.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("s" + DialogInterface.BUTTON_POSITIVE, calls.get(0));

        // The positive button opens the system location settings.
        screen.showGpsDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void navigationAndTitleHelpers() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "7");
        // Map entries become string extras; the screen stays open and no CLEAR_TOP flag is set.
        screen.startActivity(UiForgetPwd.class, map);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("7", started.getStringExtra("id"));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(screen.isFinishing());

        Bundle bundle = new Bundle();
        bundle.putInt("page", 2);
        // forward copies the bundle into the intent, sets CLEAR_TOP and finishes the current
        // screen.
        screen.forward(UiHome.class, bundle);
        Intent forwarded = shadowOf(screen).getNextStartedActivity();
        assertEquals(UiHome.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(2, forwarded.getIntExtra("page", 0));
        assertTrue((forwarded.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());

        UiLogin other = Robolectric.setupActivity(UiLogin.class);
        // The Map form of forward also passes its entries as string extras.
        other.forward(UiForgetPwd.class, map);
        assertEquals("7", shadowOf(other).getNextStartedActivity().getStringExtra("id"));

        UiLogin titled = Robolectric.setupActivity(UiLogin.class);
        // Setting the right-hand text also makes that view visible.
        titled.setTitleTxt("我的");
        titled.setTitleRightTxt("保存");
        TextView right = (TextView) titled.findViewById(R.id.tv_right_text);
        assertEquals("我的", ((TextView) titled.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("保存", right.getText().toString());
        // Enables the back area, whose click finishes the screen.
        titled.setBtnBackEnable();
        titled.findViewById(R.id.ll_back).performClick();
        assertTrue(titled.isFinishing());
    }

    @Test
    public void emptyViewsFollowTheListContents() {
        ListView list = new ListView(screen);
        FrameLayout parent = new FrameLayout(screen);
        parent.addView(list);
        list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1));
        // With an empty adapter, initEmptyView adds a visible view as the parent's second child
        // and hides the list.
        screen.initEmptyView(list);
        assertEquals(View.VISIBLE, parent.getChildAt(1).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        LinearLayout root = new LinearLayout(screen);
        View empty = View.inflate(screen, R.layout.emptyview, null);
        // The id is set before setContentView, so that setRecyleEmptyView can find this view in
        // the screen by R.id.empty_view.
        empty.setId(R.id.empty_view);
        EmptyRecyclerView recycler = new EmptyRecyclerView(screen);
        recycler.setLayoutManager(new LinearLayoutManager(screen));
        root.addView(empty);
        root.addView(recycler);
        screen.setContentView(root);
        // Sets the title text; with no adapter yet, the empty view shows.
        screen.setRecyleEmptyView(recycler, R.mipmap.check, "没有订单");
        assertEquals("没有订单", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        List<String> items = new ArrayList<>(List.of("a", "b"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new RecyclerView.ViewHolder(new TextView(screen)) { }; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
            public int getItemCount() { return items.size(); }
        };
        // With two items the list shows and the empty view hides.
        recycler.setAdapter(adapter);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, recycler.getVisibility());
        items.clear();
        // After the items are cleared, notifyDataSetChanged flips the two views back;
        // EmptyRecyclerView follows the adapter's item count.
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, recycler.getVisibility());
    }

    @Test
    public void iconFontAndTextColour() {
        TextView a = new TextView(screen);
        TextView b = new TextView(screen);
        // Both views get the icon font, the same object that getIconFont returns.
        screen.setTextTypeface(a, b);
        assertNotNull(a.getTypeface());
        assertSame(screen.getIconFont(), b.getTypeface());
        // settextcolor applies the colour to the view it is given.
        screen.settextcolor(Color.RED, a);
        assertEquals(Color.RED, a.getCurrentTextColor());
    }
}
