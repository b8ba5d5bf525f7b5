/*
 * Shows one order step as an icon, a name and a description, inflated from a shared layout into
 * this LinearLayout. Values come either from constructor arguments or from the opi_name, opi_desc
 * and opi_icon XML attributes. The setters change them later and need one of the inflating
 * constructors to have found the three views first.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitix.gysc.R;

/**
 * 描述:单个订单流程
 */

public class OrderProcessItem extends LinearLayout{
    private Context mContext;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_icon;

    public OrderProcessItem(Context context) {
        super(context);
        this.mContext = context;
    }

    public OrderProcessItem(Context context, String name, String desc, int icon_bg) {
        super(context);
        this.mContext = context;
        // Inflating with this as root attaches the layout's children to this item, so findViewById
        // on the returned view finds them.
        View view = View.inflate(getContext(), R.layout.widget_order_process_item, this);
        tv_icon = (TextView)view.findViewById(R.id.tv_icon);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_desc = (TextView)view.findViewById(R.id.tv_desc);
        tv_name.setText(name);
        tv_desc.setText(desc);
        tv_icon.setBackgroundResource(icon_bg);
    }

    public OrderProcessItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.widget_order_process_item, this);
        tv_icon = (TextView)view.findViewById(R.id.tv_icon);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_desc = (TextView)view.findViewById(R.id.tv_desc);
        // 获取布局文件定义的自定义属性
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.OrderProcessItem);
        // 解析自定义属性的值
        String desc = typedArray.getString(R.styleable.OrderProcessItem_opi_desc);
        String name = typedArray.getString(R.styleable.OrderProcessItem_opi_name);
        // Falls back to R.mipmap.applogo when opi_icon is absent; a missing opi_name or opi_desc
        // yields null, which TextView shows as empty text.
        int icon_bg = typedArray.getResourceId(R.styleable.OrderProcessItem_opi_icon, R.mipmap.applogo);
        tv_name.setText(name);
        tv_desc.setText(desc);
        tv_icon.setBackgroundResource(icon_bg);
        // recycle hands the TypedArray back for reuse, so it must follow the last read.
        typedArray.recycle();
    }

    public OrderProcessItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setDesc(String desc) {
        tv_desc.setText(desc);
    }

    public void setIcon(int icon_bg) {
        tv_icon.setBackgroundResource(icon_bg);
    }
}
