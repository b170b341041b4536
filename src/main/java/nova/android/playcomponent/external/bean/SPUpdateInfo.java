/*
 * Mutable update request that carries an SPInfo, a play program path with its md5 and whether md5
 * checking applies, a source code, and arrays of playlist ids and paths. It is sent as a
 * Parcelable or stored with Java serialization.
 */
package nova.android.playcomponent.external.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SPUpdateInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public SPInfo spInfo;
    public String playProgramPath;
    public int[] playlistIDs;
    public String[] playlistPaths;

    public String planMd5;// md5校验
    public boolean isSupportMd5Checkout;// 是否支持md5校验
    public int source;

    /**
     * The arrays are stored as given, without copying them or checking that ids and paths have
     * equal lengths.
     */
    public SPUpdateInfo(SPInfo spInfo, String playProgramPath, String planMd5, boolean isSupportMd5Checkout, int source, int[] playlistIDs,
            String[] playlistPaths) {
        super();
        this.spInfo = spInfo;
        this.playProgramPath = playProgramPath;
        this.playlistIDs = playlistIDs;
        this.playlistPaths = playlistPaths;
        this.planMd5 = planMd5;
        this.isSupportMd5Checkout = isSupportMd5Checkout;
        this.source = source;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is strings, the flag as 1 or 0, source, SPInfo and then the arrays; the
        // creator reads in the same order, and a null array comes back as null.
        dest.writeString(playProgramPath);
        dest.writeString(planMd5);
        dest.writeInt(isSupportMd5Checkout ? 1 : 0);
        dest.writeInt(source);
        dest.writeParcelable(spInfo, flags);
        dest.writeIntArray(playlistIDs);
        dest.writeStringArray(playlistPaths);

    }

    public static final Creator<SPUpdateInfo> CREATOR = new Creator<SPUpdateInfo>() {
        @Override
        public SPUpdateInfo createFromParcel(Parcel source) {
            String playProgramPath = source.readString();
            String planMd5 = source.readString();
            boolean isSupportMd5Checkout = source.readInt() == 1;
            // source1 avoids clashing with the Parcel parameter named source.
            int source1 = source.readInt();
            SPInfo spInfo = source.readParcelable(SPInfo.class.getClassLoader());
            int[] playlistIDs = source.createIntArray();
            String[] playlistPaths = source.createStringArray();
            // Arguments are reordered to match the constructor, where spInfo comes first.
            return new SPUpdateInfo(spInfo, playProgramPath, planMd5, isSupportMd5Checkout, source1, playlistIDs, playlistPaths);

        }

        @Override
        public SPUpdateInfo[] newArray(int size) {
            return new SPUpdateInfo[size];
        }
    };
}
