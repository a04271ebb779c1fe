/*
 * Builds the week widget's RemoteViews. The constructor and both navigation methods call
 * populateDays, which creates new views, applies the background, binds the header and buttons,
 * then fills seven columns with day labels and event rows queried for each day. refreshWidget
 * pushes the latest views to every instance of WeekCalendarWidgetProvider. getDayOfMonth moves the
 * shared WeekCalendar, so after a fill it rests on the last column's day. The header, built before
 * the loop, reads that position: today on the first build, afterwards that same weekday in the
 * newly shown week.
 */
package com.kk.listcalendarwidget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.kk.listcalendarwidget.IdRes;
import com.kk.listcalendarwidget.LayoutRes;
import com.kk.listcalendarwidget.WeekCalendarWidgetSettingActivity;
import com.kk.listcalendarwidget.WidgetService;
import com.kk.listcalendarwidget.util.EventQuery;
import com.kk.listcalendarwidget.util.IntentFactory;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Fills the seven-day week widget and moves it between weeks, building fresh RemoteViews for every
 * refresh.
 */
public class WeekWidgetRenderer {
    private Context context;
    private RemoteViews views;
    private WeekCalendar calendar;
    /**
     * Actions set on the next and previous button intents sent to WidgetService; the distinct
     * actions keep the two PendingIntents apart.
     */
    public static final String previousWidgetAction = WeekWidgetRenderer.class.getName() + ".previous_widget";
    public static final String nextWidgetAction = WeekWidgetRenderer.class.getName() + ".next_widget";
    private SharedPreferences prefs;
    private int backgroundColor;
    /**
     * Controls only the labels from weekdayName. The day numbers always map column 0 to Sunday, so
     * the two agree with the Sunday default.
     */
    private int firstDayOfWeek;
    private int todayColor;
    private int otherDayColor;

    public WeekWidgetRenderer(Context context)
    {
        firstDayOfWeek = Calendar.SUNDAY;
        todayColor = Color.BLUE;
        otherDayColor = Color.WHITE;
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        calendar = new WeekCalendar(this);
        // Building the views in the constructor means refreshWidget always has views to push.
        populateDays();
    }

    public void showNextWeek()
    {
        calendar.nextWeek();
        populateDays();
    }

    public void showPreviousWeek()
    {
        calendar.previousWeek();
        populateDays();
    }

    private void populateDays()
    {
        views = new RemoteViews(context.getPackageName(), LayoutRes.weekWidget);
        applyColors();
        bindHeaderAndButtons();
        for(int i = 0; i < 7; i++)
        {
            // Column i asks for day-of-week i+1, so column 0 is Sunday of the current week.
            // Because this call moves the calendar, getCurrentMillis below returns this column's
            // day.
            int j = calendar.getDayOfMonth(i + 1);
            Time time = new Time();
            time.set(calendar.getCurrentMillis());
            String s = weekdayName(i + 1);
            // Container ids are looked up by name, week0 to week6 with an events suffix.
            // getIdentifier returns 0 when no such id exists.
            int k = context.getResources().getIdentifier("week" + i, "id", context.getPackageName());
            int l = context.getResources().getIdentifier("week" + i + "events", "id", context.getPackageName());
            views.setTextViewText(k, j + " " + s);
            if(DateUtils.isToday(calendar.getCurrentMillis()))
                views.setTextColor(k, todayColor);
            else
                views.setTextColor(k, otherDayColor);
            // The host may apply these views to the layout it already shows, so the previous week's
            // event rows are removed before new ones are added.
            views.removeAllViews(l);
            // Start and end are the same Julian day, so each query returns one column's instances.
            int i1 = EventQuery.getJulianDay(time);
            Cursor cursor = EventQuery.queryInstances(context, EventQuery.buildInstancesUri(i1, i1, null));
            for(int j1 = 0; j1 < cursor.getCount(); j1++)
            {
                cursor.moveToNext();
                RemoteViews remoteviews = new RemoteViews(context.getPackageName(), LayoutRes.weekEventItem);
                // Column 5 is read as the color and column 1 as the title, the same positions
                // CalendarViewsFactory uses.
                int k1 = cursor.getInt(5);
                String s1 = cursor.getString(1);
                remoteviews.setInt(IdRes.eventColor, "setBackgroundColor", k1);
                remoteviews.setTextViewText(IdRes.weekEventTitle, s1);
                views.addView(l, remoteviews);
            }

            cursor.close();
            // Tapping a day's event container opens that day's start time.
            PendingIntent pendingintent = PendingIntent.getActivity(context, 0, IntentFactory.dayIntent(context, calendar.getCurrentMillis()), 0);
            views.setOnClickPendingIntent(l, pendingintent);
        }

    }

    /**
     * Maps a column 1..7 to a short weekday name for the configured first day. With Monday first,
     * column 7 gives Sunday (index 1). Any other first-day value gives an empty string.
     */
    private String weekdayName(int i)
    {
        DateFormatSymbols dateformatsymbols = new DateFormatSymbols();
        String s = "";
        switch(firstDayOfWeek)
        {
        // With Saturday first, column 1 reads index 7 and every later column reads the index
        // before it; column 2 gives index 1, Sunday.
        case Calendar.SATURDAY:
            if(i == 1)
                s = dateformatsymbols.getShortWeekdays()[7];
            else
                s = dateformatsymbols.getShortWeekdays()[i - 1];
            break;

        case Calendar.SUNDAY:
            s = dateformatsymbols.getShortWeekdays()[i];
            break;

        case Calendar.MONDAY:
            if(i == 7)
                s = dateformatsymbols.getShortWeekdays()[1];
            else
                s = dateformatsymbols.getShortWeekdays()[i + 1];
            break;
        }
        return s;
    }

    private void applyColors()
    {
        // The stored ARGB value, or a half-transparent black default, is split into an alpha for
        // setAlpha and an opaque RGB for the color filter. The default gives an alpha of 136 with
        // a black filter.
        backgroundColor = prefs.getInt("weekcalendar_bg", Color.parseColor("#88000000"));
        int i = Color.alpha(backgroundColor);
        int j = Color.rgb(Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
        views.setInt(IdRes.background, "setAlpha", i);
        views.setInt(IdRes.background, "setColorFilter", j);
    }

    private void bindHeaderAndButtons()
    {
        // Shows weekday, month and year without a day of the month, taken from wherever the shared
        // calendar currently points.
        String s = DateUtils.formatDateTime(context, calendar.getCurrentMillis(), DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY);
        views.setTextViewText(IdRes.weekDate, s);
        // No space separates the word from the number, so week 11 reads as Week11.
        String s1 = "Week" + calendar.getWeekOfYear();
        views.setTextViewText(IdRes.weekNumber, s1);
        Intent intent = new Intent(context, WidgetService.class);
        intent.setAction(nextWidgetAction);
        PendingIntent pendingintent = PendingIntent.getService(context, 0, intent, 0);
        Intent intent1 = new Intent(context, WidgetService.class);
        intent1.setAction(previousWidgetAction);
        PendingIntent pendingintent1 = PendingIntent.getService(context, 0, intent1, 0);
        views.setOnClickPendingIntent(IdRes.nextWeekButton, pendingintent);
        views.setOnClickPendingIntent(IdRes.previousWeekButton, pendingintent1);
        views.setOnClickPendingIntent(IdRes.weekCalendarButton, IntentFactory.calendarIntent(context));
        Intent intent2 = new Intent(context, WeekCalendarWidgetSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set because a widget click starts the activity from outside
        // any activity task.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingintent2 = PendingIntent.getActivity(context, 0, intent2, 0);
        views.setOnClickPendingIntent(IdRes.header, pendingintent2);
        Intent intent3 = new Intent(context, WidgetService.class);
        // This refresh intent carries no action, which keeps it apart from the next and previous
        // intents that use the same request code 0.
        PendingIntent pendingintent3 = PendingIntent.getService(context, 0, intent3, 0);
        views.setOnClickPendingIntent(IdRes.refreshButton, pendingintent3);
    }

    public void refreshWidget()
    {
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        // Addressing the provider's ComponentName gives every placed week widget the same views.
        appwidgetmanager.updateAppWidget(new ComponentName(context, WeekCalendarWidgetProvider.class), views);
    }
}
