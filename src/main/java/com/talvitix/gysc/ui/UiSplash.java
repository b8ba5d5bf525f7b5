/*
 * Splash screen with two exits: a Handler runnable posted from init that fires after one second,
 * and a tile-animation listener. When the animation ends, the listener closes the progress dialog,
 * opens UiWebView with a fixed "url" extra and finishes. onDestroy drops the Handler's pending
 * work.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.yalantis.starwars.TilesFrameLayout;
import com.yalantis.starwars.interfaces.TilesFrameLayoutListener;
import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class UiSplash extends BaseActivity {
    private Handler handler;
    private ImageView iv_bg;
    private TilesFrameLayout mTilesFrameLayout;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message of this handler, so the delayed launch
        // cannot run once the activity is destroyed. The handler is set in init, which onCreate
        // calls.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_splash);

        init();
    }

    private void init() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        mTilesFrameLayout = (TilesFrameLayout) findViewById(R.id.tiles_frame_layout);
        mTilesFrameLayout.setOnAnimationFinishedListener(new TilesFrameLayoutListener() {
            @Override
            public void onAnimationFinished() {
                stopProgressDialog();
                Map<String, String> map = new HashMap<>();
                map.put("url", "http://www.mall.example/mobile");
                startActivity(UiWebView.class, map);
                finish();
            }
        });

        // Created on the main thread, so the posted runnable runs there, where it can start
        // activities.
        handler = new Handler();
        // After 1000 ms it starts UiLogin and then UiWebView back to back, then finishes; both
        // activities are launched, unless the splash was closed before.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(UiSplash.this, UiLogin.class);
                startActivity(intent);
                Map<String, String> map = new HashMap<>();
                map.put("url", "http://www.mall.example/mobile");
                startActivity(UiWebView.class, map);
                finish();
            }
        }, 1000);
    }
}
