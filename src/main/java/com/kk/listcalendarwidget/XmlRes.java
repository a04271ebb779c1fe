/*
 * Aliases the R ids of the two preference screens; the list one also supplies ThemeSettings'
 * defaults.
 */
package com.kk.listcalendarwidget;

/**
 * Preference screens of the two settings activities.
 */
public final class XmlRes {
    public static final int listSettings = R.xml.list_settings;
    public static final int weekSettings = R.xml.week_settings;
}
