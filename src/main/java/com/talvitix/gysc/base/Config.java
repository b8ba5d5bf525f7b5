/*
 * Holds app-wide settings as static values: a cache directory on external storage, a debug switch,
 * the server's request URLs, permission request codes, numeric ids for each request, and flags for
 * the HTTP method. Nested classes group these values by purpose, and callers read them directly,
 * without creating an instance.
 */
package com.talvitix.gysc.base;

import android.os.Environment;

public class Config {
    /**
     * Built once, when the class loads, by appending a sub-path to the external storage root; it
     * is not final, so any code can reassign it.
     */
    public static String dircache = Environment.getExternalStorageDirectory() + "/shopapp/chace/";
    /**
     * Non-final, so it can be switched at run time and every reader sees the change.
     */
    public static boolean DEBUG = true;

    public static final class api {
        public static final String base = "https://store-api.example/";
        public static final String basenohttps = "http://store-api.example/";

        /**
         * Image URLs start from the plain-http base rather than the https one.
         */
        public static final String baseImage = basenohttps;
        //获取登录验证码
        public static final String GET_LOGIN_CODE = base + "Store/Passport/sendMsg.html";
        /**
         * The token request has no comment of its own but uses the same https base as the other
         * requests.
         */
        public static final String GET_TOKEN = base + "Store/Passport/getToken.html";
        //登录
        public static final String TO_LOGIN = base + "Store/Passport/login.html";
        //忘记密码
        public static final String USER_FORGET_PWD = base + "Store/Passport/forget.html";
        //修改密码
        public static final String ATLTER_PWD = base + "Store/Passport/setPasswd.html";

    }

    /**
     * Consecutive, distinct request codes, so a permission result callback can tell which request
     * it is answering.
     */
    public static final class permisstionCode {
        public static final int WRITE_EXTERNAL_STORAGE = 0x2711;
        public static final int READ_EXTERNAL_STORAGE = 0x2712;
        public static final int SEND_SMS = 0x2713;
        public static final int RECEIVE_SMS = 0x2714;
        public static final int READ_SMS = 0x2715;
        public static final int RECEIVE_WAP_PUSH = 0x2716;
        public static final int RECEIVE_MMS = 0x2717;
        public static final int READ_CELL_BROADCASTS = 0x2718;
        public static final int BODY_SENSORS = 0x2719;
        public static final int READ_PHONE_STATE = 0x271a;
        public static final int CALL_PHONE = 0x271b;
        public static final int READ_CALL_LOG = 0x271c;
        public static final int WRITE_CALL_LOG = 0x271d;
        public static final int ADD_VOICEMAIL = 0x271e;
        public static final int USE_SIP = 0x271f;
        public static final int PROCESS_OUTGOING_CALLS = 0x2720;
        public static final int RECORD_AUDIO = 0x2721;
        public static final int ACCESS_FINE_LOCATION = 0x2722;
        public static final int ACCESS_COARSE_LOCATION = 0x2723;
        public static final int READ_CONTACTS = 0x2724;
        public static final int WRITE_CONTACTS = 0x2725;
        public static final int GET_ACCOUNTS = 0x2726;
        public static final int CAMERA = 0x2727;
        public static final int READ_CALENDAR = 0x2728;
        public static final int WRITE_CALENDAR = 0x2729;

    }

    /**
     * 总共多少个请求都保存在这里
     */
    public static final class task {
        //登录验证码
        public static final int GET_LOGIN_CODE = 1001;
        //登录
        public static final int TO_LOGIN = 1000;
        //忘记密码
        public static final int USER_FORGET_PWD = 1002;
        //修改密码
        public static final int ATLTER_PWD = 1003;
        /**
         * These two ids break the 1000-1003 run, so a new task id must be checked against every
         * existing value to stay unique.
         */
        public static final int GET_VERSION_CODE = 1015;
        public static final int GET_TOKEN = 1048;

    }

    /**
     * Flags for the request method: 1 means POST and 0 means GET.
     */
    public static final class http {
        public static final int post = 1;
        public static final int get = 0;

    }

}
