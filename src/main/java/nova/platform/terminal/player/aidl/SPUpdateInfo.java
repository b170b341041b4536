/*
 * Describes an update for one spliced screen: its SPInfo, the program path, md5 data, a source
 * value, and arrays of playlist ids and local paths to preload. It travels as a Parcelable and is
 * also Serializable. The parcel puts the strings and int fields first and the nested SPInfo after
 * them, which differs from the constructor's order. Writer and reader must stay in step field by
 * field.
 */
package nova.platform.terminal.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 播放单点信息
 *
 */
public class SPUpdateInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 拼接屏信息
	 */
	public SPInfo spInfo;
	
    /**
     * 播放的节目单的路径
     */
    public String playProgramPath;
    
    /**
     * md5
     */
    public String planMd5;
    public boolean isSupportMd5Checkout;
    public int source;
    
    /**
     * 需要预加载播放列表的唯一标识
     */
    public int[] playlistIDs;
    
    /**
     * 需要预加载播放列表的本地路径
     */
    public String[] playlistPaths;

    /**
     * Arrays are stored as given, not copied, so a caller's later changes to them show through.
     */
    public SPUpdateInfo(SPInfo spInfo, String playProgramPath, String planMd5, boolean isSupportMd5Checkout, int source, int[] playlistIDs, String[] playlistPaths) {
        this.spInfo = spInfo;
        this.playProgramPath = playProgramPath;
        this.playlistIDs = playlistIDs;
        this.playlistPaths = playlistPaths;
        this.planMd5 = planMd5;
        this.isSupportMd5Checkout = isSupportMd5Checkout;
        this.source = source;
    }

    public static final Creator<SPUpdateInfo> CREATOR = new Creator<SPUpdateInfo>() {
        @Override
        public SPUpdateInfo createFromParcel(Parcel in) {
            String programPath = in.readString();
            String planMd5 = in.readString();
        	// Only exactly 1 reads back as true, matching the 1 or 0 written below.
        	boolean isSupportMd5Checkout = in.readInt() == 1;
        	int source = in.readInt();
        	// SPInfo's class loader resolves the nested object, which in turn reads its own
        	// SPRect.
        	SPInfo spInfo = in.readParcelable(SPInfo.class.getClassLoader());
            // Arrays written as null come back as null, not as empty arrays.
            int[] playlistIDs = in.createIntArray();
            String[] playlistPaths = in.createStringArray();
            return new SPUpdateInfo(spInfo, programPath, planMd5, isSupportMd5Checkout, source, playlistIDs, playlistPaths);
        }

        @Override
        public SPUpdateInfo[] newArray(int size) {
            return new SPUpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { 
        // Wire order is path, md5, flag, source, spInfo, ids, paths, and createFromParcel reads in
        // that order.
        dest.writeString(playProgramPath);
        dest.writeString(planMd5);
        dest.writeInt(isSupportMd5Checkout ? 1 : 0);
        dest.writeInt(source);
        dest.writeParcelable(this.spInfo, flags);
        dest.writeIntArray(this.playlistIDs);
        dest.writeStringArray(this.playlistPaths);
    }
}
