/*
 * Aliases the R layout ids of the list and week widgets and of the rows shown in them; renaming a
 * layout file means changing its line here.
 */
package com.kk.listcalendarwidget;

/**
 * Layouts of the widgets and their rows.
 */
public final class LayoutRes {
    public static final int listWidget = R.layout.list_widget;
    public static final int dayItem = R.layout.day_item;
    public static final int eventItem = R.layout.event_item;
    public static final int weekWidget = R.layout.week_widget;
    public static final int weekEventItem = R.layout.week_event_item;
}
