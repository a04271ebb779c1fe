/*
 * Places the list widget on a HomeScreen with sample events and checks what it draws, what its
 * taps open and how stored and edited settings change it.
 */
package com.kk.listcalendarwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.HomeScreen.texts;
import static standin.HomeScreen.time;

import android.content.ContentUris;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.listcalendarwidget.IdRes;
import com.kk.listcalendarwidget.ListCalendarWidgetSettingActivity;
import com.kk.listcalendarwidget.colorpick.ColorPickerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import standin.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetTest {
    private final HomeScreen home = new HomeScreen();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home.context);

    private void add(String title, String start, String end, boolean allDay) {
        // Times are given as a day counted from today plus a clock time; every event is blue.
        home.addEvent(title, time(start, allDay), time(end, allDay), allDay, Color.BLUE);
    }

    private TextView monthTitle() {
        return (TextView) home.find(home.listWidget, "monthTitle");
    }

    @Test
    public void headerShowsMonthOnTintedBackground() throws Exception {
        home.place();
        assertEquals(new SimpleDateFormat("LLL yyyy").format(new Date()), monthTitle().getText().toString());
        // These colors and this alpha are what the widget shows before any setting is changed.
        assertEquals(0xff202020, monthTitle().getCurrentTextColor());
        assertEquals(0xffb0c4de, ((ColorDrawable) home.find(home.listWidget, "header").getBackground()).getColor());
        assertEquals(136, ((ImageView) home.find(home.listWidget, "background")).getImageAlpha());
    }

    @Test
    public void rowsListDaysWithEventsInBeginOrder() throws Exception {
        add("Second", "0 11:00", "0 12:00", false);
        // Although it is added after Second, First comes first because the query sorts by begin
        // time.
        add("First", "0 09:00", "0 10:00", false);
        add("Trip", "2 00:00", "3 00:00", true);
        // Day 9 lies outside the days shown, so only today and day 2 get rows; day 1 has no event
        // and is skipped.
        add("Later", "9 09:00", "9 10:00", false);
        home.place();
        List<View> rows = home.rows();
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)).matches(LocalDate.now().getDayOfMonth() + " \\S+ .*First.*Second"));
        assertTrue(texts(rows.get(1)).endsWith("Trip"));
        // The divider separates rows, so the last row has none.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(IdRes.divider).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(IdRes.divider).getVisibility());
    }

    @Test
    public void buttonsOpenCalendarAndSettingsAndRefresh() throws Exception {
        add("First", "0 09:00", "0 10:00", false);
        home.place();
        home.rows();
        home.tap("dayRow");
        // The row's fill-in intent ends in a time that falls on today.
        long day = ContentUris.parseId(home.calendarApp.getData());
        assertEquals(LocalDate.now(), Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).toLocalDate());
        // Cleared so the next check sees only what the next tap opens.
        home.calendarApp = null;
        home.tap("listCalendarButton");
        // Only the time segment varies; the rest is the calendar app's time URI from
        // IntentFactory.
        assertEquals("content://com.android.calendar/time", home.calendarApp.getData().toString().replaceAll("/\\d+$", ""));
        home.tap("headerButton");
        assertTrue(home.opened instanceof ListCalendarWidgetSettingActivity);
        // Written straight into preferences; the refresh broadcast makes the widget read it, and
        // the month title takes the day color.
        prefs.edit().putInt("dayColor", Color.RED).commit();
        home.tap("list:refreshButton");
        assertEquals(Color.RED, monthTitle().getCurrentTextColor());
    }

    @Test
    public void settingsScreenRedrawsTheWidget() throws Exception {
        home.place();
        ActivityController<ListCalendarWidgetSettingActivity> screen =
                Robolectric.buildActivity(ListCalendarWidgetSettingActivity.class).setup();
        ((EditTextPreference) screen.get().findPreference("daysToShow")).setText("3");
        ((CheckBoxPreference) screen.get().findPreference("showEmptyDays")).setChecked(true);
        ((ColorPickerPreference) screen.get().findPreference("dayColor")).onColorSelected(Color.GREEN);
        // Pausing the screen redraws the widget with all three edits: green titles and three rows,
        // empty days included.
        screen.pause();
        assertEquals(Color.GREEN, monthTitle().getCurrentTextColor());
        assertEquals(3, home.rows().size());
    }

    @Test
    public void settingsShapeTheRows() throws Exception {
        add("First", "1 09:00", "1 10:00", false);
        prefs.edit().putBoolean("showEmptyDays", true).putBoolean("showEventTime", false)
                .putString("daysToShow", "many").commit();
        home.place();
        List<View> rows = home.rows();
        assertEquals(7, rows.size());
        // Today has no event, so its row shows the no-events view; day 1 hides it and, with event
        // times off, also hides the time view.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(IdRes.noEvents).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(IdRes.noEvents).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(IdRes.eventTime).getVisibility());
        assertEquals(0xff1565c0, ((TextView) rows.get(0).findViewById(IdRes.dayNumber)).getCurrentTextColor());
    }
}
