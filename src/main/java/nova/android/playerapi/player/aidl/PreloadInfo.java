/*
 * Carries the details needed to preload a playback plan across a binder call, as an immutable
 * value that can also go through Java serialization. writeToParcel and CREATOR must handle the
 * fields in the same sequence. That sequence differs from the constructor's argument order, so the
 * reader collects the values into locals first and then calls the constructor.
 */
package nova.android.playerapi.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nova.android.playerapi.bean.serializable.SPRect;

public class PreloadInfo implements Parcelable, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Plain int codes; the constructor stores playlistType, version and source as given, with no
     * check against these values.
     */
    public static final int TYPE_PLAY_PROGRAM = 0;
    public static final int TYPE_SIGN = 1;

    public static final int VERSION_ORIGINAL = 0;
    public static final int VERSION_CLOUD = 1;
    public static final int VERSION_CLOUD_GLOBAL_SPOTS = 2;
    public static final int VERSION_SPOTS_ORIGINAL = 3;
    public static final int VERSION_U_DISK = 4;

    public static final String NAME_SOURCE_INNER_DISK_MEMROY = "INNER_DISK_MEMORY";
    public static final String NAME_SOURCE_OUTTER_DISK_MEMORY = "OUTTER_DISK_MEMORY";
    public static final String NAME_SOURCE_OUTTER_DISK_CONDUCTOR = "OUTTER_DISK_CONDUCTOR";

    public static final String NAME_CURRENT_PLAY_INFO = "CURRENT_PLAY_INFO";

    public final int playlistType;

    public final String planlistPath;

    public final String planMd5;

    public final boolean isSupportMd5Checkout;

    public final String mediaStorePath;

    public final SPRect screenRect;

    public final String name;

    public final List<String> playlists;

    public final int source;

    public final int version;

    public PreloadInfo(String planlistPath, String planMd5, boolean isSupportMd5Checkout, String mediaStorePath, int playlistType, SPRect screenRect, String name,
                       List<String> playlists, int version, int source)
    {
        // Every argument, including the playlists list, is stored by reference, with no copy and
        // no null check.
        this.planlistPath = planlistPath;
        this.mediaStorePath = mediaStorePath;
        this.playlistType = playlistType;
        this.screenRect = screenRect;
        this.name = name;
        this.playlists = playlists;
        this.version = version;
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
        out.writeString(planlistPath);
        out.writeString(planMd5);
        // The boolean travels as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(isSupportMd5Checkout ? 1 : 0);
        out.writeInt(source);
        out.writeString(mediaStorePath);
        out.writeInt(playlistType);
        out.writeString(name);
        // writeParcelable records the object's class with it, so the reader must pass a class
        // loader that can find SPRect.
        out.writeParcelable(screenRect, flags);
        out.writeStringList(playlists);
        out.writeInt(version);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<PreloadInfo> CREATOR = new Creator<PreloadInfo>()
    {
        public PreloadInfo createFromParcel(Parcel in)
        {
            // Reads in exactly the order writeToParcel wrote: path, MD5, flag, source, store path,
            // type, name, rect, playlists, version. A new field has to be added at the same
            // position on both sides.
            String planlistpath = in.readString();
            String planMd5 = in.readString();
            boolean isSupportMD5Checkout = in.readInt() == 1;
            int source = in.readInt();
            String mediaStorePath = in.readString();
            int type = in.readInt();
            String name = in.readString();
            SPRect rect = in.readParcelable(SPRect.class.getClassLoader());
            List<String> playlists = in.createStringArrayList();
            int version = in.readInt();

            PreloadInfo info = new PreloadInfo(planlistpath, planMd5, isSupportMD5Checkout, mediaStorePath, type, rect, name,
                    playlists, version, source);

            return info;
        }

        public PreloadInfo[] newArray(int size)
        {
            return new PreloadInfo[size];
        }
    };
}
