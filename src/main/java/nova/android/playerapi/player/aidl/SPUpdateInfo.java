/*
 * Bundles an SPInfo with the program path, MD5 settings, source and playlist data so an update can
 * cross a binder call. The parcel order is program path, MD5, flag, source, SPInfo, playlist IDs,
 * playlist paths, and createFromParcel reads in exactly that order.
 */
package nova.android.playerapi.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SPUpdateInfo implements Parcelable, Serializable
{
    private static final long serialVersionUID = 1L;

    public SPInfo spInfo;

    public String playProgramPath;

    public String planMd5;

    public boolean isSupportMd5Checkout;

    /**
     * playlistIDs and playlistPaths are separate arrays; the class keeps no link between their
     * lengths.
     */
    public int[] playlistIDs;

    public String[] playlistPaths;

    public int source;

    public SPUpdateInfo(SPInfo spInfo, String playProgramPath, String planMd5, boolean isSupportMd5Checkout, int source,
                        int[] playlistIDs, String[] playlistPaths)
    {
        this.spInfo = spInfo;
        this.playProgramPath = playProgramPath;
        this.playlistIDs = playlistIDs;
        this.playlistPaths = playlistPaths;
        this.planMd5 = planMd5;
        this.isSupportMd5Checkout = isSupportMd5Checkout;
        this.source = source;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(playProgramPath);
        out.writeString(planMd5);
        // Stored as 1 or 0; createFromParcel turns only 1 back into true.
        out.writeInt(isSupportMd5Checkout ? 1 : 0);
        out.writeInt(source);
        out.writeParcelable(spInfo, flags);
        out.writeIntArray(playlistIDs);
        out.writeStringArray(playlistPaths);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SPUpdateInfo> CREATOR = new Creator<SPUpdateInfo>()
    {
        public SPUpdateInfo createFromParcel(Parcel in)
        {
            String playProgramPath = in.readString();
            String planMd5 = in.readString();
            boolean isSupportMD5Checkout = in.readInt() == 1;
            int source = in.readInt();
            // The nested SPInfo is rebuilt by its own CREATOR, which reads id, rect and zOrder
            // from this same parcel.
            SPInfo spInfo = in.readParcelable(SPInfo.class.getClassLoader());

            // createIntArray and createStringArray read the length prefix written by writeIntArray
            // and writeStringArray, so each pair of calls must stay in step.
            int[] playlistIDs = in.createIntArray();

            String[] playlistPaths = in.createStringArray();

            SPUpdateInfo info = new SPUpdateInfo(spInfo, playProgramPath, planMd5, isSupportMD5Checkout, source, playlistIDs,
                    playlistPaths);

            return info;
        }

        public SPUpdateInfo[] newArray(int size)
        {
            return new SPUpdateInfo[size];
        }
    };
}
