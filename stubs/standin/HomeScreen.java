/*
 * Home-screen stand-in: the launcher that hosts the app's widgets, with Robolectric as the host.
 * It places them with the events file in the calendar stand-in, binds the list's adapter, taps
 * views by id name and prints what the widgets and opened screens show (see README.md).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.kk.listcalendarwidget.IdRes;
import com.kk.listcalendarwidget.LayoutRes;
import com.kk.listcalendarwidget.WidgetService;
import com.kk.listcalendarwidget.widget.ListCalendarWidgetProvider;
import com.kk.listcalendarwidget.widget.ThemeWidgetAdapterService;
import com.kk.listcalendarwidget.widget.WeekCalendarWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
    public final Context context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private ServiceController<WidgetService> weekService;
    private RemoteViewsService.RemoteViewsFactory factory;
    public int listWidget, weekWidget;
    /** What the last taps opened: one of the app's screens, or the calendar app. */
    public Activity opened;
    public Intent calendarApp;

    public HomeScreen() {
        // Robolectric's clock starts near zero; a device's shows the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CalendarProvider.install();
    }

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("events", "stubs/events.txt")))) {
            String[] f = line.split(",\\s*");
            boolean allDay = Boolean.parseBoolean(f[3]);
            addEvent(f[0], time(f[1], allDay), time(f[2], allDay), allDay, Color.parseColor(f[4]));
        }
        place();
        print();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("\n> tap " + tap);
                tap(tap);
                print();
            }
        }
    }

    /** "<days from today> HH:mm", in UTC for all-day events. */
    public static long time(String s, boolean allDay) {
        String[] p = s.split(" ");
        return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p[1]))
                .atZone(allDay ? ZoneOffset.UTC : ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public void addEvent(String title, long begin, long end, boolean allDay, int color) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("begin", begin);
        v.put("end", end);
        v.put("allDay", allDay ? 1 : 0);
        v.put("displayColor", color);
        v.put("eventTimezone", allDay ? "UTC" : TimeZone.getDefault().getID());
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    public void place() throws Exception {
        listWidget = widgets.createWidget(ListCalendarWidgetProvider.class, LayoutRes.listWidget);
        weekWidget = widgets.createWidget(WeekCalendarWidgetProvider.class, LayoutRes.weekWidget);
        runStarted();
    }

    /** Delivers broadcasts, runs the services started and shows, then leaves, the screens opened. */
    @SuppressWarnings("unchecked")
    public void runStarted() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // WidgetService is the only service the app starts; it lives on, as on a device.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (weekService == null)
                weekService = Robolectric.buildService(WidgetService.class).create();
            weekService.withIntent(i).startCommand(0, 0);
        }
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
            if (i.getComponent() == null) {
                calendarApp = i;
                continue;
            }
            opened = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i)
                    .setup().pause().get();
            System.out.println("Screen opened: " + opened.getTitle());
            for (int k = 0; k < ((PreferenceActivity) opened).getPreferenceScreen().getPreferenceCount(); k++) {
                Preference p = ((PreferenceActivity) opened).getPreferenceScreen().getPreference(k);
                System.out.println("  " + p.getTitle() + (p.getSummary() == null ? "" : ": " + p.getSummary()));
            }
            runStarted();
        }
    }

    public View view(int widget) {
        return widgets.getViewFor(widget);
    }

    public View find(int widget, String name) {
        return view(widget).findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    /** Binds the list's adapter as a launcher does, lays it out and returns the day rows. */
    public List<View> rows() {
        if (factory == null) {
            factory = Robolectric.setupService(ThemeWidgetAdapterService.class)
                    .onGetViewFactory(new Intent(context, ThemeWidgetAdapterService.class));
            factory.onCreate();
        }
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Marks the row as a collection item, which fill-in intents require.
            ReflectionHelpers.callInstanceMethod(row, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
            rows.add(row.apply(context, null));
        }
        ListView list = view(listWidget).findViewById(IdRes.eventList);
        // Each position returns the row view built above.
        list.setAdapter(new ArrayAdapter<View>(context, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position);
            }
        });
        // The list is always laid out at a fixed 1080 by 1920 pixels, where a launcher sizes it to
        // the widget's cell.
        list.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1080, 1920);
        return rows;
    }

    public void tap(String name) throws Exception {
        String id = name.substring(name.indexOf(':') + 1);
        ListView list = view(listWidget).findViewById(IdRes.eventList);
        if (id.equals("dayRow"))
            list.performItemClick(list.getChildAt(0), 0, 0);
        else for (int widget : name.startsWith("list:") ? new int[] { listWidget } : new int[] { weekWidget, listWidget }) {
            View v = find(widget, id);
            if (v != null && v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        runStarted();
    }

    public static String texts(View v) {
        // Buttons count as empty, so their labels are never printed, though a launcher shows them.
        if (v.getVisibility() != View.VISIBLE || v instanceof Button)
            return "";
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s.append(' ').append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString().trim().replaceAll(" +", " ");
    }

    private void print() {
        System.out.println("List widget: " + texts(view(listWidget).findViewById(IdRes.header)));
        for (View row : rows())
            System.out.println("  " + texts(row));
        System.out.println("Week widget: " + texts(view(weekWidget).findViewById(IdRes.header)));
        for (int i = 0; i < 7; i++)
            System.out.println("  " + texts((View) find(weekWidget, "week" + i).getParent()));
        if (calendarApp != null)
            System.out.println("Calendar app opened on " + calendarApp.getData());
        calendarApp = null;
    }
}
