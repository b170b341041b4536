/*
 * Holds an integer rectangle that can cross process boundaries as a Parcelable and can be stored
 * through Java serialization, and converts to and from android.graphics.Rect. The static helpers
 * return null or false for null input instead of throwing, except that two null Rects compare as
 * equal. Width and height are clamped at zero, and a rectangle counts as legal only when both are
 * positive.
 */
package nova.android.playerapi.bean.serializable;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SPRect implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<SPRect> CREATOR = new Parcelable.Creator<SPRect>() {
        @Override
        public SPRect createFromParcel(Parcel in) {
            // The four reads must stay in the order writeToParcel writes them (left, top, right,
            // bottom); Java evaluates the arguments left to right, so each value lands in the
            // matching constructor slot.
            return new SPRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public SPRect[] newArray(int size) {
            return new SPRect[size];
        }
    };

    public int left;
    public int top;
    public int right;
    public int bottom;

    public SPRect() {
        this(0, 0, 0, 0);
    }

    public SPRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public boolean contentEquals(SPRect rect) {
        if (rect != null) {
            return rect.left == left && rect.top == top &&
                    rect.right == right && rect.bottom == bottom;
        }
        return false;
    }

    public boolean contentEquals(Rect rect) {
        if (rect != null) {
            return rect.left == left && rect.top == top &&
                    rect.right == right && rect.bottom == bottom;
        }
        return false;
    }

    public boolean isLegal() {
        return width() > 0 && height() > 0;
    }

    public static boolean isLegal(SPRect p) {
        return p != null && p.width() > 0 && p.height() > 0;
    }

    public static boolean isLegal(Rect p) {
        return p != null && p.width() > 0 && p.height() > 0;
    }

    /**
     * Unlike the instance contentEquals, two nulls are equal here; one null and one non-null are
     * not.
     */
    public static boolean contentEquals(Rect r1, Rect r2) {
        if (r1 == null && r2 == null) {
            return true;
        }
        if (r1 != null && r2 != null) {
            return r1.left == r2.left && r1.top == r2.top &&
                    r1.bottom == r2.bottom && r1.right == r2.right;
        }
        return false;
    }

    public static SPRect newInstance(Rect rect) {
        return rect != null ? new SPRect(rect.left, rect.top, rect.right, rect.bottom) : null;
    }

    public static Rect newRect(SPRect sp) {
        return sp != null ? new Rect(sp.left, sp.top, sp.right, sp.bottom) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    /**
     * A reversed rectangle reports 0 rather than a negative size: left 10 and right 4 give -6,
     * which is returned as 0.
     */
    public int width() {
        int w = right - left;
        return w > 0 ? w : 0;
    }

    public int height() {
        int h = bottom - top;
        return h > 0 ? h : 0;
    }

}
