/*
 * Mutable Parcelable and Serializable holder for a spliced big screen's id, its SPRect, and its
 * z-order in the play layer. The parcel layout is id, rect, zOrder, and createFromParcel reads the
 * fields back in that same order. The holder itself travels nested inside SPUpdateInfo.
 */
package nova.platform.terminal.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import nova.android.playerapi.bean.serializable.SPRect;

/**
 * 拼接屏信息
 *
 */
public class SPInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
     * 拼接大屏id
     */
    public int id;

    /**
     * 屏幕点阵和相对于拼接大屏的位置
     */
    public SPRect rect;
    
    /**
     * 在播放层中的位置
     */
    public int zOrder;

    public SPInfo(int id, SPRect rect, int zOrder) {
        this.id = id;
        this.rect = rect;
        this.zOrder = zOrder;
    }

    public static final Creator<SPInfo> CREATOR = new Creator<SPInfo>() {
        @Override
        public SPInfo createFromParcel(Parcel in) {
            int id = in.readInt();
            // The SPRect class loader is needed to resolve the nested parcelable; a rect written
            // as null stays null.
            SPRect spRect = in.readParcelable(SPRect.class.getClassLoader());
            int zOrder = in.readInt();
            return new SPInfo(id, spRect, zOrder);
        }

        @Override
        public SPInfo[] newArray(int size) {
            return new SPInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeParcelable(this.rect, flags);
        // Adding a field means writing it here and reading it in createFromParcel at the same
        // position.
        dest.writeInt(this.zOrder);
    }
}
