/*
 * Callbacks that the calendar picker's day and year views use to report choices and follow date
 * changes. Through it they also read the selected day, the year bounds and the week start.
 */
package com.talvitix.gysc.widget.DatePicker.calendardatepicker;

interface CalendarDatePickerController {
    void onDayOfMonthSelected(int year, int month, int day);
    void onYearSelected(int year);
    void registerOnDateChangedListener(CalendarDatePickerDialog.OnDateChangedListener listener);
    void unregisterOnDateChangedListener(CalendarDatePickerDialog.OnDateChangedListener listener);
    MonthAdapter.CalendarDay getSelectedDay();
    int getMinYear();
    int getMaxYear();
    int getFirstDayOfWeek();
    void tryVibrate();
}
