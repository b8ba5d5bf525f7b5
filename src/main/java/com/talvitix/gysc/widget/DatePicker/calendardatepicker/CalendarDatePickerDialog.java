/*
 * Holds the listener interface for date changes in the date picker.
 */
package com.talvitix.gysc.widget.DatePicker.calendardatepicker;

/**
 * 日期选择器中 CalendarDatePickerController 所用的监听类型
 */
public class CalendarDatePickerDialog {

    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
