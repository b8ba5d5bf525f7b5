/*
 * An activity that opens the page named by the "url" extra in a WebView with JavaScript enabled.
 * The page calls back through a bridge object registered as "JavaScript" to toggle the close
 * button, set the title and open a share chooser. When the page asks for a file, ReWebChomeClient
 * calls one of the two openFileChooserCallBack methods. That method keeps the page's callback and
 * launches a system picker. onActivityResult then delivers the picked Uri to whichever callback is
 * pending and clears it.
 */
package com.talvitix.gysc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseActivity;
import com.talvitix.gysc.myinterface.JavaScript;
import com.talvitix.gysc.util.ReWebChomeClient;

/**
 * 商城网页：加载 "url"，页面通过 JavaScript 桥设置标题、关闭按钮和分享，文件选择交给系统
 */
public class UiWebView extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack {
    private static final int REQUEST_CHOOSE_FILE = 1;
    private WebView webView;
    private View tvClose;
    private ValueCallback<Uri> uploadMsg;
    private ValueCallback<Uri[]> filePathCallback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_web_view);
        setBtnBackEnable();
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load in this WebView rather than in an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ReWebChomeClient(this));
        // Bridge methods run on a WebView background thread, so the ones that touch views post
        // their work with runOnUiThread.
        webView.addJavascriptInterface(new JavaScript(this) {
            @Override
            @JavascriptInterface
            public void showClose(final boolean show) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvClose.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void showTitle(final String title) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitleTxt(title);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void showShare(String url, String title, String shareTips, String share_memid, String shareType) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                // The shared text is the title, a space, then the url, and shareTips becomes the
                // chooser's heading.
                send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                startActivity(Intent.createChooser(send, shareTips));
            }
        }, "JavaScript");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when no earlier
        // page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.uploadMsg = uploadMsg;
        openPicker(acceptType);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        openPicker(null);
    }

    private void openPicker(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_FILE) {
            return;
        }
        // 取消时也要回调 null，页面才不会一直等待
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(uri);
            // Each callback is cleared after use so a later result cannot answer the same request
            // twice.
            uploadMsg = null;
        }
        if (filePathCallback != null) {
            // One picked file is wrapped in a one-element array, and a cancel sends null.
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }
}
