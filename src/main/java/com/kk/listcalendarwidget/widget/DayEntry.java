/*
 * Carries one day row's data from CalendarViewsFactory.loadEvents to getViewAt: display strings,
 * flags, the start time used for the click intent, and its list of EventEntry objects.
 */
package com.kk.listcalendarwidget.widget;

import java.util.List;

class DayEntry {
    public List events;
    public boolean isToday;
    public boolean isWeekend;
    public boolean isSunday;
    public Long startMillis;
    public String dayNumber;
    public String weekdayName;

	final CalendarViewsFactory owner;

    DayEntry(CalendarViewsFactory calendarviewsfactory)
    {
        this.owner = calendarviewsfactory;
    }
}
