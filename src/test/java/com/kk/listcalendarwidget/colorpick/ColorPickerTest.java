/*
 * Runs the week settings screen under Robolectric and checks ColorPickerDialog through its
 * background color preference: typed hex reaching the stored value, rejected hex, a touch on the
 * hue bar and an open dialog across recreation.
 */
package com.kk.listcalendarwidget.colorpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.kk.listcalendarwidget.WeekCalendarWidgetSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {
    private final ActivityController<WeekCalendarWidgetSettingActivity> screen =
            Robolectric.buildActivity(WeekCalendarWidgetSettingActivity.class).setup();

    private ColorPickerDialog open() {
        ((ColorPickerPreference) screen.get().findPreference("weekcalendar_bg")).onClick();
        return (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(ColorPickerDialog dialog, String hex) {
        dialog.hexInput.setText(hex);
        // The done action runs the dialog's editor listener, the step that applies typed hex.
        dialog.hexInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void typedColorIsSavedOnOk() {
        ColorPickerDialog dialog = open();
        type(dialog, "#12345678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the stored value is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x12345678, PreferenceManager.getDefaultSharedPreferences(screen.get()).getInt("weekcalendar_bg", 0));
        assertEquals("#12345678", screen.get().findPreference("weekcalendar_bg").getSummary());
    }

    @Test
    public void badHexTurnsFieldRedAndSixDigitsAreOpaque() {
        ColorPickerDialog dialog = open();
        // Five digits match neither form, so the field turns red and the picker color is not taken
        // from the text.
        type(dialog, "#12345");
        assertEquals(0xffff0000, dialog.hexInput.getCurrentTextColor());
        assertEquals(0x88000000, dialog.colorPicker.getColor());
        // Six digits without # read as opaque, and the field's text color returns to its normal
        // one.
        type(dialog, "336699");
        assertEquals(0xff336699, dialog.colorPicker.getColor());
        assertEquals(dialog.defaultTextColor, dialog.hexInput.getCurrentTextColor());
    }

    @Test
    public void touchOnHueBarKeepsAlpha() {
        ColorPickerDialog dialog = open();
        dialog.colorPicker.setColor(0x80ff0000, true);
        dialog.colorPicker.layout(0, 0, 600, 300);
        // At 600×300 the square is 500 wide, so x 590 hits the hue bar; y 150 is halfway, hue 180,
        // which turns full red into cyan and keeps alpha 0x80.
        dialog.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 590, 150, 0));
        assertEquals(0x8000ffff, dialog.colorPicker.getColor());
        assertEquals("#8000FFFF", dialog.hexInput.getText().toString());
    }

    @Test
    public void openDialogSurvivesRecreation() {
        ColorPickerDialog dialog = open();
        type(dialog, "#ff00ff00");
        // Recreation saves the preference while its dialog is open, so a new dialog opens with the
        // saved color.
        screen.recreate();
        ColorPickerDialog restored = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, restored);
        assertTrue(restored.isShowing());
        assertEquals(0xff00ff00, restored.colorPicker.getColor());
    }
}
