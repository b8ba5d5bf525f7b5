/*
 * Routes a WebView's file-chooser requests to a callback supplied by the host, covering both the
 * older openFileChooser forms and onShowFileChooser. All three openFileChooser overloads funnel
 * into the two-argument form, which passes the single-Uri callback on. onShowFileChooser passes
 * the Uri-array callback instead. The host must later deliver a result through whichever callback
 * it receives.
 */
package com.talvitix.gysc.util;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


public class ReWebChomeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // A missing accept type is passed on as an empty string.
        openFileChooser(uploadMsg, "");

    }

    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is dropped; only the accept type reaches the host.
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        mOpenFileChooserCallBack.openFileChooserCallBack(filePathCallback);
        // Returning true tells WebView the chooser is being handled, so the host's implementation
        // is responsible for calling onReceiveValue on filePathCallback.
        return true;
    }

    public interface OpenFileChooserCallBack {

        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);

    }
}
