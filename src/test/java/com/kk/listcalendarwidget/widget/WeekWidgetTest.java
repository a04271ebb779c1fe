/*
 * Places the week widget on a HomeScreen and checks today's column, the week buttons, the
 * background from settings, week numbering and that paging through weeks keeps the view action
 * list from growing.
 */
package com.kk.listcalendarwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.HomeScreen.texts;
import static standin.HomeScreen.time;

import android.content.ContentUris;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.listcalendarwidget.WeekCalendarWidgetSettingActivity;
import com.kk.listcalendarwidget.colorpick.ColorPickerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.List;

import standin.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class WeekWidgetTest {
    private final HomeScreen home = new HomeScreen();

    private String week() {
        return texts(home.view(home.weekWidget));
    }

    @Test
    public void weekShowsTodayAndItsEvents() throws Exception {
        home.addEvent("Meet", time("0 09:00", false), time("0 10:00", false), false, Color.BLUE);
        home.place();
        // java.time numbers Monday 1 to Sunday 7, so % 7 puts Sunday in column 0; a Wednesday is
        // column 3.
        int column = LocalDate.now().getDayOfWeek().getValue() % 7;
        TextView today = (TextView) home.find(home.weekWidget, "week" + column);
        assertTrue(today.getText().toString().startsWith(LocalDate.now().getDayOfMonth() + " "));
        assertEquals(0xff0000ff, today.getCurrentTextColor());
        assertEquals("Meet", texts(home.find(home.weekWidget, "week" + column + "events")));
        // Tapping the events cell opens the calendar at a time on today.
        home.tap("week" + column + "events");
        long day = ContentUris.parseId(home.calendarApp.getData());
        assertEquals(LocalDate.now(), Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void buttonsMoveBetweenWeeksAndOpenSettings() throws Exception {
        home.place();
        String thisWeek = week();
        home.tap("nextWeekButton");
        // The Sunday on or before today, plus seven days, is the first column of next week.
        LocalDate nextSunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusDays(7);
        assertTrue(texts(home.find(home.weekWidget, "week0")).startsWith(nextSunday.getDayOfMonth() + " "));
        home.tap("previousWeekButton");
        assertEquals(thisWeek, week());
        home.tap("nextWeekButton");
        // Refresh brings back the current week, as a start of WidgetService without an action
        // does.
        home.tap("refreshButton");
        assertEquals(thisWeek, week());
        home.tap("header");
        assertTrue(home.opened instanceof WeekCalendarWidgetSettingActivity);
    }

    @Test
    public void backgroundChosenInSettingsShows() throws Exception {
        home.place();
        ActivityController<WeekCalendarWidgetSettingActivity> screen =
                Robolectric.buildActivity(WeekCalendarWidgetSettingActivity.class).setup();
        ((ColorPickerPreference) screen.get().findPreference("weekcalendar_bg")).onColorSelected(0x4400ff00);
        screen.pause();
        // Runs the WidgetService start that the pause requested.
        home.runStarted();
        ImageView background = (ImageView) home.find(home.weekWidget, "background");
        assertEquals(0x44, background.getImageAlpha());
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_ATOP), background.getColorFilter());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void weekNumberShiftsWhenJanuaryFirstIsNotInWeekOne() {
        WeekCalendar week = new WeekCalendar(null);
        Calendar day = Calendar.getInstance();
        // The calendar field is swapped for one made under the German locale, which starts weeks
        // on Monday and needs four days in week one.
        ReflectionHelpers.setField(week, "calendar", day);
        day.set(2027, Calendar.MARCH, 10);
        // 1 January 2027 is a Friday, so that locale's Calendar puts it in week 53 and 10 March in
        // week 10; the widget is expected to count 1 and 11 instead, and 4 for 20 January.
        assertEquals(11, week.getWeekOfYear());
        day.set(2027, Calendar.JANUARY, 1);
        assertEquals(1, week.getWeekOfYear());
        day.set(2027, Calendar.JANUARY, 20);
        assertEquals(4, week.getWeekOfYear());
    }

    @Test
    public void movingBetweenWeeksDoesNotPileUpViewActions() {
        // The renderer is built straight on the test context, with no service involved.
        WeekWidgetRenderer renderer = new WeekWidgetRenderer(home.context);
        int actions = actions(renderer);
        renderer.showNextWeek();
        renderer.showPreviousWeek();
        // A week forward and a week back must leave the views' action list as long as before, read
        // through its mActions field.
        assertEquals(actions, actions(renderer));
    }

    private static int actions(WeekWidgetRenderer renderer) {
        return ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "views"), "mActions")).size();
    }
}
