/*
 * Aliases the R view ids that widget code binds and the tests look up; each field is just its R.id
 * value, so an id renamed in a layout must be renamed here too.
 */
package com.kk.listcalendarwidget;

/**
 * Ids of the views the widgets bind, as R declares them.
 */
public final class IdRes {
    /**
     * Both widgets have one; the tests read it as an ImageView for its alpha and, on the week
     * widget, its color filter.
     */
    public static final int background = R.id.background;
    public static final int header = R.id.header;
    public static final int monthTitle = R.id.monthTitle;
    public static final int headerButton = R.id.headerButton;
    public static final int listCalendarButton = R.id.listCalendarButton;
    public static final int refreshButton = R.id.refreshButton;
    public static final int eventList = R.id.eventList;
    public static final int dayRow = R.id.dayRow;
    public static final int dayNumber = R.id.dayNumber;
    public static final int weekdayName = R.id.weekdayName;
    public static final int dayEvents = R.id.dayEvents;
    public static final int noEvents = R.id.noEvents;
    /**
     * The list tests expect it shown under every day row except the last.
     */
    public static final int divider = R.id.divider;
    /**
     * Rows tint this view with the event's color.
     */
    public static final int eventColor = R.id.eventColor;
    public static final int eventTitle = R.id.eventTitle;
    public static final int eventTime = R.id.eventTime;
    public static final int weekDate = R.id.weekDate;
    public static final int weekNumber = R.id.weekNumber;
    public static final int previousWeekButton = R.id.previousWeekButton;
    public static final int nextWeekButton = R.id.nextWeekButton;
    public static final int weekCalendarButton = R.id.weekCalendarButton;
    public static final int weekEventTitle = R.id.weekEventTitle;
}
