/*
 * Shows an order's progress as three OrderProcessItem steps (accepted, started, finished) found by
 * id in one inflated layout. Every constructor stores the context and calls initView, so the three
 * fields are set before setCurrentStatus runs. setCurrentStatus gives each step up to the given
 * one the reached icon and the remaining steps the not-reached icon.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvitix.gysc.R;

/**
 * 描述:订单执行情况显示流程
 */

public class OrderProcessShow extends LinearLayout{
    private Context mContext;
    private OrderProcessItem opi_accept_order_status;
    private OrderProcessItem opi_start_order_status;
    private OrderProcessItem opi_finish_order_status;

    public OrderProcessShow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The casts expect OrderProcessItem views under the three ids below in
        // widget_order_process_layout.
        View view = View.inflate(mContext, R.layout.widget_order_process_layout, this);

        opi_accept_order_status = (OrderProcessItem) view.findViewById(R.id.opi_accept_order_status);
        opi_start_order_status = (OrderProcessItem) view.findViewById(R.id.opi_start_order_status);
        opi_finish_order_status = (OrderProcessItem) view.findViewById(R.id.opi_finish_order_status);
    }

    public OrderProcessShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    public OrderProcessShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * 描述:设置状态
     * @param status 0:已接单 1:已开工  2:已完工
     */
    public void setCurrentStatus(int status) {
        // Example: status 1 gives accept and start the reached icon and finish the not-reached
        // icon. Any value outside 0 to 2, such as -1 or 3, falls to default and marks all three as
        // not reached.
        switch (status){
            case 0:
                opi_accept_order_status.setIcon(R.drawable.circle_arrive_icon);
                opi_start_order_status.setIcon(R.drawable.circle_no_arrive_icon);
                opi_finish_order_status.setIcon(R.drawable.circle_no_arrive_icon);
                break;
            case 1:
                opi_accept_order_status.setIcon(R.drawable.circle_arrive_icon);
                opi_start_order_status.setIcon(R.drawable.circle_arrive_icon);
                opi_finish_order_status.setIcon(R.drawable.circle_no_arrive_icon);
                break;
            case 2:
                opi_accept_order_status.setIcon(R.drawable.circle_arrive_icon);
                opi_start_order_status.setIcon(R.drawable.circle_arrive_icon);
                opi_finish_order_status.setIcon(R.drawable.circle_arrive_icon);
                break;
            default:
                opi_accept_order_status.setIcon(R.drawable.circle_no_arrive_icon);
                opi_start_order_status.setIcon(R.drawable.circle_no_arrive_icon);
                opi_finish_order_status.setIcon(R.drawable.circle_no_arrive_icon);
                break;
        }
    }
}
