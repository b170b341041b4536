/*
 * Provides a text span that paints a stored color as the background of the text it covers, with a
 * setter to change that color after creation. It parcels only the color as one int, which the
 * Parcel constructor reads back.
 */
package android.media;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * A background color span whose color can be changed after creation.
 */
class MutableBackgroundColorSpan extends CharacterStyle
        implements UpdateAppearance, ParcelableSpan {

    public MutableBackgroundColorSpan(int color) {
        mColor = color;
    }

    /**
     * Reads the single int that writeToParcel writes, so the two must stay in step.
     */
    public MutableBackgroundColorSpan(Parcel src) {
        mColor = src.readInt();
    }

    /**
     * Only affects drawing done after the change, since updateDrawState reads mColor each time it
     * runs.
     */
    public void setBackgroundColor(int color) {
        mColor = color;
    }

    public int getBackgroundColor() {
        return mColor;
    }

    /**
     * The fixed type id, also returned through getSpanTypeIdInternal.
     */
    public int getSpanTypeId() {
        return 12;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mColor);
    }

    /**
     * The SDK 35 framework parcels spans through these two.
     */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets only the paint's background color and leaves the text color as it is.
        ds.bgColor = mColor;
    }

    private int mColor;

}
