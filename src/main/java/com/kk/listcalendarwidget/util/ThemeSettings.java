/*
 * Reads each list widget setting from the default shared preferences, making sure the settings
 * screen's defaults are stored first. Numbers are kept as strings, as text preferences save them,
 * and are parsed on every read. Flags and colors are read as they are stored. Nothing is cached,
 * so each getter sees the latest value.
 */
package com.kk.listcalendarwidget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.kk.listcalendarwidget.XmlRes;

/**
 * The list widget's look, as its settings screen stores it. Values that are missing come from
 * the screen's defaults; sizes are in thirds of the base text size.
 */
public class ThemeSettings {
    private final Context context;
    private final SharedPreferences prefs;

    public ThemeSettings(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences withDefault(String key) {
        if (!prefs.contains(key))
            PreferenceManager.setDefaultValues(context, XmlRes.listSettings, true);
        return prefs;
    }

    private int number(String key) {
        try {
            // A stored "5" reads as 5, while "many" goes to the catch below.
            return Integer.parseInt(withDefault(key).getString(key, ""));
        } catch (NumberFormatException e) {
            // A value that is no number is dropped, so the default takes its place.
            prefs.edit().remove(key).commit();
            // The removal is committed before the defaults are reapplied; if the default is not a
            // number either, this parse throws to the caller.
            return Integer.parseInt(withDefault(key).getString(key, ""));
        }
    }

    private boolean flag(String key) {
        return withDefault(key).getBoolean(key, false);
    }

    private int color(String key) {
        // After withDefault, the 0 fallback is reached only for a key that has no default on the
        // screen.
        return withDefault(key).getInt(key, 0);
    }

    public int getDateTextSize() { return number("dateTextSize"); }
    public boolean useShortWeekday() { return flag("shortWeekday"); }
    public int getDaysToShow() { return number("daysToShow"); }
    public boolean showEmptyDays() { return flag("showEmptyDays"); }
    public boolean showEvents() { return flag("showEvents"); }
    public int getDayMinWidth() { return number("dayMinWidth"); }
    public boolean showHeader() { return flag("showHeader"); }
    public boolean showEventTime() { return flag("showEventTime"); }
    public int getHeaderColor() { return color("headerColor"); }
    public int getHeaderTextSize() { return number("headerTextSize"); }
    public int getDayColor() { return color("dayColor"); }
    public int getEventBackgroundAlpha() { return number("eventBackgroundAlpha"); }
    public int getTodayColor() { return color("todayColor"); }
    public int getWeekendColor() { return color("weekendColor"); }
    public int getTodayTextSize() { return number("todayTextSize"); }
    public int getWeekdayTextSize() { return number("weekdayTextSize"); }
    public int getEventTitleTextSize() { return number("eventTitleTextSize"); }
    public int getEventTimeTextSize() { return number("eventTimeTextSize"); }
    public int getEventTextColor() { return color("eventTextColor"); }
    public int getMonthTextSize() { return number("monthTextSize"); }
    public int getHeaderBackgroundColor() { return color("headerBackgroundColor"); }
}
