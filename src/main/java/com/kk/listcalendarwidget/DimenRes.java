/*
 * Names the R dimension that the widgets' text sizes are scaled from.
 */
package com.kk.listcalendarwidget;

/**
 * Dimensions the widgets scale their text by.
 */
public final class DimenRes {
    public static final int textSizeBase = R.dimen.textSizeBase;
}
