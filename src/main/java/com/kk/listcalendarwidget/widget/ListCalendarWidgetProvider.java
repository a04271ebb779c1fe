/*
 * Redraws every list widget of this provider on each broadcast it receives. updateWidgets builds
 * RemoteViews with the month header, its buttons and the background tint. It then binds the list
 * to ThemeWidgetAdapterService, whose factory supplies the rows, and signals a data change so the
 * factory reloads.
 */
package com.kk.listcalendarwidget.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.kk.listcalendarwidget.DimenRes;
import com.kk.listcalendarwidget.IdRes;
import com.kk.listcalendarwidget.LayoutRes;
import com.kk.listcalendarwidget.WidgetConfig;
import com.kk.listcalendarwidget.util.IntentFactory;
import com.kk.listcalendarwidget.util.ThemeSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ListCalendarWidgetProvider extends AppWidgetProvider {
    /**
     * Only onUpdate sets this field.
     */
    private WidgetConfig config;

    public ListCalendarWidgetProvider()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast, including the one that leads to onUpdate, redraws all widgets before the
        // default dispatch runs. On an update broadcast the widgets are therefore built twice.
        updateAllWidgets(context);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appwidgetmanager, int ai[]) {
        config = new WidgetConfig(getClass().getName());
        config.init(context);
        updateWidgets(context, appwidgetmanager, ai);
        super.onUpdate(context, appwidgetmanager, ai);
    }

    public static void updateWidgets(Context context, AppWidgetManager appwidgetmanager, int ai[]) {
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), LayoutRes.listWidget);
        setupHeader(context, remoteviews);
        applyBackgroundTint(context, remoteviews);
        Intent intent = new Intent(context, ThemeWidgetAdapterService.class);
        intent.putExtra("appWidgetIds", ai);
        // Intent.filterEquals ignores extras, so the intent's own URI is set as data to tell apart
        // adapters bound with different id sets.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteviews.setRemoteAdapter(IdRes.eventList, intent);
        remoteviews.setPendingIntentTemplate(IdRes.eventList, IntentFactory.listItemTemplate(context));
        appwidgetmanager.updateAppWidget(ai, remoteviews);
        // Signals the list's data change, which leads to the factory's onDataSetChanged.
        appwidgetmanager.notifyAppWidgetViewDataChanged(ai, IdRes.eventList);
    }

    /**
     * Does the same as updateWidgets for a single id, but does not apply the background tint and
     * stores the id under the singular extra key.
     */
    public static void updateWidget(Context context, int i) {
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), LayoutRes.listWidget);
        setupHeader(context, remoteviews);
        Intent intent = new Intent(context, ThemeWidgetAdapterService.class);
        intent.putExtra("appWidgetId", i);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteviews.setRemoteAdapter(IdRes.eventList, intent);
        remoteviews.setPendingIntentTemplate(IdRes.eventList, IntentFactory.listItemTemplate(context));
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        appwidgetmanager.updateAppWidget(i, remoteviews);
        appwidgetmanager.notifyAppWidgetViewDataChanged(i, IdRes.eventList);
    }

    public static void updateAllWidgets(Context context) {
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        // Collects the ids of every placed instance of this provider class.
        int ai[] = appwidgetmanager.getAppWidgetIds(new ComponentName(context, ListCalendarWidgetProvider.class));
        updateWidgets(context, appwidgetmanager, ai);
    }

    private static void setupHeader(Context context, RemoteViews remoteviews) {
        ThemeSettings themesettings = new ThemeSettings(context);
        // Uses the same scale as CalendarViewsFactory: the base dimension divided by 3.
        float f = context.getResources().getDimension(DimenRes.textSizeBase) / 3F;
        SimpleDateFormat simpledateformat;
        // API 8 and earlier fall back to "MMM" because their SimpleDateFormat lacks the
        // stand-alone month letter L.
        if(Build.VERSION.SDK_INT <= 8)
            simpledateformat = new SimpleDateFormat("MMM yyyy");
        else
            simpledateformat = new SimpleDateFormat("LLL yyyy");
        String s = simpledateformat.format(Calendar.getInstance().getTime());
        remoteviews.setTextViewText(IdRes.monthTitle, s);
        remoteviews.setTextColor(IdRes.monthTitle, themesettings.getDayColor());
        remoteviews.setFloat(IdRes.monthTitle, "setTextSize", f * (float)themesettings.getMonthTextSize());
        remoteviews.setInt(IdRes.header, "setBackgroundColor", themesettings.getHeaderBackgroundColor());
        remoteviews.setOnClickPendingIntent(IdRes.headerButton, IntentFactory.headerIntent(context));
        remoteviews.setOnClickPendingIntent(IdRes.listCalendarButton, IntentFactory.calendarIntent(context));
        remoteviews.setOnClickPendingIntent(IdRes.refreshButton, IntentFactory.refreshIntent(context));
    }

    private static void applyBackgroundTint(Context context, RemoteViews remoteviews)
    {
        // The fixed color is split into its alpha (0x88, which is 136), passed to setAlpha, and
        // its opaque RGB, passed as the color filter.
        int i = Color.parseColor("#88ffffff");
        int j = Color.alpha(i);
        int k = Color.rgb(Color.red(i), Color.green(i), Color.blue(i));
        remoteviews.setInt(IdRes.background, "setAlpha", j);
        remoteviews.setInt(IdRes.background, "setColorFilter", k);
    }
}
