/*
 * Builds and runs Instances queries on the calendar provider: a day range in the URI, an optional
 * selection and a fixed column list, with rows sorted by begin time.
 */
package com.kk.listcalendarwidget.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;

/**
 * Reads event instances from the calendar provider by Julian day.
 */
public class EventQuery {
    /**
     * The widgets read columns by position: 1 title, 3 all-day, 5 color, 7 begin, 8 end and
     * 12 event time zone.
     */
    private static final String[] PROJECTION = {
            Instances.EVENT_ID, Instances.TITLE, Instances.EVENT_LOCATION, Instances.ALL_DAY,
            Instances.CALENDAR_ID, Instances.DISPLAY_COLOR, Instances.START_DAY, Instances.BEGIN,
            Instances.END, Instances.END_DAY, Instances.START_MINUTE, Instances.END_MINUTE,
            Instances.EVENT_TIMEZONE };

    public static int getJulianDay(Time time) {
        // The offset turns the instant into the Julian day local to that Time's zone.
        return Time.getJulianDay(time.toMillis(false), time.gmtoff);
    }

    /**
     * Instances between the two Julian days, both included; no caller searches.
     */
    public static Uri buildInstancesUri(int startDay, int endDay, String search) {
        Uri.Builder builder = Instances.CONTENT_BY_DAY_URI.buildUpon();
        // CONTENT_BY_DAY_URI takes the first and last Julian day as two path segments, in this
        // order.
        ContentUris.appendId(builder, startDay);
        ContentUris.appendId(builder, endDay);
        return builder.build();
    }

    /**
     * Instances of the calendars the user shows.
     */
    public static String buildSelection(String[] names) {
        return Instances.VISIBLE + "=1";
    }

    public static Cursor queryInstances(Context context, Uri uri) {
        return queryInstancesWhere(context, uri, null);
    }

    public static Cursor queryInstancesWhere(Context context, Uri uri, String selection) {
        // Sorted by BEGIN so each day's rows come out in start order; the caller owns and closes
        // the cursor, which the resolver may return as null.
        return context.getContentResolver().query(uri, PROJECTION, selection, null,
                Instances.BEGIN + " ASC");
    }
}
