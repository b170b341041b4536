/*
 * Moves a global enable flag plus a list of PingConfig entries across an Android Parcel; each
 * entry carries an int type, its own enable flag and an address string. The outer bean and the
 * nested class both write their fields in a fixed order in writeToParcel and read them back in
 * that same order in their Parcel constructors, which the CREATOR fields call. The list goes out
 * through writeTypedList, so each entry is marshalled by PingConfig.writeToParcel and rebuilt by
 * PingConfig.CREATOR.
 */
package nova.system.sdk.inter.extendbusiness.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PingConfigBean implements Parcelable {
    public boolean enable;

    public List<PingConfig> networkConfigs;

    /**
     * The boxed Boolean is unboxed on assignment, so passing null throws a NullPointerException;
     * the list reference is stored as given.
     */
    public PingConfigBean(Boolean enable, List<PingConfig> networkConfigs) {
        this.enable = enable;
        this.networkConfigs = networkConfigs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 for true and 0 for false, and must be read before the
        // list because the parcel holds positional values only.
        dest.writeByte((byte) (this.enable ? 1 : 0));
        dest.writeTypedList(this.networkConfigs);
    }

    public PingConfigBean(Parcel in) {
        this.enable = in.readByte() != 0;
        this.networkConfigs = in.createTypedArrayList(PingConfig.CREATOR);
    }

    public static final Creator<PingConfigBean> CREATOR = new Creator<PingConfigBean>() {
        @Override
        public PingConfigBean createFromParcel(Parcel source) {
            return new PingConfigBean(source);
        }

        @Override
        public PingConfigBean[] newArray(int size) {
            return new PingConfigBean[size];
        }
    };

    @Override
    public String toString() {
        return "PingConfigBean{" +
                "enable=" + enable +
                ", networkConfigs=" + networkConfigs +
                '}';
    }

    public static class PingConfig implements Parcelable {
        public int type;

        public boolean enable;

        public String address;

        public PingConfig(int type, boolean enable, String address) {
            this.type = type;
            this.enable = enable;
            this.address = address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeByte((byte) (this.enable ? 1 : 0));
            dest.writeString(this.address);
        }

        public PingConfig(Parcel in) {
            this.type = in.readInt();
            // Any nonzero byte reads back as true, so the 1/0 written by writeToParcel round-trips
            // exactly.
            this.enable = in.readByte() != 0;
            this.address = in.readString();
        }

        public static final Creator<PingConfig> CREATOR = new Creator<PingConfig>() {
            @Override
            public PingConfig createFromParcel(Parcel source) {
                return new PingConfig(source);
            }

            @Override
            public PingConfig[] newArray(int size) {
                return new PingConfig[size];
            }
        };

        @Override
        public String toString() {
            return "PingConfig{" +
                    "type=" + type +
                    ", enable=" + enable +
                    ", address='" + address + '\'' +
                    '}';
        }
    }


}
