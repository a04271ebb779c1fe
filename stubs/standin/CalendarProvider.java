/*
 * Stand-in for Android's calendar provider (authority com.android.calendar), which Robolectric
 * lacks: events inserted through the ContentResolver live in an in-memory SQLite table, and
 * instances/whenbyday/<startDay>/<endDay> returns those that overlap the Julian days.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.Time;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.TimeZone;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, begin INTEGER,"
                + " end INTEGER, allDay INTEGER, displayColor INTEGER, eventTimezone TEXT,"
                + " visible INTEGER DEFAULT 1, startDay INTEGER, endDay INTEGER)");
        return true;
    }

    /** All-day events lie at UTC midnights, as in the real provider. */
    private static int julianDay(long millis, boolean allDay) {
        TimeZone zone = allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        return Time.getJulianDay(millis, zone.getOffset(millis) / 1000);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean allDay = values.getAsInteger("allDay") != 0;
        long begin = values.getAsLong("begin");
        values.put("startDay", julianDay(begin, allDay));
        values.put("endDay", julianDay(Math.max(begin, values.getAsLong("end") - 1), allDay));
        return ContentUris.withAppendedId(uri, db.insert("events", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> path = uri.getPathSegments();
        String where = "startDay <= ? AND endDay >= ?" + (selection == null ? "" : " AND (" + selection + ")");
        // Every URI is read as instances/whenbyday with its start and end days at path positions 3
        // and 2, and every row gets calendar_id 1, a null eventLocation and startMinute and
        // endMinute of 0, unlike the real provider, which fills these in from each event.
        return db.query("(SELECT *, _id AS event_id, 1 AS calendar_id, NULL AS eventLocation,"
                + " 0 AS startMinute, 0 AS endMinute FROM events)", projection, where,
                new String[] { path.get(3), path.get(2) }, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
