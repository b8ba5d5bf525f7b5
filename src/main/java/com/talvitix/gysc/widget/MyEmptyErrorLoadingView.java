/*
 * A container holding three state pages (empty, error and loading), each inflated from its own
 * layout, added as a child in that order and set to GONE at first. showEmpty, showError and
 * showLoading make one page visible by its index in loadingPages and hide the other two, while
 * hide makes all three GONE. Optional attributes replace each page's icon background and title.
 * Taps on the three page icons go to one registered listener, chosen by the view id.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitix.gysc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新封装一个布局组合
 *   显示空数据、加载失败与加载中页面，初始时全部隐藏
 */
public class MyEmptyErrorLoadingView extends LinearLayout implements View.OnClickListener {
    private View mLoadingPage; // 加载中页面

    private View mEmptyPage; // 无数据页面

    private View mErrorPage;//错误页面

    /**
     * Callback for icon taps. Each method receives the icon view that was tapped.
     */
    public interface onLoadingPageClickListener {
        void onLoadingPageClick(View v);

        void onEmptyPageClick(View v);

        void onErrorPageClick(View v);

    }

    /**
     * The order is fixed: index 0 is empty, 1 is error and 2 is loading. The show and hide methods
     * depend on these indices and on the count of three.
     */
    private List<View> loadingPages = new ArrayList<>();
    private onLoadingPageClickListener mListener;//点击事件监听
    private ImageView iv_empty;
    private ImageView iv_error;
    private ImageView iv_loading;

    private TextView tv_empty_title;
    private TextView tv_error_title;
    private TextView tv_loading_title;
    public MyEmptyErrorLoadingView(Context context) {
        super(context);
        // A null attrs skips attribute reading, so every page keeps its layout's own icon and
        // title.
        initLoadingPage(context, null);
    }

    public MyEmptyErrorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingPage(context, attrs);
    }

    public MyEmptyErrorLoadingView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingPage(context, attrs);
    }

    /**
     * Inflated with a null parent, so layout params from the root XML are lost. Each of the three
     * pages gets MATCH_PARENT.
     */
    private void initLoadingPage(final Context context, AttributeSet attrs) {
//      初始化Loadingpage数据
        mEmptyPage = LayoutInflater.from(context).inflate(
                R.layout.emptyview, null);
        mErrorPage = LayoutInflater.from(context).inflate(
                R.layout.errorview, null);
        mLoadingPage = LayoutInflater.from(context).inflate(
                R.layout.loadingview, null);
        mEmptyPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mErrorPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

//        loading组件初始化
        iv_empty = (ImageView) mEmptyPage.findViewById(R.id.iv_empty);
        // All three pages use the id tv_title. Each lookup starts from its own page root, so each
        // finds that page's title.
        tv_empty_title = (TextView) mEmptyPage.findViewById(R.id.tv_title);
        iv_error = (ImageView) mErrorPage.findViewById(R.id.iv_error);
        tv_error_title = (TextView) mErrorPage.findViewById(R.id.tv_title);
        iv_loading = (ImageView) mLoadingPage.findViewById(R.id.iv_loading);
        tv_loading_title = (TextView) mLoadingPage.findViewById(R.id.tv_title);
//        属性初始化
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyEmptyErrorLoadingView);
            Drawable empty_icon = typedArray.getDrawable(R.styleable.MyEmptyErrorLoadingView_eel_empty_icon);
            Drawable error_icon = typedArray.getDrawable(R.styleable.MyEmptyErrorLoadingView_eel_error_icon);
            Drawable loading_icon = typedArray.getDrawable(R.styleable.MyEmptyErrorLoadingView_eel_loading_icon);
            String empty_title = typedArray.getString(R.styleable.MyEmptyErrorLoadingView_eel_empty_title);
            String error_title = typedArray.getString(R.styleable.MyEmptyErrorLoadingView_eel_error_title);
            String loading_title = typedArray.getString(R.styleable.MyEmptyErrorLoadingView_eel_loading_title);
            if (empty_icon != null) {
                // Applied as the ImageView background rather than its image, so any src set by the
                // layout would be drawn over it.
                iv_empty.setBackground(empty_icon);
            }
            if (error_icon != null) {
                iv_error.setBackground(error_icon);
            }
            if (loading_icon != null) {
                iv_loading.setBackground(loading_icon);
            }
            // The null checks keep the layout's text wherever a title attribute is absent.
            if (empty_title != null) {
                tv_empty_title.setText(empty_title);
            }
            if (error_title != null) {
                tv_error_title.setText(error_title);
            }
            if (loading_title != null) {
                tv_loading_title.setText(loading_title);
            }
            typedArray.recycle();
        }
        // This view is the one listener for all three icons, and onClick tells them apart by id.
        iv_empty.setOnClickListener(this);
        iv_error.setOnClickListener(this);
        iv_loading.setOnClickListener(this);
//        layout初始化
        loadingPages.add(mEmptyPage);
        loadingPages.add(mErrorPage);
        loadingPages.add(mLoadingPage);
        // Every page is added and then hidden, so the container shows nothing until a show method
        // is called.
        for (int i = 0; i < loadingPages.size(); i++) {
            addView(loadingPages.get(i));
            loadingPages.get(i).setVisibility(View.GONE);
        }
    }

    public void showEmpty() {
        // Example: showEmpty makes index 0 visible and hides indices 1 and 2. showError and
        // showLoading do the same with 1 and 2.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                loadingPages.get(i).setVisibility(View.VISIBLE);
            } else {
                loadingPages.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void showError() {
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                loadingPages.get(i).setVisibility(View.VISIBLE);
            } else {
                loadingPages.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void hide() {
        // Leaves all three pages attached as children, only GONE, so a later show call can bring
        // any of them back.
        for (int i = 0; i < 3; i++) {
            loadingPages.get(i).setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                loadingPages.get(i).setVisibility(View.VISIBLE);
            } else {
                loadingPages.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Until a listener is set, taps on the page icons do nothing.
     */
    public void setOnLoadingPageClickListener(onLoadingPageClickListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored.
        if (mListener == null) {
            return;
        }
        // Each id maps to one callback: iv_empty to onEmptyPageClick, iv_error to onErrorPageClick
        // and iv_loading to onLoadingPageClick. Any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_empty:
                mListener.onEmptyPageClick(v);
                break;
            case R.id.iv_error:
                mListener.onErrorPageClick(v);
                break;

            case R.id.iv_loading:
                mListener.onLoadingPageClick(v);
                break;

        }
    }
}
