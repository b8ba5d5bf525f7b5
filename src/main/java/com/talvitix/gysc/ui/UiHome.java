/*
 * Home screen with a bottom tab bar over a single content container. Tab selections go to
 * switchContent, which replaces the container's fragment only when it differs from mContent, and
 * all five tabs pass the one FragHome made in initFragment. Launch and re-delivered intents can
 * preselect a tab by position. The back key needs two presses within two seconds before a "logout"
 * broadcast is sent.
 */
package com.talvitix.gysc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseActivity;
import com.talvitix.gysc.base.Config;
import com.talvitix.gysc.fragment.FragHome;

public class UiHome extends BaseActivity {
    /**
     * These are intent extras: the flag must be true for the int position to be read, and a
     * missing position selects tab 0.
     */
    public static final String SKIP_BOOTOM_PAGE = "skip_bottom_page";
    public static final String IS_SKIP_BOOTOM_PAGE = "is_skip_bottom_page";
    private BottomBar bottomBar;
    private Fragment mContent;
    private FragHome fragHome;
    private long firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home);
        initView();
        // initView runs first, so a selection arriving before this call reaches switchContent with
        // fragHome and mContent both null and commits nothing.
        initFragment();
    }

    private void initView() {
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab1:
                        if (Config.DEBUG) {
                            Log.e(TAG, "点击了首页");
                        }
                        switchContent(fragHome);
                        break;
                    case R.id.tab2:
                        if (Config.DEBUG) {
                            Log.e(TAG, "点击了分类");
                        }
                        switchContent(fragHome);
                        break;
                    case R.id.tab3:
                        if (Config.DEBUG) {
                            Log.e(TAG, "点击了我的推广");
                        }
                        switchContent(fragHome);
                        break;
                    case R.id.tab4:
                        if (Config.DEBUG) {
                            Log.e(TAG, "点击了购物车");
                        }
                        switchContent(fragHome);
                        break;
                    case R.id.tab5:
                        if (Config.DEBUG) {
                            Log.e(TAG, "点击了的人中心");
                        }
                        switchContent(fragHome);
                        break;
                }
            }
        });

        Intent intent = getIntent();
        boolean is_skip_bottom = intent.getBooleanExtra(IS_SKIP_BOOTOM_PAGE, false);
        if (is_skip_bottom) {
            int skip_bottom = intent.getIntExtra(SKIP_BOOTOM_PAGE, 0);
            bottomBar.selectTabAtPosition(skip_bottom);
        }
    }

    /**
     * Repeats the tab preselection for an intent delivered to a running instance, since initView
     * reads only the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean is_skip_bottom = intent.getBooleanExtra(IS_SKIP_BOOTOM_PAGE, false);
        if (is_skip_bottom) {
            int skip_bottom = intent.getIntExtra(SKIP_BOOTOM_PAGE, 0);
            bottomBar.selectTabAtPosition(skip_bottom);
        }
    }

    private void initFragment() {
        fragHome = new FragHome();
        switchContent(fragHome);
    }

    private void switchContent(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trx = fm.beginTransaction();
        // A transaction is begun every time but committed only on change. After initFragment every
        // tab case passes fragHome again, so none of them commits.
        if (mContent != f) {
            trx.replace(R.id.content, f).commit();
            mContent = f;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // firstTime starts at 0, so the first press always warns. Example: presses at t
                // and t+1500 ms send "logout"; a press at t+2500 ms exceeds 2000, so it warns
                // again and restarts the window.
                long secondTime = System.currentTimeMillis();
                if ((secondTime - firstTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                    toast("再按一次退出程序");
                    firstTime = secondTime;//更新firstTime
                    return true;
                } else {
                    Intent intent = new Intent("logout");
                    sendBroadcast(intent);
                }
                break;

            default:
                break;
        }
        // Reached after the broadcast as well as for other keys, so the base class handles the key
        // release as usual.
        return super.onKeyUp(keyCode, event);
    }
}
