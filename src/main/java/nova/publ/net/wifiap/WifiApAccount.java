/*
 * Immutable Wi-Fi hotspot settings (SSID, password, suffix, channel) that can be passed through a
 * Parcel. CREATOR rebuilds an instance by reading the fields in the same order that writeToParcel
 * writes them.
 */
package nova.publ.net.wifiap;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiApAccount implements Parcelable {

    public final int channelId;
    public final String suffix;
    public final String ssid;
    public final String password;

    public static final Creator<WifiApAccount> CREATOR = new Creator<WifiApAccount>() {
        @Override
        public WifiApAccount createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three strings arrive as ssid,
            // password and suffix, followed by channelId, matching the order written in
            // writeToParcel.
            return new WifiApAccount(source.readString(), source.readString(),
                    source.readString(), source.readInt());
        }

        @Override
        public WifiApAccount[] newArray(int size) {
            return new WifiApAccount[size];
        }
    };

    public WifiApAccount(String ssid, String password, String suffix, int channelId) {
    	this.ssid = ssid;
        this.password = password;
        this.suffix = suffix;
        this.channelId = channelId;
    }
    
    public WifiApAccount(String ssid, String password, String suffix) {
        this.ssid = ssid;
        this.password = password;
        this.suffix = suffix;
        this.channelId = 6;   // by default.
    }
  
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in createFromParcel, or the fields will be
        // read back into the wrong slots.
        dest.writeString(ssid);
        dest.writeString(password);
        dest.writeString(suffix);
        dest.writeInt(channelId);
    }

}
