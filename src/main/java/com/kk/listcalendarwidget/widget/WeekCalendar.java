package com.kk.listcalendarwidget.widget;

import java.util.Calendar;

/**
 * Wraps a Calendar pointing at a day of the displayed week.
 */
class WeekCalendar {
    private Calendar calendar;

    final WeekWidgetRenderer owner;

    public WeekCalendar(WeekWidgetRenderer renderer)
    {
    	owner = renderer;
        calendar = Calendar.getInstance();
    }

    public int getYear()
    {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth()
    {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * When January 1st falls outside week 1, the days before week 1 show as week 1 and later weeks
     * gain one; Calendar week 10 shows as 11.
     */
    public int getWeekOfYear()
    {
        int i = calendar.get(Calendar.WEEK_OF_YEAR);
        // Shift the numbering when January 1st does not fall into week 1
        if(isYearStartNotWeekOne())
        {
            // January days before week 1 still count in the previous year's last week.
            if(getMonth() == Calendar.JANUARY && i > 50)
                i = 0;
            i++;
        }
        return i;
    }

    private boolean isYearStartNotWeekOne()
    {
        Calendar yearStart = Calendar.getInstance();
        yearStart.set(getYear(), Calendar.JANUARY, 1);
        return yearStart.get(Calendar.WEEK_OF_YEAR) != 1;
    }

    public void nextWeek()
    {
        // The weekday is kept.
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
    }

    public void previousWeek()
    {
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
    }

    public int getDayOfMonth(int dayOfWeek)
    {
        // Days of the week run 1 to 7 from Sunday; setting one moves the shared calendar within
        // its current week.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public Long getCurrentMillis()
    {
        return calendar.getTimeInMillis();
    }
}
