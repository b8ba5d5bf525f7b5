/*
 * A TextView used as a payment option that shows a checked or unchecked mark as its left drawable.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvitix.gysc.R;

/**
 * 支付方式选项：文字来自布局，左侧显示选中或未选中图标
 */
public class CheckItem extends TextView {

    public CheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every item starts unchecked, and callers switch the icons themselves.
        set_uncheck();
    }

    public void set_ischeck() {
        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.check_ok, 0, 0, 0);
    }

    public void set_uncheck() {
        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.check, 0, 0, 0);
    }
}
