/*
 * Builds the intents behind the widgets' taps: a view of a day in the calendar app, a fill-in
 * template for list rows, a refresh broadcast to the list provider and the list settings screen.
 */
package com.kk.listcalendarwidget.util;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.kk.listcalendarwidget.ListCalendarWidgetSettingActivity;
import com.kk.listcalendarwidget.widget.ListCalendarWidgetProvider;

/**
 * Intents behind the widgets' buttons and day taps.
 */
public class IntentFactory {
    /**
     * Opens the calendar app on the day that holds the given time.
     */
    public static Intent dayIntent(Context context, Long millis) {
        Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
                CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build(), millis));
        // NEW_TASK is needed because these start from outside an activity.
        return intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * The list rows' fill-in intents supply the day this template opens.
     */
    public static PendingIntent listItemTemplate(Context context) {
        return activity(context, new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static PendingIntent calendarIntent(Context context) {
        // The time is fixed when the PendingIntent is built, so the button opens the day of the
        // last redraw.
        return activity(context, dayIntent(context, System.currentTimeMillis()));
    }

    public static PendingIntent refreshIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ListCalendarWidgetProvider.class), 0);
    }

    public static PendingIntent headerIntent(Context context) {
        return activity(context, new Intent(context, ListCalendarWidgetSettingActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static PendingIntent activity(Context context, Intent intent) {
        // With request code 0 and no flags, an equal intent reuses the existing PendingIntent
        // unchanged; the calendar intents differ by the time in their data URI.
        return PendingIntent.getActivity(context, 0, intent, 0);
    }
}
