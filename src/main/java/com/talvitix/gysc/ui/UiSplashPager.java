/*
 * First-run guide pager. When the stored open-first flag is false, onCreate redirects to UiSplash
 * and finishes. It builds three Glide-loaded pages for ViewPagerAdapter and a row of dots that
 * tracks the current page, and shows the close button only on the last page. Either button clears
 * the flag, shows a progress dialog and starts the tile animation. The animation's finish listener
 * closes the dialog, opens UiWebView with a fixed "url" extra and finishes.
 */
package com.talvitix.gysc.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.yalantis.starwars.TilesFrameLayout;
import com.yalantis.starwars.interfaces.TilesFrameLayoutListener;
import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseActivity;
import com.talvitix.gysc.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiSplashPager extends BaseActivity {

    private ViewPager viewpager = null;
    private List<View> list = null;
    private ImageView[] img = null;
    private TilesFrameLayout mTilesFrameLayout;
    private Button btnClose;
    private Button btnJump;

    private String[] pics = {
            "http://www.media.example/Public/cover.jpg",
            "http://www.media.example/Public/cover.jpg",
            "http://www.media.example/Public/cover.jpg"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_splash_pager);
        // finish() does not return from onCreate, so the pager, listeners and images below are
        // still set up on the redirect path.
        boolean openFirst = SharedPreferencesUtils.getOpenFirst(this);
        if (!openFirst) {
            startActivity(UiSplash.class);
            finish();
        }
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        btnClose = (Button) findViewById(R.id.btn_close);
        btnJump = (Button) findViewById(R.id.btn_jump);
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
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving false first means the next launch goes straight to UiSplash, even if this
                // one is left before the animation ends.
                SharedPreferencesUtils.saveOpenFirst(UiSplashPager.this, false);
                mTilesFrameLayout.startAnimation();
                startProgressDialog("正在加载...");
            }
        });
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three steps as the close button.
                SharedPreferencesUtils.saveOpenFirst(UiSplashPager.this, false);
                mTilesFrameLayout.startAnimation();
                startProgressDialog("正在加载...");
            }
        });

        list = new ArrayList<View>();
        // 设置引导页图片
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            // Loaded through the application context, so the request is not tied to this
            // activity's lifecycle. A failed load shows the splash_myxk mipmap.
            Glide.with(getApplicationContext())
                    .load(pics[i])
                    .error(R.mipmap.splash_myxk)
                    .into(iv);
            list.add(iv);
        }

        // One dot per page, sized from list so the indices match pager positions. Dot 0 starts
        // focused because the pager opens on page 0.
        img = new ImageView[list.size()];
        LinearLayout layout = (LinearLayout) findViewById(R.id.viewGroup);
        for (int i = 0; i < list.size(); i++) {
            img[i] = new ImageView(this);
            if (i == 0) {
                img[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                img[i].setBackgroundResource(R.drawable.page_indicator);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 20 on each side, so neighbouring dots sit 40 px apart.
            params.setMargins(20, 0, 20, 0);
            img[i].setLayoutParams(params);
            layout.addView(img[i]);
        }

        viewpager.setAdapter(new ViewPagerAdapter(list));
        viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
    }

    // 设置监听器
    class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int page) {
            Log.e("page", "page---cur" + page);

            // Refocuses by index: selecting page 1 gives img[1] the focused drawable and resets
            // img[0] and img[2].
            for (int i = 0; i < list.size(); i++) {
                if (page == i) {
                    img[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    img[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
            // Page 2 is the last of the three pictures, so btnClose shows only there. Adding or
            // removing pictures moves the last page without changing this number.
            if (page == 2) {
                btnClose.setVisibility(View.VISIBLE);
            } else {
                btnClose.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Serves the prebuilt views from list. instantiateItem attaches the view for a position and
     * returns it as the page key, and isViewFromObject matches by identity. destroyItem detaches
     * the view so it can be added again later.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<View> list = null;

        public ViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private static final String TAG = "test";

}
