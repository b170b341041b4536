/*
 * Describes a playlist to preload and is carried between processes as a Parcelable; it is also
 * marked Serializable. All fields are final and are set once through the constructor.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order, and
 * that order differs from the constructor's parameter order. The reader collects the values and
 * then passes them to the constructor in the constructor's own order.
 */
package nova.platform.terminal.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nova.android.playerapi.bean.serializable.SPRect;

/**
 * 节目单预播放
 *
 */
public class PreloadInfo implements Parcelable, Serializable {

	/**
	 * A fixed version id keeps Java serialization compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 预览节目单路径
	 */
	public final String planlistPath;
	
	/**
	 * md5
	 */
	public final String planMd5;
	/**
	 * Marshalled as an int, and only exactly 1 reads back as true.
	 */
	public final boolean isSupportMd5Checkout;
	public final int source;
	
    /**
     * mStorePath
     */
    public final String mediaStorePath;

    /**
     * 播放列表类型
     */
    public final int playlistType;
    
    /**
     * 屏幕点阵和相对于拼接大屏的位置
     */
    public final SPRect screenRect;

    /*
    节目单名称
    */
    public final String name;
    /*
    拆分节目单
    */
    public final List<String> playlists;

    /*
    节目单版本号
    */
    public final int version;

    /**
     * References are stored as given, so the playlists list is shared with the caller, and later
     * changes to it show through.
     */
    public PreloadInfo(String planlistPath, String planMd5, boolean isSupportMd5Checkout, String mediaStorePath, int playlistType, SPRect screenRect, String name, List<String> playlists, int version, int source) {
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

    public static final Creator<PreloadInfo> CREATOR = new Creator<PreloadInfo>() {
        @Override
        public PreloadInfo createFromParcel(Parcel in) {
        	String planlistPath = in.readString();
        	String planMd5 = in.readString();
        	// Compares with 1 rather than testing for nonzero; the round trip holds because
        	// writeToParcel only writes 1 or 0.
        	boolean isSupportMd5Checkout = in.readInt() == 1;
        	int source = in.readInt();
            String mediaStorePath = in.readString();
            int playlistType = in.readInt();
            String name = in.readString();
            // The SPRect class loader lets the nested object's class be resolved; a rect written
            // as null reads back as null.
            SPRect screenRect = in.readParcelable(SPRect.class.getClassLoader());

            // A list written as null comes back as null, not as an empty list.
            ArrayList<String> playlists = in.createStringArrayList();

            int version = in.readInt();
            // Source is the fourth value read but the last constructor argument; keep this mapping
            // in step with the read order.
            return new PreloadInfo(planlistPath, planMd5, isSupportMd5Checkout, mediaStorePath, playlistType, screenRect, name, playlists, version, source);
        }

        @Override
        public PreloadInfo[] newArray(int size) {
            return new PreloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is path, md5, flag, source, store path, type, name, rect, playlists, version,
        // and CREATOR reads it in that order.
        dest.writeString(this.planlistPath);
        dest.writeString(this.planMd5);
        dest.writeInt(this.isSupportMd5Checkout ? 1 : 0);
        dest.writeInt(this.source);
        dest.writeString(this.mediaStorePath);
        dest.writeInt(this.playlistType);
        dest.writeString(this.name);
        // Flags are passed through to the nested parcelable.
        dest.writeParcelable(this.screenRect, flags);
        dest.writeStringList(this.playlists);
        dest.writeInt(this.version);
    }
}
