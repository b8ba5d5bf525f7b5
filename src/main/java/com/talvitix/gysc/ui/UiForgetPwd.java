/*
 * Password-reset screen that checks its form locally. The code button validates the phone number
 * and starts a 60-second countdown that locks the button. Submit checks the fields in order, then
 * opens UiLogin and finishes; the title-bar text also jumps to UiLogin. updatePwdSubmit posts a
 * login request through the base class, and the reply comes back in onResponseSuccess under
 * Config.task.TO_LOGIN. The countdown timer is created in init and cancelled in onDestroy.
 */
package com.talvitix.gysc.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseActivity;
import com.talvitix.gysc.base.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UiForgetPwd extends BaseActivity implements View.OnClickListener {

    private EditText etForgetPhone;
    private EditText etForgetPwd;
    private EditText etForgetPwdAgain;
    private EditText etForgetCode;
    private Button btnSubmit;
    private Button btnForgetCode;
    private TextView tvTitleRight;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_forget_pwd);
        init();
    }

    private void init() {
        etForgetPhone = (EditText) findViewById(R.id.et_forget_phone);
        etForgetPwd = (EditText) findViewById(R.id.et_forget_pwd);
        etForgetPwdAgain = (EditText) findViewById(R.id.et_forget_pwd_again);
        etForgetCode = (EditText) findViewById(R.id.et_forget_code);
        btnSubmit = (Button) findViewById(R.id.btn_forget_submit);
        btnForgetCode = (Button) findViewById(R.id.btn_forget_code);
        tvTitleRight = (TextView) findViewById(R.id.tv_right_text);

        setTitleTxt("忘记密码");
        setTitleRightTxt("登录");
        btnSubmit.setOnClickListener(this);
        btnForgetCode.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);

        //设置倒计时
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_code:
                // After trimming, only emptiness and length are tested, so "13800138000" passes
                // while a 10-character entry gets the format toast.
                String phone1 = etForgetPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    toast("您还未填写手机号");
                } else if (phone1.length() != 11) {
                    toast("手机号码格式不正确");
                } else {
                    // Starting the timer and showing the success toast are all this branch does.
                    // The button is locked by onTick, not here.
                    myCountDownTimer.start();
                    toast("获取成功");
                }
                break;
            case R.id.btn_forget_submit:
                // Because of trimming, spaces around an entry neither fill an empty field nor
                // count toward the 11-character phone length.
                String phone = etForgetPhone.getText().toString().trim();
                String pwd = etForgetPwd.getText().toString().trim();
                String pwdAgain = etForgetPwdAgain.getText().toString().trim();
                String code = etForgetCode.getText().toString().trim();

                // Checks stop at the first failure, each with one toast. An empty confirmation
                // reports the same mismatch as a differing one, and the code is checked only after
                // both passwords agree. Passing every check opens UiLogin and finishes this
                // screen.
                if (TextUtils.isEmpty(phone)) {
                    toast("您还未填写手机号");
                } else if (phone.length() != 11) {
                    toast("手机号码格式不正确");
                } else if (TextUtils.isEmpty(pwd)) {
                    toast("您还未填写密码");
                } else if (TextUtils.isEmpty(pwdAgain)) {
                    toast("两次密码不一致");
                } else if (!pwd.equals(pwdAgain)) {
                    toast("两次密码不一致");
                } else if (TextUtils.isEmpty(code)) {
                    toast("您还未填写验证码");
                } else {
                    startActivity(UiLogin.class);
                    finish();
                }
                break;
            case R.id.tv_right_text:
                startActivity(UiLogin.class);
                finish();
                break;
        }
    }

    /**
     * 提交登录请求
     *
     * @param messageLogin 是否为验证码登录
     */
    private void updatePwdSubmit(boolean messageLogin) {
        startProgressDialog("正在登录");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", etForgetPhone.getText().toString());
        // Sends the raw, untrimmed field text. The mobile number always goes out, with type "2"
        // and the code field or with type "1" and the password field.
        if (messageLogin) {
            params.put("type", "2");
            params.put("code", etForgetCode.getText().toString());
        } else {
            params.put("type", "1");
            params.put("passwd", etForgetPwd.getText().toString());
        }
        // The task id is what onResponseSuccess switches on; the two must stay equal.
        loadeData(Config.task.TO_LOGIN, Config.http.post, params, "https://api.shop.example/Store/Passport/login.html");
    }

    @Override
    public void onResponseSuccess(String result, int TaskId) {
        if (Config.DEBUG) {
            Log.e(TAG + "---Result---Success---" + TaskId, result.toString());
        }
        // Only TO_LOGIN is handled. A missing retval, user_id, token or type throws JSONException,
        // which is caught and printed.
        switch (TaskId) {
            case Config.task.TO_LOGIN:
                if (checkCode(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject retval = jsonObject.getJSONObject("retval");
                        String user_id = retval.getString("user_id");
                        String token = retval.getString("token");
                        boolean isStore = retval.getBoolean("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // Runs for every task id and after parse failures, so the dialog opened by updatePwdSubmit
        // closes on any successful response.
        stopProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish no longer touch btnForgetCode after the
        // activity is gone.
        myCountDownTimer.cancel();
    }

    /**
     * 继承 CountDownTimer
     * 重写 父类的方法 onTick() 、 onFinish()
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnForgetCode.setClickable(false);
            // Integer division truncates, so 59400 ms left shows "59s后重新获取".
            btnForgetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // 如果计时器正常结束，则执行此代码
            btnForgetCode.setText("重新获取");
            btnForgetCode.setClickable(true);
        }
    }
}
