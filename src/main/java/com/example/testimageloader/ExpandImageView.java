/*
 * A plain ImageView subclass, inflated from layout XML, used as the icon in a list row.
 */
package com.example.testimageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表行里的图标
 */
public class ExpandImageView extends ImageView {

    public ExpandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
