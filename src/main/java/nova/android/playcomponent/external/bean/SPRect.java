/*
 * Integer rectangle given by its left, top, right and bottom edges, which can be parceled or
 * serialized and converted to and from android.graphics.Rect. width and height clamp negative
 * spans to 0, and the isLegal checks build on them, so a rect counts as legal only with positive
 * area.
 */
package nova.android.playcomponent.external.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SPRect implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * All-zero rect, which isLegal rejects because its width and height are 0.
     */
    public SPRect() {
        this(0, 0, 0, 0);
    }

    public SPRect(int left, int top, int right, int bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Edge-by-edge comparison; a null argument gives false instead of throwing.
     */
    public boolean contentEquals(SPRect rect) {
        return rect != null && rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom;
    }

    public boolean contentEquals(Rect rect) {
        return rect != null && rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom;
    }

    public boolean isLegal() {
        return width() > 0 && height() > 0;
    }

    public static boolean isLegal(SPRect rect) {
        return rect != null && rect.width() > 0 && rect.height() > 0;
    }

    /**
     * Uses Rect's own width and height, which are not clamped, so a rect with left 10 and right 4
     * gives -6 and fails.
     */
    public static boolean isLegal(Rect rect) {
        return rect != null && rect.width() > 0 && rect.height() > 0;
    }

    /**
     * Null maps to null in both converters; otherwise the four edges are copied into a new object.
     */
    public static SPRect newInstance(Rect rect) {
        if (rect == null) {
            return null;
        }
        return new SPRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static Rect newRect(SPRect rect) {
        if (rect == null) {
            return null;
        }
        return new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    public static final Creator<SPRect> CREATOR = new Creator<SPRect>() {
        @Override
        public SPRect createFromParcel(Parcel source) {
            int left = source.readInt();
            int top = source.readInt();
            int right = source.readInt();
            int bottom = source.readInt();
            return new SPRect(left, top, right, bottom);
        }

        @Override
        public SPRect[] newArray(int size) {
            return new SPRect[size];
        }
    };

    /**
     * Example: left 10 and right 4 give -6, which is returned as 0. A difference that overflows
     * int also goes negative and returns 0.
     */
    public int width() {
        int res = right - left;
        return res > 0 ? res : 0;
    }

    public int height() {
        int res = bottom - top;
        return res > 0 ? res : 0;
    }

    /**
     * Two nulls count as equal; one null against a rect does not.
     */
    public static boolean contentEquals(Rect rect1, Rect rect2) {
        if (rect1 == null && rect2 == null) {
            return true;
        }
        if (rect1 == null || rect2 == null) {
            return false;
        }
        return rect1.left == rect2.left && rect1.top == rect2.top && rect1.bottom == rect2.bottom && rect1.right == rect2.right;
    }
}
