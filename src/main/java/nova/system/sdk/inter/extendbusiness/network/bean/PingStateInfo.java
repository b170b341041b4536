/*
 * Carries a boolean state and a url string across a Parcel, writing the flag as one byte and then
 * the string, and reading them back in that order.
 */
package nova.system.sdk.inter.extendbusiness.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PingStateInfo implements Parcelable {
    public boolean state = false;
    public String url = "";

    /**
     * Keeps the field defaults, so a fresh instance reports false and an empty url rather than
     * null.
     */
    public PingStateInfo() {

    }

    protected PingStateInfo(Parcel in) {
        state = in.readByte() != 0;
        url = in.readString();
    }

    public PingStateInfo(boolean state, String url) {
        this.state = state;
        this.url = url;
    }

    public static final Creator<PingStateInfo> CREATOR = new Creator<PingStateInfo>() {
        @Override
        public PingStateInfo createFromParcel(Parcel in) {
            return new PingStateInfo(in);
        }

        @Override
        public PingStateInfo[] newArray(int size) {
            return new PingStateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (state ? 1 : 0));
        dest.writeString(url);
    }
}
