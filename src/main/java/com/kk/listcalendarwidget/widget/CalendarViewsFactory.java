/*
 * Supplies the rows of the list widget's collection view. On each data change, onDataSetChanged
 * copies the theme settings into fields and then builds one DayEntry per day, starting today, with
 * an EventEntry for each calendar instance on that day. getViewAt turns each stored day into
 * RemoteViews: day styling, nested event rows and a click fill-in intent. loadSettings must run
 * before loadEvents, because loadEvents reads daysToShow and showEmptyDays. The render methods
 * read the other copied fields.
 */
package com.kk.listcalendarwidget.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.kk.listcalendarwidget.DimenRes;
import com.kk.listcalendarwidget.IdRes;
import com.kk.listcalendarwidget.LayoutRes;
import com.kk.listcalendarwidget.util.EventQuery;
import com.kk.listcalendarwidget.util.IntentFactory;
import com.kk.listcalendarwidget.util.ThemeSettings;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Holds the DayEntry objects that loadEvents rebuilds; getCount and getViewAt read only this
	 * list.
	 */
	private List dayList;
	private Context context;
	private StringBuilder dateBuilder;
	/**
	 * The formatter writes into dateBuilder, so the builder has to be emptied before each
	 * formatDateRange call or the texts would pile up.
	 */
	private Formatter dateFormatter;
	private ThemeSettings settings;
	private int dateTextSizeFactor;
	private boolean useShortWeekday;
	private int daysToShow;
	private boolean showEmptyDays;
	private boolean showEvents;
	private int dayMinWidth;
	private boolean showHeader;
	private boolean showEventTime;
	private int headerColor;
	private int headerTextSize;
	private int dayColor;
	private int eventBackgroundAlpha;
	private int todayColor;
	private int weekendColor;
	private int todayTextSize;
	private int weekdayTextSize;
	private int eventTitleTextSize;
	private int eventTimeTextSize;
	private int eventTextColor;
	private float dimenScale;
	private String[] weekdayNames;

	public CalendarViewsFactory(Context paramContext) {
		dayList = new ArrayList();
		context = paramContext;
		// Scale for the text size and width settings. A base dimension of 12 gives 4, so a setting
		// of 5 passes 20 to setTextSize.
		dimenScale = paramContext.getResources().getDimension(
				DimenRes.textSizeBase) / 3F;
		dateBuilder = new StringBuilder(50);
		dateFormatter = new Formatter(dateBuilder, Locale.getDefault());
		settings = new ThemeSettings(paramContext);
	}

	@Override
	public void onCreate() {}

	@Override
	public void onDataSetChanged() {
		// Settings load first, because the event loop depends on the day count and the empty-day
		// flag.
		loadSettings();
		loadEvents();
	}

	public void loadSettings() {
		dateTextSizeFactor = settings.getDateTextSize();
		useShortWeekday = settings.useShortWeekday();
		daysToShow = settings.getDaysToShow();
		showEmptyDays = settings.showEmptyDays();
		showEvents = settings.showEvents();
		dayMinWidth = settings.getDayMinWidth();
		showHeader = settings.showHeader();
		showEventTime = settings.showEventTime();
		headerColor = settings.getHeaderColor();
		headerTextSize = settings.getHeaderTextSize();
		dayColor = settings.getDayColor();
		eventBackgroundAlpha = settings.getEventBackgroundAlpha();
		todayColor = settings.getTodayColor();
		weekendColor = settings.getWeekendColor();
		todayTextSize = settings.getTodayTextSize();
		weekdayTextSize = settings.getWeekdayTextSize();
		eventTitleTextSize = settings.getEventTitleTextSize();
		eventTimeTextSize = settings.getEventTimeTextSize();
		eventTextColor = settings.getEventTextColor();
	}

	private void loadEvents() {
		dayList.clear();
		Calendar todayCal = Calendar.getInstance();
		Time todayTime = new Time();
		// Starts one day back because the loop adds a day before using it, so the first pass (dx
		// 0) lands on today and is marked isToday.
		todayCal.add(Calendar.DATE, -1);
		for (int dx = 0; dx < daysToShow; dx++) {
			DayEntry d = new DayEntry(this);
			todayCal.add(Calendar.DATE, 1);
			todayTime.set(todayCal.getTimeInMillis());
			// The same Julian day is used as both start and end of the instance query, so each
			// query covers exactly one day.
			int dayOfEpoch = EventQuery.getJulianDay(todayTime);
			d.startMillis = todayCal.getTimeInMillis();
			d.dayNumber = String.valueOf(todayTime.monthDay);
			DateFormatSymbols dfs = new DateFormatSymbols();
			if (useShortWeekday) {
				// Time.weekDay runs 0 to 6 from Sunday, while the DateFormatSymbols arrays are
				// indexed 1 to 7. So Sunday, weekDay 0, reads index 1.
				d.weekdayName = dfs.getShortWeekdays()[(todayTime.weekDay + 1)];
			} else {
				d.weekdayName = dfs.getWeekdays()[(todayTime.weekDay + 1)];
			}
			d.isSunday = (todayTime.weekDay == 0);
			d.isToday = (dx == 0);
			d.isWeekend = (todayTime.weekDay == 6 || todayTime.weekDay == 0);
			d.events = new ArrayList();
			Cursor cursor = EventQuery.queryInstancesWhere(context, EventQuery.buildInstancesUri(
					dayOfEpoch, dayOfEpoch, null), EventQuery
					.buildSelection(weekdayNames));
			// Cursor columns are read by position: 1 title, 3 all-day flag, 5 color, 7 begin, 8
			// end, 12 event time zone. They must match the projection EventQuery returns.
			for (int cx = 0; cx < cursor.getCount(); cx++) {
				cursor.moveToNext();
				EventEntry e = new EventEntry(this);
				long start = cursor.getLong(7);
				long end = cursor.getLong(8);
				boolean isAllDay = cursor.getInt(3) != 0;
				String title = cursor.getString(1);
				int color = cursor.getInt(5);
				Time time = new Time();
				time.set(start);
				String eventTimeZone = cursor.getString(12);
				int flagsDate = DateUtils.FORMAT_SHOW_TIME;
				String tz = time.timezone;
				// All-day instances are formatted in UTC without the time flag, so only their date
				// range shows.
				if (isAllDay) {
					flagsDate = 0;
					tz = "UTC";
				}
				int flags = flagsDate;
				if (DateFormat.is24HourFormat(context)) {
					flags |= DateUtils.FORMAT_24HOUR;
				}
				// Clears the shared builder so this event's text does not follow the previous one.
				dateBuilder.setLength(0);
				String datestr = DateUtils.formatDateRange(
						context, dateFormatter, start, end,
						flags, tz).toString();
				// Append the zone name when the event's zone differs from the device zone
				if (!isAllDay && !TextUtils.equals(tz,
						eventTimeZone)) {
					Time tempTime = new Time(tz);
					tempTime.set(start);
					TimeZone timeZoneObj = TimeZone
							.getTimeZone(tz);
					// A GMT zone keeps its raw ID. Other zones are replaced by their short display
					// name, chosen by whether daylight time is in effect at the event's start.
					if (timeZoneObj != null
							&& !timeZoneObj.getID().equals("GMT")) {
						tz = timeZoneObj.getDisplayName(
								tempTime.isDst != 0, TimeZone.SHORT);
					}
					datestr = datestr + " (" + tz + ")";
				}
				e.timeText = datestr;
				e.title = title;
				e.color = color;
				d.events.add(e);
			}
			cursor.close();
			// Days without events are dropped unless showEmptyDays is set. getCount can then be
			// smaller than daysToShow, and list positions no longer match day offsets.
			if (showEmptyDays || d.events.size() >= 1)
				dayList.add(d);
		}

	}

	@Override
	public void onDestroy() {}

	@Override
	public int getCount() {
		return dayList.size();
	}

	@Override
	public RemoteViews getViewAt(int i) {
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				LayoutRes.dayItem);
		// A position past the list returns the bare inflated row.
		if (i < dayList.size()) {
			DayEntry day = (DayEntry) dayList.get(i);
			applyDayPlaceholder(rv, day);
			styleDay(rv, day);
			fillEvents(rv, day);
			styleDayExtras(rv, day);
			bindDayClick(rv, day);
			// Only the last row hides its divider.
			if (i >= dayList.size() - 1)
				rv.setViewVisibility(IdRes.divider, View.GONE);
			else
				rv.setViewVisibility(IdRes.divider,
						View.VISIBLE);
		}
		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null leaves the host's default loading view in place.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, and hasStableIds reports these ids as stable.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private void applyDayPlaceholder(RemoteViews remoteviews, DayEntry day) {
		// The no-events placeholder shows only for a day whose event list is empty.
		remoteviews.setViewVisibility(IdRes.noEvents, day.events.isEmpty() ? View.VISIBLE : View.GONE);
		remoteviews.setTextColor(IdRes.noEvents, dayColor);
	}

	private void styleDay(RemoteViews remoteviews, DayEntry daydata)
	{
		// Today's color takes precedence over the Sunday color. Saturdays use the ordinary day
		// color, because only isSunday is checked.
		if(daydata.isToday)
		{
			remoteviews.setTextColor(IdRes.dayNumber, todayColor);
			remoteviews.setTextColor(IdRes.weekdayName, todayColor);
		} else
		if(daydata.isSunday)
		{
			remoteviews.setTextColor(IdRes.dayNumber, weekendColor);
			remoteviews.setTextColor(IdRes.weekdayName, weekendColor);
		} else
		{
			remoteviews.setTextColor(IdRes.dayNumber, dayColor);
			remoteviews.setTextColor(IdRes.weekdayName, dayColor);
		}
		if(daydata.isToday)
			remoteviews.setFloat(IdRes.dayNumber, "setTextSize", todayTextSize * dimenScale);
		else
			remoteviews.setFloat(IdRes.dayNumber, "setTextSize", dateTextSizeFactor * dimenScale);
		remoteviews.setTextViewText(IdRes.dayNumber, daydata.dayNumber);
		remoteviews.setFloat(IdRes.weekdayName, "setTextSize", weekdayTextSize * dimenScale);
		remoteviews.setTextViewText(IdRes.weekdayName, daydata.weekdayName);
		// The minimum widths use the same scale as the text sizes, truncated to an int.
		remoteviews.setInt(IdRes.dayNumber, "setMinWidth", (int)(dimenScale * dayMinWidth));
		remoteviews.setInt(IdRes.weekdayName, "setMinWidth", (int)(dimenScale * dayMinWidth));
	}

	private void styleDayExtras(RemoteViews remoteviews, DayEntry daydata) {
		// Shifting the alpha setting into the top byte gives black at that alpha; 128 becomes
		// 0x80000000.
		remoteviews.setInt(IdRes.dayEvents, "setBackgroundColor", eventBackgroundAlpha << 24);
	}

	private void fillEvents(RemoteViews remoteviews, DayEntry daydata) {
		if (showEvents) {
			// Clears what the container holds before adding one row per event. When showEvents is
			// off, the container is left as the layout inflated it.
			remoteviews.removeAllViews(IdRes.dayEvents);
			for (int i = 0; i < daydata.events.size(); i++) {
				RemoteViews eventview = buildEventView((EventEntry) daydata.events
						.get(i));
				remoteviews.addView(IdRes.dayEvents, eventview);
			}

		}
	}

	private RemoteViews buildEventView(EventEntry eventdata) {
		RemoteViews remoteviews = new RemoteViews(context.getPackageName(),
				LayoutRes.eventItem);
		remoteviews
				.setInt(IdRes.eventColor, "setBackgroundColor", eventdata.color);
		remoteviews.setTextViewText(IdRes.eventTitle, eventdata.title);
		remoteviews.setFloat(IdRes.eventTitle, "setTextSize",
				eventTitleTextSize * dimenScale);
		remoteviews.setTextColor(IdRes.eventTitle, eventTextColor);
		remoteviews.setTextViewText(IdRes.eventTime, eventdata.timeText);
		remoteviews.setFloat(IdRes.eventTime, "setTextSize",
				eventTimeTextSize * dimenScale);
		remoteviews.setTextColor(IdRes.eventTime, eventTextColor);
		// The time line is hidden or shown through setVisibility so the event row keeps the same
		// layout in both cases.
		if (!showEventTime)
			remoteviews.setInt(IdRes.eventTime, "setVisibility", View.GONE);
		else
			remoteviews.setInt(IdRes.eventTime, "setVisibility",
					View.VISIBLE);
		return remoteviews;
	}

	private void bindDayClick(RemoteViews remoteviews, DayEntry daydata) {
		Intent intent = IntentFactory.dayIntent(context, daydata.startMillis);
		// This fill-in intent is merged into the pending-intent template the provider sets on the
		// list, so a tap on the row opens this day's start time.
		remoteviews.setOnClickFillInIntent(IdRes.dayRow, intent);
	}

}
