/*
 * Immutable description of a plan to preload: the plan list path, its md5 and whether md5 checking
 * applies, a media store path, a playlist type, a screen rect, a name, playlist paths, a version
 * and a source. It can cross processes as a Parcelable and can also go through Java serialization.
 * writeToParcel and CREATOR must agree field for field on order and type, and that order differs
 * from the constructor's.
 */
package nova.android.playcomponent.external.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreloadInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Int codes. Nothing in this class compares playlistType or version with them, so any int is
     * accepted.
     */
    public static final int TYPE_PLAY_PROGRAM = 0;

    public static final int TYPE_SIGN = 1;
    public static final int VERSION_ORIGINAL = 0;
    public static final int VERSION_CLOUD = 1;
    public static final int VERSION_CLOUD_GLOBAL_SPOTS = 2;
    public static final int VERSION_SPOTS_ORIGINAL = 3;
    public static final int VERSION_U_DISK = 4;

    // 来源分类
    public static final String NAME_CURRENT_PLAY_INFO = "CURRENT_PLAY_INFO";// 节目信息来至底层当前播放
    /**
     * String tags. Source is an int, so none of these is stored in any field here.
     */
    public static final String NAME_SOURCE_OUTTER_DISK_CONDUCTOR = "OUTTER_DISK_CONDUCTOR";// 节目信息来至外部存储上的播放器
    public static final String NAME_SOURCE_INNER_DISK_MEMROY = "INNER_DISK_MEMORY";// 节目信息来至本地内部Memory存储上的播放器
    public static final String NAME_SOURCE_OUTTER_DISK_MEMORY = "OUTTER_DISK_MEMORY";// 节目信息来至外部存储上Memory的播放器

    // 节目和广告列表
    public final String planlistPath;
    public final String mediaStorePath;
    public final int playlistType;

    public final SPRect screenRect;

    public final String name;

    /**
     * The list reference is kept as given, so later changes by the caller still show through even
     * though the field is final.
     */
    public final List<String> playlists;
    public final int version;

    public final String planMd5;// md5校验
    public final boolean isSupportMd5Checkout;// 是否支持md5校验
    public final int source;

    public PreloadInfo(String planlistPath, String planMd5, boolean isSupportMd5Checkout, String mediaStorePath, int type, SPRect screenRect, String name,
            List<String> playlists, int version, int source) {
        super();
        this.planlistPath = planlistPath;
        this.mediaStorePath = mediaStorePath;
        this.playlistType = type;
        this.screenRect = screenRect;
        this.name = name;
        this.playlists = playlists;
        this.version = version;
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
        // Writes strings and ints in a fixed order. The boolean goes as 1 or 0 because it is
        // stored as an int.
        dest.writeString(planlistPath);
        dest.writeString(planMd5);
        dest.writeInt(isSupportMd5Checkout ? 1 : 0);
        dest.writeInt(source);
        dest.writeString(mediaStorePath);
        dest.writeInt(playlistType);
        dest.writeString(name);
        // The rect is written with its class name so readParcelable can rebuild it; a null rect
        // reads back as null.
        dest.writeParcelable(screenRect, flags);
        dest.writeStringList(playlists);
        dest.writeInt(version);
    }

    public static final Creator<PreloadInfo> CREATOR = new Creator<PreloadInfo>() {
        @Override
        public PreloadInfo createFromParcel(Parcel source) {
            String planlistPath = source.readString();
            String planMd5 = source.readString();
            boolean isSupportMd5Checkout = source.readInt() == 1;
            // Named source1 because the Parcel parameter already uses the name source.
            int source1 = source.readInt();
            String mediaStorePath = source.readString();
            int playlistType = source.readInt();
            String name = source.readString();

            SPRect screenRect = source.readParcelable(SPRect.class.getClassLoader());
            ArrayList<String> playlists = source.createStringArrayList();
            int version = source.readInt();
            // Passes values in constructor order, which puts source last and playlistType in the
            // type slot.
            return new PreloadInfo(planlistPath, planMd5, isSupportMd5Checkout, mediaStorePath, playlistType, screenRect, name, playlists, version,
                    source1);
        }

        @Override
        public PreloadInfo[] newArray(int size) {
            return new PreloadInfo[size];
        }
    };

}
