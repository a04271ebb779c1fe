/*
 * Applies the list settings screen's XML defaults to the shared preferences when a widget provider
 * initialises.
 */
package com.kk.listcalendarwidget;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Setup a widget provider runs on update: the settings screen's defaults go into the preferences
 * once, so the widget and the screen start from the same values.
 */
public class WidgetConfig {
    public WidgetConfig(String providerClassName) {
    }

    public void init(Context context) {
        // With readAgain false the defaults are written only the first time, and values already
        // stored are never overwritten.
        PreferenceManager.setDefaultValues(context, XmlRes.listSettings, false);
    }
}
