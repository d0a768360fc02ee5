/*
 * Recreates NinjarushpkController.Properties from a Parcel via its Parcel constructor and
 * allocates Properties arrays of the requested size for Android's unmarshalling.
 */
package com.telbevia.game.ninjarushpk.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/** @see android.os.Parcelable.Creator */
final class PropertiesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new NinjarushpkController.Properties(source);
    }
    @Override
    public final Object[] newArray(int size) {
        return new NinjarushpkController.Properties[size];
    }
}
