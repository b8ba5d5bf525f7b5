/*
 * Drives the password-reset screen under Robolectric, with a fresh activity built by setUp before
 * each test. Tests fill the four fields through type and press a button through click, then check
 * the toast that click returns. submit always sets every field before its one click, so each case
 * controls all four inputs. assertOpenedLogin checks that the next started intent targets UiLogin
 * and that the screen is finishing.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiForgetPwdTest {
    /**
     * Rebuilt for each test, so state such as a running code countdown never carries over between
     * tests.
     */
    private UiForgetPwd activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so every view the helpers look up already exists.
        activity = Robolectric.buildActivity(UiForgetPwd.class, new Intent()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks with a fresh toast record (ToastUtils hides repeats within 2 s) and returns the toast shown, or null. */
    private String click(int id) throws Exception {
        // Both toast records are cleared so the returned text can only come from this click, not
        // from an earlier one.
        TestSupport.resetToasts();
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return TestSupport.lastToast();
    }

    private String submit(String phone, String pwd, String again, String code) throws Exception {
        type(R.id.et_forget_phone, phone);
        type(R.id.et_forget_pwd, pwd);
        type(R.id.et_forget_pwd_again, again);
        type(R.id.et_forget_code, code);
        return click(R.id.btn_forget_submit);
    }

    private void assertOpenedLogin() {
        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // would see the next start or null.
        assertEquals(UiLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void validSubmitReturnsToLogin() throws Exception {
        assertNull(submit("13800138000", "secret", "secret", "1234"));
        assertOpenedLogin();
    }

    @Test
    public void submitStopsAtTheFirstFault() throws Exception {
        // Each call breaks one field and keeps the earlier ones valid, which pins the order of
        // checks: phone empty, phone format (ten digits here), password empty, mismatch, code
        // empty. An empty confirmation also yields the mismatch message.
        assertEquals("您还未填写手机号", submit("", "secret", "secret", "1234"));
        assertEquals("手机号码格式不正确", submit("1380013800", "secret", "secret", "1234"));
        assertEquals("您还未填写密码", submit("13800138000", "", "secret", "1234"));
        assertEquals("两次密码不一致", submit("13800138000", "secret", "", "1234"));
        assertEquals("两次密码不一致", submit("13800138000", "secret", "secret2", "1234"));
        assertEquals("您还未填写验证码", submit("13800138000", "secret", "secret", ""));
        // Checked once after all six failures: any start by one of them would still be queued
        // here.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getCodeChecksThePhoneThenCountsDownSixtySeconds() throws Exception {
        Button code = activity.findViewById(R.id.btn_forget_code);
        // click clears the toast record each time, so the same screen can toast twice in a row and
        // both are read.
        assertEquals("您还未填写手机号", click(R.id.btn_forget_code));
        type(R.id.et_forget_phone, "1380013800");
        assertEquals("手机号码格式不正确", click(R.id.btn_forget_code));
        // A rejected phone leaves the button clickable, so no countdown was started.
        assertTrue(code.isClickable());
        type(R.id.et_forget_phone, "13800138000");
        click(R.id.btn_forget_code);
        TestSupport.idleFor(1000);
        // One second in, the label reads 59, so the countdown starts from 60 and ticks once a
        // second; the further 60000 ms (61 s in all) is enough for it to end and restore the
        // label.
        assertEquals("59s后重新获取", code.getText().toString());
        assertFalse(code.isClickable());
        TestSupport.idleFor(60000);
        assertEquals("重新获取", code.getText().toString());
        assertTrue(code.isClickable());
    }

    @Test
    public void theTitleNamesTheScreenAndItsRightTextReturnsToLogin() throws Exception {
        assertEquals("忘记密码", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        TextView right = activity.findViewById(R.id.tv_right_text);
        // isShown also requires every ancestor to be visible, not only the view itself.
        assertTrue(right.isShown());
        assertEquals("登录", right.getText().toString());
        right.performClick();
        assertOpenedLogin();
    }
}
