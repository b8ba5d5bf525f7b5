/*
 * Shows toasts with a custom layout and suppresses a message that was shown less than two seconds
 * ago. A single shared instance, created by getInstance, holds the Context used to inflate and
 * show toasts. It also holds a map of last show times keyed by message text or string resource id.
 */
package com.talvitix.gysc.util;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitix.gysc.R;

import java.util.HashMap;

public class ToastUtils extends Application {
    protected static Toast t = null;
    protected static Toast t1 = null;
    private static ToastUtils toast = null;
    // Last show time per message, used to suppress repeats within 2 seconds.
    private HashMap<Object, Long> map = new HashMap<Object, Long>();
    Context context;

    private ToastUtils(Context context) {
        this.context = context;
    }

    public static ToastUtils getInstance(Context context) {
        // Only the first call's context is kept; later contexts are ignored, and the static
        // instance holds on to that first context.
        if (toast == null) {
            toast = new ToastUtils(context);
        }
        return toast;
    }

    public void makeText(int res) {
        makeText(res, Toast.LENGTH_SHORT);
    }

    public void makeText(String str) {
        makeText(str, Toast.LENGTH_SHORT);
    }

    public void makeText(String str, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_background, null);
        TextView text = (TextView) v.findViewById(R.id.text);
        text.setText(str);

        // A message is shown when it has never been shown or was last shown over 2000 ms ago. For
        // example, after a show at 0 ms, a repeat at 1500 ms is skipped and one at 2100 ms is
        // shown. The time is recorded only when a toast is shown, so skipped calls do not extend
        // the window.
        if (map.get(str) == null || (System.currentTimeMillis() - map.get(str)) > 2000) {
            t = new Toast(context);
            t.setDuration(type);
            t.setView(v);
            t.show();
            map.put(str, System.currentTimeMillis());
        }
    }

    public void makeText(int res, int type) {
        // Resource ids are boxed Integer keys, so they never match a String key even when the text
        // is the same.
        if (map.get(res) == null || (System.currentTimeMillis() - map.get(res)) > 2000) {
            View v = LayoutInflater.from(context).inflate(R.layout.toast_background, null);
            TextView text = (TextView) v.findViewById(R.id.text);
            String str = context.getString(res);
            text.setText(str);
            t = new Toast(context);
            t.setDuration(type);
            t.setView(v);
            t.show();
            map.put(res, System.currentTimeMillis());
        }
    }
}
