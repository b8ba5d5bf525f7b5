/*
 * Stand-in for what OkGo's GET and POST requests share: url, tag, headers and params, and execute,
 * which sends the call on OkGo's shared OkHttpClient and reports to a StringCallback on the main
 * thread. R is the subclass, so every setter returns it for chaining.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers = headers;
        return self();
    }

    public R params(HttpParams params) {
        this.params.getTexts().putAll(params.getTexts());
        this.params.getFiles().putAll(params.getFiles());
        return self();
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    /** Adds the url, method and body to a builder that already holds the tag and headers. */
    protected abstract Request build(Request.Builder builder);

    public void execute(final StringCallback callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.getAll().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        OkGo.getInstance().getOkHttpClient().newCall(build(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, off the main thread, and kept as a buffered copy so
                    // an error handler can still read it.
                    ResponseBody body = ResponseBody.create(response.body().contentType(), response.body().bytes());
                    Response buffered = response.newBuilder().body(body).build();
                    if (buffered.isSuccessful()) {
                        deliver(call, callback, body.string(), buffered, null);
                    } else {
                        deliver(call, callback, null, buffered,
                                new Exception("HTTP " + buffered.code() + " " + buffered.message()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /** Reports on the main thread: onSuccess when error is null, else onError; nothing if cancelled. */
    private static void deliver(final Call call, final StringCallback callback, final String text,
                                final Response response, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(text, call, response);
                } else {
                    callback.onError(call, response, error);
                }
            }
        });
    }
}
