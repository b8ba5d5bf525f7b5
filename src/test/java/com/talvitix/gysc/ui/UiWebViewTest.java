/*
 * Tests the in-app web view. setUp starts it with the shop address in the "url" extra and keeps
 * the shadow of its WebView. Through that shadow the tests reach the bridge registered as
 * "JavaScript", the chrome client and the page history. File requests are driven end to end:
 * started-for-result intents are read back and answered with receiveResult.
 */
package com.talvitix.gysc.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.TestSupport;
import com.talvitix.gysc.myinterface.JavaScript;
import com.talvitix.gysc.util.ReWebChomeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiWebViewTest {
    private static final String URL = "http://www.mall.example/mobile";
    private UiWebView activity;
    /**
     * The shadow exposes the last loaded URL, the registered interfaces, the chrome client and the
     * go-back counters.
     */
    private ShadowWebView web;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UiWebView.class, new Intent().putExtra("url", URL)).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private JavaScript bridge() {
        // The cast fails if the object registered under that name is not a JavaScript instance.
        return (JavaScript) web.getJavascriptInterface("JavaScript");
    }

    @Test
    public void loadsTheUrlItWasStartedWith() {
        assertEquals(URL, web.getLastLoadedUrl());
    }

    @Test
    public void theBridgeSetsTitleAndCloseAndCloseFinishes() throws Exception {
        // Called from another thread, as calls from a page arrive off the main thread; join waits
        // until the call returns.
        Thread page = new Thread(() -> bridge().JSInterfaceUi("{\"close\":true,\"title\":\"订单\"}"));
        page.start();
        page.join();
        // Runs anything the bridge posted to the main thread before the views are read.
        TestSupport.idle();
        assertEquals("订单", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        View close = activity.findViewById(R.id.tv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageReachesEveryBridgeMethodAndSharesTheUrlThroughAChooser() throws Exception {
        // isAnnotationPresent confirms each method carries JavascriptInterface, which WebView
        // requires before a page can call it on API 17 and later.
        Class<?> own = bridge().getClass();
        for (java.lang.reflect.Method m : new java.lang.reflect.Method[]{own.getMethod("JSInterfaceUi", String.class),
                own.getMethod("showTitle", String.class), own.getMethod("showClose", boolean.class),
                own.getMethod("showShare", String.class, String.class, String.class, String.class, String.class)}) {
            assertTrue(m.getName(), m.isAnnotationPresent(JavascriptInterface.class));
        }
        // Only the first two arguments, the address and its title, are checked in the shared text.
        bridge().showShare("http://www.mall.example/goods/1", "好货", "分享到", "7", "1");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.mall.example/goods/1"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("好货"));
    }

    @Test
    public void fileRequestsOpenAPickerAndGetThePickBack() {
        ReWebChomeClient chrome = (ReWebChomeClient) web.getWebChromeClient();
        Uri picked = Uri.parse("content://media/external/images/1");
        // Both callback kinds add to this one list, so indexes 0, 1 and 2 match the three requests
        // in order.
        List<Object> got = new ArrayList<>();

        ValueCallback<Uri[]> many = got::add;
        // A true result means the client took the request; the WebView and params arguments are
        // null here.
        assertTrue(chrome.onShowFileChooser(null, many, null));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // receiveResult answers the picker's own request code, so the result reaches the callback
        // that asked.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, (Uri[]) got.get(0));

        ValueCallback<Uri> one = got::add;
        chrome.openFileChooser(one, "image/*");
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The MIME type given to the two-argument variant is set on the picker intent.
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got.get(1));

        chrome.openFileChooser(one);
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelled with no data: the callback still fires, with null, giving the third entry.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(3, got.size());
        assertNull(got.get(2));
    }

    @Test
    public void backGoesBackInThePageBeforeLeaving() {
        // With history, back goes back once in the page and keeps the screen open.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Without history, back leaves the screen.
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
