/*
 * A process-step row for order details, inflated from widget_order_detail_process_item, with a
 * name text, a description text, and a TextView whose background shows the step icon. Values come
 * either from the four-argument constructor or from the OrderDetailProcessItem attributes.
 * setName, setDesc and setIcon can replace them afterwards by writing straight to the child views.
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
 * 订单详情小条目
 */
public class OrderDetailProcessItem extends LinearLayout {

    private Context mContext;
    private TextView tv_icon;
    private TextView tv_name;
    private TextView tv_desc;


    public OrderDetailProcessItem(Context context)  {
        super(context);
        mContext = context;
    }

    /**
     * icon_bg is a drawable resource id, used as the icon view's background rather than as text.
     */
    public OrderDetailProcessItem(Context context, String name, String desc, int icon_bg) {
        super(context);
        mContext = context;
        // Inflating with this as the root attaches the layout, so the returned view is this row
        // and the children can be found on it.
        View view = View.inflate(getContext(), R.layout.widget_order_detail_process_item, this);
        tv_icon = (TextView) view.findViewById(R.id.tv_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_name.setText(name);
        tv_desc.setText(desc);
        tv_icon.setBackgroundResource(icon_bg);
    }

    public OrderDetailProcessItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = View.inflate(mContext, R.layout.widget_order_detail_process_item, this);
        tv_icon = (TextView) view.findViewById(R.id.tv_icon);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.OrderDetailProcessItem);
        // The icon falls back to applogo when missing.
        String desc = typedArray.getString(R.styleable.OrderDetailProcessItem_opi_desc);
        String name = typedArray.getString(R.styleable.OrderDetailProcessItem_opi_name);
        int icon_bg = typedArray.getResourceId(R.styleable.OrderDetailProcessItem_opi_icon, R.mipmap.applogo);
        tv_name.setText(name);
        tv_desc.setText(desc);
        tv_icon.setBackgroundResource(icon_bg);
        // Comes after the last attribute read, because a recycled TypedArray cannot be read again.
        typedArray.recycle();
    }



    public OrderDetailProcessItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setName(String name){
        tv_name.setText(name);
    }
    public void setDesc(String desc){
        tv_desc.setText(desc);
    }
    public void setIcon(int icon_bg){
        // Replaces the icon view's whole background with the given drawable resource.
        tv_icon.setBackgroundResource(icon_bg);
    }
}
