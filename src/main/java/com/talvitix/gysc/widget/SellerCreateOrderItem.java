/*
 * Read-only row that shows one order's number, total price and destination. The values are filled
 * once from a SellerOrderPriceDetail when the row is built in code.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.model.CreateSellerOrderInfo;

public class SellerCreateOrderItem extends LinearLayout {

    /**
     * This constructor and the XML ones inflate nothing, so the row stays empty; only the detail
     * constructor builds content.
     */
    public SellerCreateOrderItem(Context context) {
        super(context);
    }

    public SellerCreateOrderItem(Context context, CreateSellerOrderInfo.SellerOrderPriceDetail sellerOrder) {
        super(context);
        initView(context,sellerOrder);
    }

    private void initView(Context context, CreateSellerOrderInfo.SellerOrderPriceDetail orderPriceDetail) {
        // Inflates straight into this row, so the returned view is this row and the lookups search
        // its new children.
        View view = View.inflate(context, R.layout.seller_create_order_item,this);
        TextView tv_order_sn = (TextView) view.findViewById(R.id.tv_order_sn);
        TextView tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_order_sn.setText(orderPriceDetail.getOrder_sn());
        // Concatenating with "" turns the value into text for setText; a null destination shows as
        // "null".
        tv_total_price.setText(""+orderPriceDetail.getTotal_price());
        tv_address.setText(""+orderPriceDetail.getDestination());
    }

    public SellerCreateOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellerCreateOrderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
