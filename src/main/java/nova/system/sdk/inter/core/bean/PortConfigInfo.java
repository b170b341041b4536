/*
 * Parcelable record for one port's configuration, flattened in a fixed order: portNO as an int,
 * isMainPort as one byte, belongMainPort as an int. The Parcel constructor reads the values back
 * in that same order, and CREATOR rebuilds instances, including the elements of SystemInfoBean's
 * port list.
 */
package nova.system.sdk.inter.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PortConfigInfo implements Parcelable {

    public int portNO;
    public boolean isMainPort;
    public int belongMainPort;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.portNO);
        dest.writeByte(this.isMainPort ? (byte) 1 : (byte) 0);
        dest.writeInt(this.belongMainPort);
    }

    public PortConfigInfo() {
    }

    protected PortConfigInfo(Parcel in) {
        this.portNO = in.readInt();
        // Any nonzero byte reads as true, mirroring the 1/0 written above.
        this.isMainPort = in.readByte() != 0;
        this.belongMainPort = in.readInt();
    }

    public static final Parcelable.Creator<PortConfigInfo> CREATOR = new Parcelable.Creator<PortConfigInfo>() {
        @Override
        public PortConfigInfo createFromParcel(Parcel source) {
            return new PortConfigInfo(source);
        }

        @Override
        public PortConfigInfo[] newArray(int size) {
            return new PortConfigInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
