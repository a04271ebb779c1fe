/*
 * Callback that receives a selected color as a single int.
 */
package com.kk.listcalendarwidget.colorpick;

public interface OnColorSelectedListener
{
    public abstract void onColorSelected(int i);
}
