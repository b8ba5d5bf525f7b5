/*
 * Holds a simple year, month and day value type for the date picker.
 */
package com.talvitix.gysc.widget.DatePicker.calendardatepicker;

/**
 * 日期选择器中 CalendarDatePickerController 所用的日期类型
 */
public class MonthAdapter {

    public static class CalendarDay {
        /**
         * The fields are package-private, so only classes in this package read them.
         */
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
