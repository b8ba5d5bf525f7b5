/*
 * Exercises the login form: login fills phone and password and clicks the button. Each test checks
 * either the web shop intent or the toast for the first invalid field. Toasts are cleared before
 * each activity is created.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.widget.EditText;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiLoginTest {
    private UiLogin activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetToasts();
        // setupActivity creates, starts and resumes the screen, so its views are ready.
        activity = Robolectric.setupActivity(UiLogin.class);
    }

    private void login(String phone, String pwd) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void validInputOpensTheWebShopWithItsUrl() {
        login("13800138000", "secret");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UiWebView.class.getName(), next.getComponent().getClassName());
        // The shop address travels in the "url" extra, the same key UiWebView reads in its own
        // test.
        assertEquals("http://www.mall.example/mobile", next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFirstFaultIsToastedAndNothingOpens() {
        // With both fields empty only the phone message appears, so the phone is checked first.
        login("", "");
        assertEquals("您还未填写手机号", TestSupport.lastToast());
        login("1380013800", "secret");
        assertEquals("手机号码格式不正确", TestSupport.lastToast());
        login("13800138000", "");
        assertEquals("您还未填写密码", TestSupport.lastToast());
        // None of the three failed logins started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheResetScreen() {
        activity.findViewById(R.id.tv_toForgetPwd).performClick();
        assertEquals(UiForgetPwd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
