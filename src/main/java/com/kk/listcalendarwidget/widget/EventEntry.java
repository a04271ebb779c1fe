/*
 * Carries one event's formatted time text, title and color for a nested event row.
 */
package com.kk.listcalendarwidget.widget;

class EventEntry {
    public String timeText;
    public String title;
    public int color;
    final CalendarViewsFactory owner;

    EventEntry(CalendarViewsFactory calendarviewsfactory)
    {
    	owner = calendarviewsfactory;
    }
}
