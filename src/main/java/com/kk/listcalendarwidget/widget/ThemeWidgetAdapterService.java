/*
 * List widget adapter service; each request gets a new CalendarViewsFactory, and the intent's
 * extras are ignored.
 */
package com.kk.listcalendarwidget.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ThemeWidgetAdapterService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent paramIntent) {
        return new CalendarViewsFactory(this);
    }
}
