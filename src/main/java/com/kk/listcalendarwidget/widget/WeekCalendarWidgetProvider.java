/*
 * On each update request the week widget is redrawn by starting WidgetService without an action,
 * which also resets it to the current week.
 */
package com.kk.listcalendarwidget.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.kk.listcalendarwidget.WidgetService;

/**
 * Home-screen week widget; WidgetService draws it, starting from the current week.
 */
public class WeekCalendarWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appwidgetmanager, int ai[]) {
        context.startService(new Intent(context, WidgetService.class));
    }
}
