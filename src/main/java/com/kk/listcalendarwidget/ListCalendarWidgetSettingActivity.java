/*
 * Loads the list widget's preference screen and redraws all list widgets whenever the screen
 * pauses.
 */
package com.kk.listcalendarwidget;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.kk.listcalendarwidget.widget.ListCalendarWidgetProvider;

/**
 * The list widget's settings; leaving the screen redraws the list widgets with them.
 */
public class ListCalendarWidgetSettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlRes.listSettings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each change is already stored when it is made, so the redraw sees every edit; any pause,
        // a rotation included, triggers it.
        ListCalendarWidgetProvider.updateAllWidgets(this);
    }
}
