/*
 * A preference that stores a color int, shows it as #AARRGGBB in its summary and edits it in a
 * ColorPickerDialog. XML defaults arrive as hex text. A click opens the dialog on the stored
 * value, and a color chosen there is persisted only if the change listener accepts it. While the
 * dialog is open, its state travels in SavedState, so recreation reopens it.
 */
package com.kk.listcalendarwidget.colorpick;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A color setting stored as an int; a click opens ColorPickerDialog on it.
 */
public class ColorPickerPreference extends Preference implements OnColorSelectedListener {
    private int value;
    private ColorPickerDialog dialog;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads #RRGGBB (opaque) or #AARRGGBB, the # optional.
     *
     * @throws IllegalArgumentException for any other text
     */
    public static int parseHexColor(String s) {
        String hex = s.startsWith("#") ? s.substring(1) : s;
        if (!hex.matches("[0-9a-fA-F]{6}([0-9a-fA-F]{2})?"))
            throw new IllegalArgumentException("Not a hex color: " + s);
        // Parsed as a long because eight digits with a high first digit exceed int; the cast keeps
        // the bits, so ff00ff00 gives 0xff00ff00.
        int color = (int) Long.parseLong(hex, 16);
        // Six digits get full alpha: 336699 becomes 0xff336699.
        return hex.length() == 6 ? 0xff000000 | color : color;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return parseHexColor(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // A restored value falls back to the field's current value, 0 at first; either way show
        // writes it back and sets the summary.
        show(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    private void show(int color) {
        value = color;
        persistInt(color);
        setSummary(String.format("#%08X", color));
    }

    @Override
    protected void onClick() {
        showDialog(null);
    }

    private void showDialog(Bundle state) {
        dialog = new ColorPickerDialog(getContext(), value);
        dialog.setOnColorSelectedListener(this);
        if (state != null)
            dialog.onRestoreInstanceState(state);
        dialog.show();
    }

    @Override
    public void onColorSelected(int color) {
        if (callChangeListener(color))
            show(color);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only an open dialog is saved; otherwise plain state comes back, and restore reopens
        // nothing.
        if (dialog == null || !dialog.isShowing())
            return superState;
        SavedState state = new SavedState(superState);
        state.dialogState = dialog.onSaveInstanceState();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        // The dialog is rebuilt on the stored value, then its saved color replaces it.
        showDialog(((SavedState) state).dialogState);
    }

    /**
     * The open dialog's state, kept across a configuration change.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        Bundle dialogState;

        public SavedState(Parcel source) {
            super(source);
            // Reads in the order writeToParcel writes: superclass state first, then the bundle.
            dialogState = source.readBundle(SavedState.class.getClassLoader());
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBundle(dialogState);
        }
    }
}
