/*
 * A compound row that inflates add_business_time_item into itself and holds two EditText fields,
 * one for a start time and one for an end time. The two-string constructor fills both fields right
 * after inflating, while the context-only and attribute constructors inflate and leave the fields
 * as the layout defines them. The private getters read the fields back with surrounding spaces
 * trimmed.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvitix.gysc.R;

public class AddBusinessTimeItem extends LinearLayout {

    /**
     * initView inflates with this context, so each constructor that calls initView assigns it
     * first.
     */
    private Context context;
    private EditText et_start_time;//开始时间
    private EditText et_end_time;//结束时间

    public AddBusinessTimeItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public AddBusinessTimeItem(Context context,String start_time,String end_time) {
        super(context);
        this.context = context;
        initView(start_time,end_time);
    }

    private void initView(String start_time, String end_time) {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so the
        // returned view is this row and both fields can be found on it.
        View view = View.inflate(context, R.layout.add_business_time_item, this);
        et_start_time = (EditText) view.findViewById(R.id.et_start_time);
        et_end_time = (EditText) view.findViewById(R.id.et_end_time);
        et_start_time.setText(start_time);
        et_end_time.setText(end_time);
    }
    private void initView() {
        View view = View.inflate(context, R.layout.add_business_time_item, this);
        et_start_time = (EditText) view.findViewById(R.id.et_start_time);
        et_end_time = (EditText) view.findViewById(R.id.et_end_time);
    }

    /**
     * 获取开始时间
     */
    private String getStartTime() {
        // Trimmed, so "  09:00 " comes back as "09:00", and a field holding only spaces gives an
        // empty string.
        return et_start_time.getText().toString().trim();
    }

    /**
     * 获取结束时间
     */

    private String getEndTime() {
        return et_end_time.getText().toString().trim();
    }


    public AddBusinessTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AddBusinessTimeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
