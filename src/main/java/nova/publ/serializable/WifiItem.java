package nova.publ.serializable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned Wi-Fi network of a WifiResult: SSID, BSSID, signal level, security and connection
 * state.
 */
public class WifiItem implements Parcelable {
	public final String ssid;
	public final String bssid;
	public final int level;
	public final String security;
	public final int state;

	public WifiItem(String ssid, String bssid, int level, String security, int state) {
		this.ssid = ssid;
		this.bssid = bssid;
		this.level = level;
		this.security = security;
		this.state = state;
	}

	public static final Creator<WifiItem> CREATOR = new Creator<WifiItem>() {
		@Override
		public WifiItem createFromParcel(Parcel source) {
			return new WifiItem(source.readString(), source.readString(), source.readInt(), source.readString(), source.readInt());
		}

		@Override
		public WifiItem[] newArray(int size) {
			return new WifiItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeString(bssid);
		dest.writeInt(level);
		dest.writeString(security);
		dest.writeInt(state);
	}
}
