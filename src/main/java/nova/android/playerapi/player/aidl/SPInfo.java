/*
 * Parcelable and Serializable holder for an id, a rectangle and a z-order value, all in mutable
 * public fields. writeToParcel writes id, rect, zOrder, and createFromParcel reads them back in
 * that same order before calling the constructor.
 */
package nova.android.playerapi.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import nova.android.playerapi.bean.serializable.SPRect;

public class SPInfo implements Parcelable, Serializable
{
    private static final long serialVersionUID = 1L;

    public int id;

    public SPRect rect;

    public int zOrder;

    public SPInfo(int id, SPRect rect, int zOrder)
    {
        this.id = id;
        this.rect = rect;
        this.zOrder = zOrder;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(id);
        out.writeParcelable(rect, flags);
        out.writeInt(zOrder);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SPInfo> CREATOR = new Creator<SPInfo>()
    {
        public SPInfo createFromParcel(Parcel in)
        {
            int id = in.readInt();
            // Read with SPRect's class loader to match the writeParcelable call on the writing
            // side; a null rect written there comes back as null.
            SPRect rect = in.readParcelable(SPRect.class.getClassLoader());
            int zOrder = in.readInt() ;

            SPInfo spInfo = new SPInfo(id, rect, zOrder);

            return spInfo;
        }

        public SPInfo[] newArray(int size)
        {
            return new SPInfo[size];
        }
    };
}
