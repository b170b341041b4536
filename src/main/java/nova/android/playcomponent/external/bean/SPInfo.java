/*
 * Mutable pairing of an id, a rect and a z-order, passed between processes as a Parcelable or
 * stored through Java serialization.
 */
package nova.android.playcomponent.external.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SPInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public SPRect rect;
    public int zOrder;

    public SPInfo(int id, SPRect rect, int zOrder) {
        super();
        this.id = id;
        this.rect = rect;
        this.zOrder = zOrder;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The nested rect is written between the two ints, so createFromParcel must read id, rect
        // and zOrder in that order.
        dest.writeParcelable(rect, flags);
        dest.writeInt(zOrder);
    }

    public static final Creator<SPInfo> CREATOR = new Creator<SPInfo>() {
        @Override
        public SPInfo createFromParcel(Parcel source) {
            int id = source.readInt();
            // SPRect's class loader lets readParcelable find the SPRect creator.
            SPRect rect = source.readParcelable(SPRect.class.getClassLoader());
            int zOrder = source.readInt();
            return new SPInfo(id, rect, zOrder);
        }

        @Override
        public SPInfo[] newArray(int size) {
            return new SPInfo[size];
        }
    };

}
