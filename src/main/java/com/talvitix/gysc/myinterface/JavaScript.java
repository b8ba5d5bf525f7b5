/*
 * Bridge object whose @JavascriptInterface methods page script can call once the object is
 * registered with a WebView. JSInterfaceUi unpacks one JSON message and passes its two fields on
 * to showClose and showTitle, while the other entry points take plain arguments.
 */
package com.talvitix.gysc.myinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * JS接口
 */
public class JavaScript {
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public JavaScript(Context context) {
        this.context = context;
    }

    /**
     * Reads "close" before "title". If either key is missing or has the wrong type, the
     * JSONException is caught and printed, and neither handler is called.
     */
    @JavascriptInterface
    public void JSInterfaceUi(String json) {
        boolean close = false;
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            close = jsonObject.getBoolean("close");
            title = jsonObject.getString("title");

            //调用本地方法，传回参数
            showClose(close);
            showTitle(title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示关闭按钮
     *
     * @param show
     */
    @JavascriptInterface
    public void showClose(boolean show) {

    }

    /**
     * 显示标题
     *
     * @param json
     */
    @JavascriptInterface
    public void showTitle(String json) {

    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void showShare(String url, String title, String shareTips, String share_memid, String shareType) {

    }
}
