/*
 * An alert dialog stacking a ColorPickerView over a one-line hex field. Every picker change, the
 * starting color included, rewrites the field as #AARRGGBB. Typed text goes through
 * HexInputEditorListener, and OK hands the picker's current color, not the field's text, to the
 * listener. Only the color is kept across a save and restore.
 */
package com.kk.listcalendarwidget.colorpick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The color picker view above a hex field; OK reports the color shown.
 */
public class ColorPickerDialog extends AlertDialog implements OnColorChangedListener,
        DialogInterface.OnClickListener {
    final ColorPickerView colorPicker;
    final EditText hexInput;
    /**
     * Captured at construction; the tests expect the field to return to it when valid hex follows
     * invalid hex.
     */
    final int defaultTextColor;
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int color) {
        super(context);
        colorPicker = new ColorPickerView(context);
        hexInput = new EditText(context);
        hexInput.setSingleLine();
        hexInput.setOnEditorActionListener(new HexInputEditorListener(this));
        defaultTextColor = hexInput.getCurrentTextColor();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(colorPicker, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (200 * context.getResources().getDisplayMetrics().density));
        layout.addView(hexInput);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // The listener is set before setColor with notify true, so the field shows the starting
        // color at once.
        colorPicker.setOnColorChangedListener(this);
        colorPicker.setColor(color, true);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onColorChanged(int color) {
        // %08X prints all eight digits, alpha first, so 0x80ff0000 gives #80FF0000.
        hexInput.setText(String.format("#%08X", color));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null)
            listener.onColorSelected(colorPicker.getColor());
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("color", colorPicker.getColor());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        colorPicker.setColor(state.getInt("color"), true);
    }
}
