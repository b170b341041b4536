package nova.android.netmangerservice.external.bean.wifistation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One network of the scan list reported to clients; state is the display state of AccessPoint.
 */
public class WifiItem implements Parcelable {
    public String ssid;
    public String bssid;
    public int level;
    public String security;
    public int state;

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
            return new WifiItem(source.readString(), source.readString(), source.readInt(),
                    source.readString(), source.readInt());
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
