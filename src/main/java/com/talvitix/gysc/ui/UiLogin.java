/*
 * Login screen that validates phone and password locally. When both pass, it opens UiWebView with
 * a fixed "url" extra and finishes; the forgot-password link opens UiForgetPwd and finishes. login
 * builds a POST request tagged Config.task.TO_LOGIN, and onResponseSuccess parses the retval
 * fields of the reply.
 */
package com.talvitix.gysc.ui;

import android.os.Bundle;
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

public class UiLogin extends BaseActivity implements View.OnClickListener {

    private EditText etLoginPhone;
    private EditText etLoginPwd;
    private Button btnLogin;
    private TextView tvToRegister;
    private TextView tvToForgetPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        init();
    }

    private void init() {
        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvToRegister = (TextView) findViewById(R.id.tv_toReg);
        tvToForgetPwd = (TextView) findViewById(R.id.tv_toForgetPwd);

        setTitleTxt("登录");
        btnLogin.setOnClickListener(this);
        tvToForgetPwd.setOnClickListener(this);
        tvToRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Read without trimming, so spaces count toward the 11-character length: a
                // 10-digit number with a trailing space passes the format check.
                String phone = etLoginPhone.getText().toString();
                String pwd = etLoginPwd.getText().toString();
                // The first failing check toasts and stops. Only a non-empty 11-character phone
                // with a non-empty password reaches the navigation branch.
                if (TextUtils.isEmpty(phone)) {
                    toast("您还未填写手机号");
                } else if (phone.length() != 11) {
                    toast("手机号码格式不正确");
                } else if (TextUtils.isEmpty(pwd)) {
                    toast("您还未填写密码");
                } else {
                    // The map goes through the base class's startActivity overload, with the page
                    // address under the "url" key.
                    Map<String, String> map = new HashMap<>();
                    map.put("url", "http://www.mall.example/mobile");
                    startActivity(UiWebView.class, map);
                    finish();
                }
                break;
            case R.id.tv_toForgetPwd:
                startActivity(UiForgetPwd.class);
                finish();
                break;
        }
    }

    /**
     * 登录
     */
    private void login(boolean messageLogin) {
        startProgressDialog("正在登录");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", etLoginPhone.getText().toString());
        // The mobile number is always sent. With messageLogin the password field's text goes out
        // as "code" with type "2", otherwise as "passwd" with type "1".
        if (messageLogin) {
            params.put("type", "2");
            params.put("code", etLoginPwd.getText().toString());
        } else {
            params.put("type", "1");
            params.put("passwd", etLoginPwd.getText().toString());
        }
        // The task id must match the case in onResponseSuccess.
        loadeData(Config.task.TO_LOGIN, Config.http.post, params, "https://api.shop.example/Store/Passport/login.html");
    }

    @Override
    public void onResponseSuccess(String result, int TaskId) {
        if (Config.DEBUG) {
            Log.e(TAG + "---Result---Success---" + TaskId, result.toString());
        }
        // Only TO_LOGIN is handled. Parsing stops at the first missing or mistyped retval field,
        // and the JSONException is caught and printed.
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

        // Closes the progress dialog for every task id, even when checkCode fails or parsing
        // throws.
        stopProgressDialog();
    }

}
