/*
 * Loads the week preference screen; every pause starts WidgetService, whose redraw picks up the
 * stored background.
 */
package com.kk.listcalendarwidget;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The week widget's background color; leaving the screen redraws the week widget with it.
 */
public class WeekCalendarWidgetSettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlRes.weekSettings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The intent carries no action, so the service builds a new renderer and the widget also
        // returns to the current week.
        startService(new Intent(this, WidgetService.class));
    }
}
