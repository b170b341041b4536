/*
 * Holds a set of version, vendor and product descriptors as public fields that callers fill in
 * directly after the no-argument constructor, and moves them across an Android Parcel.
 * writeToParcel and the Parcel constructor handle the eight fields in identical order, because the
 * parcel stores only positional values; adding or reordering a field means changing both methods
 * together.
 */
package nova.system.sdk.inter.led.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class FpgaInfoBean implements Parcelable {
    public String created;// 创建时间
    public String versionName;// 版本名字
    public int versionCode;// 版本code
    public int encryption;// key
    public String manufacturer;// 厂商
    public String vender;// 供应商
    public String[] supportedProducts;// 硬件产品
    public String tags;// 标签

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.created);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.encryption);
        dest.writeString(this.manufacturer);
        dest.writeString(this.vender);
        // The array is written length first; createStringArray reads that length back, and a null
        // array comes back as null.
        dest.writeStringArray(this.supportedProducts);
        dest.writeString(this.tags);
    }

    public FpgaInfoBean() {
    }

    protected FpgaInfoBean(Parcel in) {
        this.created = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.encryption = in.readInt();
        this.manufacturer = in.readString();
        this.vender = in.readString();
        this.supportedProducts = in.createStringArray();
        this.tags = in.readString();
    }

    public static final Parcelable.Creator<FpgaInfoBean> CREATOR = new Parcelable.Creator<FpgaInfoBean>() {
        @Override
        public FpgaInfoBean createFromParcel(Parcel source) {
            return new FpgaInfoBean(source);
        }

        @Override
        public FpgaInfoBean[] newArray(int size) {
            return new FpgaInfoBean[size];
        }
    };

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements, or null, instead of the array's identity
        // hash.
        return "FpgaInfo{" +
                "created='" + created + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", encryption=" + encryption +
                ", manufacturer='" + manufacturer + '\'' +
                ", vender='" + vender + '\'' +
                ", supportedProducts=" + Arrays.toString(supportedProducts) +
                ", tags='" + tags + '\'' +
                '}';
    }
}
