/*
 * Callback that receives a changed color as a single int.
 */
package com.kk.listcalendarwidget.colorpick;

public interface OnColorChangedListener
{
    public abstract void onColorChanged(int i);
}
