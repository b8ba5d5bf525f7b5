/*
 * Stand-in for xUtils' x entry point.
 * x.view().inject(activity) does nothing: the project declares no xUtils injection annotations
 * (no @ContentView, @ViewInject or @Event), so there is nothing to bind.
 * x.http().get/post send a RequestParams through the OkGo stand-in (same OkHttpClient, same
 * main-thread delivery) and report onSuccess(text) for a 2xx reply, else onError(throwable, false),
 * then onFinished().
 */
package org.xutils;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import okhttp3.Call;
import okhttp3.Response;

public final class x {

    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class ViewInjector {
        /** Nothing to bind: the project declares no injection annotations. */
        public void inject(Activity activity) {
        }
    }

    public static class HttpManager {

        /** The body parameters go into the query string (files are not sent). */
        public void get(RequestParams params, Callback.CommonCallback<String> callback) {
            send(OkGo.get(params.getUrl()), params, callback);
        }

        /** The body parameters are sent multipart when params.isMultipart(), else as a form. */
        public void post(RequestParams params, Callback.CommonCallback<String> callback) {
            send(OkGo.post(params.getUrl()).multipart(params.isMultipart()), params, callback);
        }

        private void send(BaseRequest<?> request, RequestParams params,
                          final Callback.CommonCallback<String> callback) {
            request.headers(params.getHeaders()).params(params.getBodyParams()).execute(new StringCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    callback.onSuccess(body);
                    callback.onFinished();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onError(e, false);
                    callback.onFinished();
                }
            });
        }
    }
}
