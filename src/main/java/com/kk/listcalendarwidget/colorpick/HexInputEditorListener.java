package com.kk.listcalendarwidget.colorpick;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Applies the hex text typed in the color dialog once the user confirms it from the keyboard.
 */
class HexInputEditorListener implements TextView.OnEditorActionListener {
    final ColorPickerDialog owner;

    HexInputEditorListener(
            ColorPickerDialog colorpickerdialog)
    {
        owner = colorpickerdialog;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Only IME action 6 (done) and 0 (enter key or unspecified) are handled; other actions
        // fall through to the default editor behavior.
        if(i != 6 && i != 0)
            return false;
        ((InputMethodManager)textview.getContext().getSystemService("input_method")).hideSoftInputFromWindow(textview.getWindowToken(), 0);
        String s = owner.hexInput.getText().toString();
        if(s.length() <= 5 || s.length() >= 10) {
            owner.hexInput.setTextColor(0xffff0000);
        } else {
            try {
                // Text that fails to parse throws, which turns the field red and leaves the picker
                // unchanged.
                int j = ColorPickerPreference.parseHexColor(s.toString());
                owner.colorPicker.setColor(j, true);
                owner.hexInput.setTextColor(owner.defaultTextColor);
            } catch(IllegalArgumentException e) {
                owner.hexInput.setTextColor(0xffff0000);
            }
        }
        return true;
    }
}
