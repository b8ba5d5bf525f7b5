/*
 * Stand-in for OkGo's StringCallback: receives the outcome of a request as text, on the Android
 * main thread.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** A 2xx reply; body is its text. */
    public abstract void onSuccess(String body, Call call, Response response);

    /**
     * Any other reply (response holds it, body still readable), or a failure with no reply
     * (response is null). e describes what went wrong. Does nothing unless overridden.
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
