/*
 * Parcelable creator for the preference's SavedState. Each interface method passes straight to a
 * public helper, which either builds a SavedState from the parcel or returns an array of
 * SavedState of the requested size.
 */
package com.kk.listcalendarwidget.colorpick;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator
    implements Parcelable.Creator<ColorPickerPreference.SavedState>
{

    @Override
    public ColorPickerPreference.SavedState createFromParcel(Parcel parcel)
    {
        return createSavedState(parcel);
    }

    public ColorPickerPreference.SavedState createSavedState(Parcel parcel)
    {
        return new ColorPickerPreference.SavedState(parcel);
    }

    @Override
    public ColorPickerPreference.SavedState[] newArray(int i)
    {
        return newSavedStateArray(i);
    }

    public ColorPickerPreference.SavedState[] newSavedStateArray(int i)
    {
        return new ColorPickerPreference.SavedState[i];
    }

    SavedStateCreator()
    {
    }
}
