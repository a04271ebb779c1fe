/*
 * Handles every start by moving or resetting the week renderer it keeps, then redrawing the week
 * widget.
 */
package com.kk.listcalendarwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kk.listcalendarwidget.widget.WeekWidgetRenderer;

/**
 * Runs the week widget's buttons. The renderer, and with it the week shown, lives as long as the
 * service; a start without an action goes back to the current week.
 */
public class WidgetService extends Service {
    private WeekWidgetRenderer renderer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // A missing renderer also means a fresh one: if the process was lost, a next action starts
        // from the current week and shows the week after it.
        if (renderer == null || action == null)
            renderer = new WeekWidgetRenderer(this);
        if (WeekWidgetRenderer.nextWidgetAction.equals(action))
            renderer.showNextWeek();
        else if (WeekWidgetRenderer.previousWidgetAction.equals(action))
            renderer.showPreviousWeek();
        renderer.refreshWidget();
        // Not sticky: if the service is killed it is not restarted, and the week shown is lost
        // with the renderer.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
