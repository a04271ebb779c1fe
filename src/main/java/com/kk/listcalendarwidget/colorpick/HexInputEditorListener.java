/*
 * Handles the keyboard action on the color picker dialog's hex field. It hides the soft keyboard,
 * parses the typed text and either passes the color to the picker or turns the text red.
 */
package com.kk.listcalendarwidget.colorpick;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HexInputEditorListener implements TextView.OnEditorActionListener {
    final ColorPickerDialog owner;

    HexInputEditorListener(
            ColorPickerDialog colorpickerdialog)
    {
        owner = colorpickerdialog;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // Only Done or an unspecified action is handled here; returning false leaves every other
        // action to its default handling.
        if(actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_UNSPECIFIED)
            return false;
        ((InputMethodManager)textview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textview.getWindowToken(), 0);
        String s = owner.hexInput.getText().toString();
        // Only text of 6 to 9 characters is parsed. Shorter or longer text turns red at once, and
        // so does any text that parseHexColor rejects.
        if(s.length() <= 5 || s.length() >= 10) {
            owner.hexInput.setTextColor(0xffff0000);
        } else {
            try {
                int color = ColorPickerPreference.parseHexColor(s);
                owner.colorPicker.setColor(color, true);
                owner.hexInput.setTextColor(owner.defaultTextColor);
            } catch(IllegalArgumentException e) {
                owner.hexInput.setTextColor(0xffff0000);
            }
        }
        // The action counts as consumed even when the input was rejected.
        return true;
    }
}
