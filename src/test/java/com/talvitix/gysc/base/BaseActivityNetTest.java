/*
 * Drives BaseActivity's and BaseFragment's network calls against a local MockWebServer and checks
 * both what is sent and what is delivered. A Host subclass records each reply as "id:body" and
 * each error as "id!message". Tests wait on that list through TestSupport.await, because replies
 * come from OkHttp's threads and reach the callbacks through the main looper. The token-expiry
 * tests swap OkGo's shared client for one whose interceptor points every call at the mock server,
 * and restore the original in finally. setUp stores the token, user id and device id that the
 * header checks expect.
 */
package com.talvitix.gysc.base;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.ui.UiHome;
import com.talvitix.gysc.util.MD5;
import com.talvitix.gysc.util.SharedPreferencesUtils;
import com.talvitix.gysc.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** loadeData, reGetToken and loadeData_obj as a screen uses them, against a local MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityNetTest {

    /** A screen as the app writes them: it overrides the two response callbacks. */
    public static class Host extends BaseActivity {
        /**
         * One entry per callback, in arrival order: "7:body" for a reply and "3!message" for an
         * error. Tests read the entries by index.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onResponseSuccess(String result, int TaskId) {
            // Calls the base first, so BaseActivity's own handling still runs before the entry is
            // recorded.
            super.onResponseSuccess(result, TaskId);
            results.add(TaskId + ":" + result);
        }

        @Override
        public void onResponseError(int TaskId, String error) {
            super.onResponseError(TaskId, error);
            results.add(TaskId + "!" + error);
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and tearDown
     * shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<Host> controller;
    private Host host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetToasts();
        // Started before any url() call, because server.url needs the bound port.
        server.start();
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        // These three values feed the request headers: the token goes out as is, the user id as
        // storeId, and the MD5 digest of the device id as machine.
        SharedPreferencesUtils.saveUserToken(host, "tok1");
        SharedPreferencesUtils.saveUserId(host, "42");
        SharedPreferencesUtils.saveDeviceId(host, "dev-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Absolute URL on the mock server for a path, such as "/list".
     */
    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * The one caller parameter every test sends; loadeData adds version and machine to it.
     */
    private Map<String, String> params() {
        Map<String, String> p = new HashMap<>();
        p.put("mobile", "13800138000");
        return p;
    }

    @Test
    public void getSendsParamsAndHeadersAndDeliversTheReplyByTaskId() throws Exception {
        // The reply is queued before the call, and MockWebServer answers requests in queue order.
        server.enqueue(new MockResponse().setBody("{\"code\":1000,\"retval\":\"ok\"}"));
        host.loadeData(7, Config.http.get, params(), url("/list"));
        // Waits up to 5 seconds and returns null if nothing arrived, which makes the next line
        // throw.
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl sent = req.getRequestUrl();
        assertEquals("GET", req.getMethod());
        assertEquals("13800138000", sent.queryParameter("mobile"));
        // version and machine come from loadeData, not from params().
        assertEquals("1.0", sent.queryParameter("version"));
        assertEquals(MD5.getMessageDigest("dev-1".getBytes()), sent.queryParameter("machine"));
        assertEquals(MD5.getMessageDigest("dev-1".getBytes()), req.getHeader("machine"));
        assertEquals("tok1", req.getHeader("token"));
        assertEquals("42", req.getHeader("storeId"));
        assertEquals("1.0", req.getHeader("version"));
        // apitoken is derived from the token and the request's own timestamp header. The test
        // therefore recomputes it from what was sent instead of fixing a time.
        assertEquals(StringUtil.EncriptData(host, "tok1", req.getHeader("timestamp")), req.getHeader("apitoken"));
        // Delivery is asynchronous, so the list is polled while the main looper runs.
        TestSupport.await(() -> !host.results.isEmpty());
        assertEquals("7:{\"code\":1000,\"retval\":\"ok\"}", host.results.get(0));
    }

    @Test
    public void postSendsAFormAndWithHttpParamsAMultipartBody() throws Exception {
        // Two replies are queued, one for the form post and one for the multipart upload that
        // follows.
        server.enqueue(new MockResponse().setBody("{\"code\":1000}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1000}"));
        host.loadeData(1, Config.http.post, params(), url("/login"));
        RecordedRequest form = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", form.getMethod());
        String body = form.getBody().readUtf8();
        // Without HttpParams the body is URL-encoded form fields, so each pair appears as
        // name=value.
        assertTrue(body, body.contains("mobile=13800138000") && body.contains("version=1.0"));

        File upload = File.createTempFile("pic", ".jpg");
        Files.write(upload.toPath(), "JPEGDATA".getBytes());
        HttpParams files = new HttpParams();
        files.put("file", upload);
        // Passing HttpParams switches to multipart: each field becomes a named part and the file
        // bytes are sent raw.
        host.loadeData(2, Config.http.post, params(), url("/upload"), files);
        RecordedRequest multipart = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(multipart.getHeader("Content-Type").startsWith("multipart/form-data"));
        String parts = multipart.getBody().readUtf8();
        assertTrue(parts, parts.contains("name=\"mobile\"") && parts.contains("JPEGDATA"));
        TestSupport.await(() -> host.results.size() == 2);
    }

    @Test
    public void anHttpErrorReachesOnResponseErrorAndIsLoggedToAFile() throws Exception {
        // The storage permission and a mounted state let the error path write its log file.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        host.loadeData(3, Config.http.get, params(), url("/fail"));
        TestSupport.await(() -> !host.results.isEmpty());
        String error = host.results.get(0);
        // The error text reads url:…errorCode:500…Text:boom, and the Host puts the task id and "!"
        // in front of it.
        assertTrue(error, error.startsWith("3!url:") && error.contains("errorCode:500") && error.endsWith("Text:boom"));
        File[] logs = new File(Config.dircache + "log/").listFiles();
        // Expects exactly one file, so the log folder must hold nothing left over from before this
        // test.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("net-error-"));
        // substring(2) drops the "3!" that the Host adds, leaving the text that was written to the
        // file.
        assertEquals(error.substring(2), new String(Files.readAllBytes(logs[0].toPath())));
    }

    @Test
    public void offlineNothingIsSentAndTheErrorSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes loadeData stop before anything is sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        host.loadeData(4, Config.http.get, params(), url("/x"));
        // Read without waiting, because the offline error reaches onResponseError synchronously
        // inside loadeData.
        assertEquals("4!网络连接不可用", host.results.get(0));
        assertEquals("网络连接不可用", TestSupport.lastToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void destroyingTheScreenCancelsItsCalls() throws Exception {
        // The 1-second header delay keeps the call in flight while the screen is destroyed.
        server.enqueue(new MockResponse().setBody("{\"code\":1000}").setHeadersDelay(1, TimeUnit.SECONDS));
        host.loadeData(5, Config.http.get, params(), url("/slow"));
        // Makes sure the request has reached the server before destroying, so there is a running
        // call to cancel.
        server.takeRequest(5, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Destroying the screen must cancel its calls, leaving OkGo's dispatcher with none
        // running.
        TestSupport.await(() -> client.dispatcher().runningCallsCount() == 0);
        // Waits past the 1-second delay, then drains the looper, so any reply that slipped through
        // would already be in results.
        Thread.sleep(1200);
        TestSupport.idle();
        assertTrue(host.results.isEmpty());
    }

    /** Sends every call of the app to the mock server, so the token URL fixed in the code stays local. */
    private void setClient(OkHttpClient client) throws Exception {
        // OkGo keeps its client in a private field of its singleton. Replacing it affects every
        // later call in the process until the original is set back.
        Field f = OkGo.class.getDeclaredField("client");
        f.setAccessible(true);
        f.set(OkGo.getInstance(), client);
    }

    private RecordedRequest nextRequest() throws Exception {
        // Counting before waiting ties the wait to a new request, so the untimed takeRequest below
        // has something to take and does not block.
        int before = server.getRequestCount();
        TestSupport.await(() -> server.getRequestCount() > before);
        return server.takeRequest();
    }

    private void routeAllCallsToServer() throws Exception {
        // Rewrites only the scheme, host and port and keeps the path and query. Assertions can
        // therefore still tell the token call (/Store/Passport/getToken.html) from the screen's
        // own call.
        setClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                .build())).build());
    }

    @Test
    public void expiredTokenIsRefreshedThenTheCallResentOr1033DeliveredAtOnce() throws Exception {
        // Saved so that finally can put it back even when an assertion fails.
        OkHttpClient original = OkGo.getInstance().getOkHttpClient();
        routeAllCallsToServer();
        try {
            // Queue order matters here: 1032 answers /orders, the token reply answers the refresh,
            // and the third reply answers the resend.
            server.enqueue(new MockResponse().setBody("{\"code\":1032}"));
            server.enqueue(new MockResponse().setBody("{\"code\":1000,\"retval\":{\"token\":\"tok2\"}}"));
            server.enqueue(new MockResponse().setBody("{\"code\":1000,\"retval\":\"again\"}"));
            host.loadeData(8, Config.http.get, params(), url("/orders"));
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/Store/Passport/getToken.html", nextRequest().getRequestUrl().encodedPath());
            RecordedRequest resent = nextRequest();
            assertEquals("/orders", resent.getRequestUrl().encodedPath());
            assertEquals("tok2", resent.getHeader("token"));
            // The resend keeps the first call's timestamp but uses tok2, so apitoken is recomputed
            // from tok2 and that same timestamp.
            assertEquals(first.getHeader("timestamp"), resent.getHeader("timestamp"));
            assertEquals(StringUtil.EncriptData(host, "tok2", first.getHeader("timestamp")), resent.getHeader("apitoken"));
            TestSupport.await(() -> !host.results.isEmpty());
            // Only the resend's reply reaches the callback; the 1032 reply is not delivered.
            assertEquals("8:{\"code\":1000,\"retval\":\"again\"}", host.results.get(0));
            assertEquals("tok2", SharedPreferencesUtils.getUserToken(host));

            // 1033 goes to the callback at once while the refresh runs beside it, storing tok3
            // without a resend.
            server.enqueue(new MockResponse().setBody("{\"code\":1033,\"retval\":\"now\"}"));
            server.enqueue(new MockResponse().setBody("{\"code\":1000,\"retval\":{\"token\":\"tok3\"}}"));
            host.loadeData(9, Config.http.post, params(), url("/orders"));
            // Waits for both the delivered reply and the stored token, since they finish on
            // different calls.
            TestSupport.await(() -> host.results.size() == 2 && "tok3".equals(SharedPreferencesUtils.getUserToken(host)));
            assertEquals("9:{\"code\":1033,\"retval\":\"now\"}", host.results.get(1));
            Thread.sleep(200);
            TestSupport.idle();
            // Five requests in all: three from the 1032 round, then the 1033 call and its refresh.
            // The short sleep and idle give a stray resend time to show up.
            assertEquals(5, server.getRequestCount());
        } finally {
            setClient(original);
        }
    }

    /** Takes the call that got 1032 and the token call, and returns the resend. */
    private RecordedRequest takeTheResend() throws Exception {
        // Timed take for the first call, which may not have reached the server yet; the two
        // counting waits follow.
        server.takeRequest(5, TimeUnit.SECONDS);
        nextRequest();
        return nextRequest();
    }

    /** 1032, a new token, then a resend reply that breaks off in its body, so its callback gets no response object. */
    private void enqueueExpiryTokenAndABrokenResend() {
        server.enqueue(new MockResponse().setBody("{\"code\":1032}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1000,\"retval\":{\"token\":\"tok2\"}}"));
        // The connection drops while the body is being sent, so the resend fails on the client
        // side.
        server.enqueue(new MockResponse().setBody("{\"code\":1000}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
    }

    @Test
    public void anExpiredUploadIsResentAsAPostWithItsFilesAndABrokenResendIsAnError() throws Exception {
        OkHttpClient original = OkGo.getInstance().getOkHttpClient();
        routeAllCallsToServer();
        try {
            File upload = File.createTempFile("pic", ".jpg");
            Files.write(upload.toPath(), "JPEGDATA".getBytes());
            HttpParams files = new HttpParams();
            files.put("file", upload);
            enqueueExpiryTokenAndABrokenResend();
            // Task 12 posts a form with a file; after 1032, the resend must carry the same method
            // and the same file.
            host.loadeData(12, Config.http.post, params(), url("/upload"), files);
            RecordedRequest resent = takeTheResend();
            assertEquals("POST /upload", resent.getMethod() + " " + resent.getRequestUrl().encodedPath());
            assertTrue(resent.getBody().readUtf8().contains("JPEGDATA"));
            TestSupport.await(() -> !host.results.isEmpty());
            // The broken resend is reported through onResponseError, which gives an entry starting
            // with "12!".
            assertTrue(host.results.get(0).startsWith("12!"));
        } finally {
            setClient(original);
        }
    }

    @Test
    public void aFragmentResendsAPostAfterARefreshAndEndsAFailedRefreshOrResendWithAnError() throws Exception {
        OkHttpClient original = OkGo.getInstance().getOkHttpClient();
        routeAllCallsToServer();
        try {
            UiHome home = Robolectric.setupActivity(UiHome.class);
            // UiHome hosts a BaseFragment in R.id.content, and its calls go through the same
            // network path as the activity's.
            BaseFragment frag = (BaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
            enqueueExpiryTokenAndABrokenResend();
            // Opening the dialog gives the test a signal: the call has ended once the host's
            // progressDialogs is back to null.
            frag.startProgressDialog("加载中");
            frag.loadeData(14, Config.http.post, params(), url("/frag"));
            RecordedRequest resent = takeTheResend();
            assertEquals("POST", resent.getMethod());
            assertTrue(resent.getBody().readUtf8().contains("mobile=13800138000"));
            TestSupport.await(() -> home.progressDialogs == null);

            // The refresh itself refused, then failed: each time the call still ends.
            for (MockResponse refresh : new MockResponse[]{new MockResponse().setBody("{\"code\":1100,\"msg\":\"拒绝\"}"),
                    new MockResponse().setResponseCode(500)}) {
                // Each round queues 1032 followed by the refresh reply: first a refusal with code
                // 1100, then HTTP 500. In both rounds the dialog must still close.
                server.enqueue(new MockResponse().setBody("{\"code\":1032}"));
                server.enqueue(refresh);
                frag.startProgressDialog("加载中");
                frag.loadeData(15, Config.http.get, params(), url("/frag"));
                TestSupport.await(() -> home.progressDialogs == null);
            }
        } finally {
            setClient(original);
        }
    }

    @Test
    public void loadeDataObjSendsMultipartFieldsWithTheCookie() throws Exception {
        // The saved cookie is expected back in the Cookie header of loadeData_obj calls.
        SharedPreferencesUtils.saveUserCookie(host, "sid=abc");
        server.enqueue(new MockResponse().setBody("done"));
        Map<String, Object> fields = new HashMap<>();
        // Values are Objects; the Integer 3 reaches the GET query as the string "3".
        fields.put("count", 3);
        host.loadeData_obj(6, Config.http.post, fields, url("/obj"));
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        // loadeData_obj posts multipart form data even without files, and adds version the way
        // loadeData does.
        assertTrue(req.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertEquals("sid=abc", req.getHeader("Cookie"));
        assertEquals(MD5.getMessageDigest("dev-1".getBytes()), req.getHeader("machine"));
        String body = req.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"count\"") && body.contains("name=\"version\""));
        TestSupport.await(() -> !host.results.isEmpty());
        assertEquals("6:done", host.results.get(0));

        server.enqueue(new MockResponse().setBody("got"));
        // With GET, the same fields go into the query string.
        host.loadeData_obj(10, Config.http.get, fields, url("/obj"));
        RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("3", get.getRequestUrl().queryParameter("count"));
        assertEquals("sid=abc", get.getHeader("Cookie"));
        TestSupport.await(() -> host.results.size() == 2);
    }

    @Test
    public void aFragmentLoadsThroughTheSameHeadersAndClosesTheDialog() throws Exception {
        UiHome home = Robolectric.setupActivity(UiHome.class);
        BaseFragment frag = (BaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // A 404 still ends the call and closes the dialog.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("none"));
        frag.startProgressDialog("加载中");
        frag.loadeData(11, Config.http.post, params(), url("/frag"));
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("tok1", req.getHeader("token"));
        assertTrue(req.getBody().readUtf8().contains("mobile=13800138000"));
        TestSupport.await(() -> home.progressDialogs == null);
    }
}
