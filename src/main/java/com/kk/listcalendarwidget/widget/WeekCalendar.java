package com.kk.listcalendarwidget.widget;

import java.util.Calendar;

/**
 * Wraps a Calendar pointing at a day of the displayed week.
 */
class WeekCalendar {
    private Calendar calendar;

    final WeekWidgetRenderer owner;

    public WeekCalendar(WeekWidgetRenderer localWeekWidgetRenderer)
    {
    	owner = localWeekWidgetRenderer;
        calendar = Calendar.getInstance();
    }

    public int getYear()
    {
        return calendar.get(1);
    }

    public int getMonth()
    {
        return calendar.get(2);
    }

    /**
     * When January 1st falls outside week 1, the days before week 1 show as week 1 and later weeks
     * gain one; Calendar week 10 shows as 11.
     */
    public int getWeekOfYear()
    {
        int i = calendar.get(3);
        // Shift the numbering when January 1st does not fall into week 1
        if(isYearStartNotWeekOne())
        {
            // January days before week 1 still count in the previous year's last week.
            if(getMonth() == 0 && i > 50)
                i = 0;
            i++;
        }
        return i;
    }

    private boolean isYearStartNotWeekOne()
    {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(getYear(), 0, 1);
        return calendar1.get(3) != 1;
    }

    public void nextWeek()
    {
        // Field 3 is WEEK_OF_YEAR; the weekday is kept.
        calendar.add(3, 1);
    }

    public void previousWeek()
    {
        calendar.add(3, -1);
    }

    public int getDayOfMonth(int i)
    {
        // Field 7 is DAY_OF_WEEK, 1 to 7 starting Sunday; setting it moves the shared calendar
        // within its current week.
        calendar.set(7, i);
        return calendar.get(5);
    }

    public Long getCurrentMillis()
    {
        return Long.valueOf(calendar.getTimeInMillis());
    }
}
