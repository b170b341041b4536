/*
 * Parcelable carrier for device identity and capability data: serial number, MAC addresses, model
 * and production fields, per-port configuration, feature flags, default login and AP credentials,
 * and custom model overrides. writeToParcel and the Parcel constructor must handle every field in
 * exactly the same sequence and with matching types, because a Parcel holds no field names.
 * Adding, removing or reordering a field on only one side shifts every later read.
 */
package nova.system.sdk.inter.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SystemInfoBean implements Parcelable {

    public String sn;               // 交换机SN
    public String wifiMac;          // WIFI网卡的MAC地址
    public String LANMac;           // 交换机的MAC地址  <=> 有线网卡的MAC地址 <=> 交换机的mac
    public String IMEI;
    public String apPowerMode;
    public String modelId;
    public String productModel;
    public String productionTime;
    /**
     * Null travels as null: writeTypedList marks a null list and createTypedArrayList returns null
     * for that mark. Elements are written through PortConfigInfo.writeToParcel.
     */
    public List<PortConfigInfo> portConfig;
    public boolean isSupportVideoSwitch;
    public String defaultLoginUserName;
    public String defaultLoginPassword;
    public String defaultApSsidPrefix;      // 搜索到的AP ssid前缀
    public String defaultApSsidSuffix;      // 搜索到的AP ssid后缀
    public String defaultApSsidPswd;      // 搜索到的AP ssid密码
    public String pcbVersion;
    public String BOMInfo;
    public boolean isSupportRelay;
    public String cardType;
    public boolean isSupportCustomResolution;
    public boolean isEnableCustom;
    public String customModelId;
    public String customProductModel;
    /**
     * Concatenation prints null fields as the text null. portConfig prints through the List's
     * toString, and because PortConfigInfo defines no toString, its elements appear as class name
     * and hash.
     */
    @Override
    public String toString() {
        return "SystemInfoBean{" +
                "sn='" + sn + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", LANMac='" + LANMac + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", apPowerMode='" + apPowerMode + '\'' +
                ", modelId='" + modelId + '\'' +
                ", productModel='" + productModel + '\'' +
                ", productionTime='" + productionTime + '\'' +
                ", portConfig=" + portConfig +
                ", isSupportVideoSwitch=" + isSupportVideoSwitch +
                ", defaultLoginUserName='" + defaultLoginUserName + '\'' +
                ", defaultLoginPassword='" + defaultLoginPassword + '\'' +
                ", defaultApSsidPrefix='" + defaultApSsidPrefix + '\'' +
                ", defaultApSsidSuffix='" + defaultApSsidSuffix + '\'' +
                ", defaultApSsidPswd='" + defaultApSsidPswd + '\'' +
                ", pcbVersion='" + pcbVersion + '\'' +
                ", BOMInfo='" + BOMInfo + '\'' +
                ", isSupportRelay=" + isSupportRelay +
                ", cardType='" + cardType + '\'' +
                ", isSupportCustomResolution=" + isSupportCustomResolution +
                ", isEnableCustom=" + isEnableCustom +
                ", customModelId='" + customModelId + '\'' +
                ", customProductModel='" + customProductModel + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry a null through unchanged.
        dest.writeString(this.sn);
        dest.writeString(this.wifiMac);
        dest.writeString(this.LANMac);
        dest.writeString(this.IMEI);
        dest.writeString(this.apPowerMode);
        dest.writeString(this.modelId);
        dest.writeString(this.productModel);
        dest.writeString(this.productionTime);
        // The list sits between productionTime and isSupportVideoSwitch, and the constructor must
        // read it at that same point.
        dest.writeTypedList(this.portConfig);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isSupportVideoSwitch ? 1 : 0));
        dest.writeString(this.defaultLoginUserName);
        dest.writeString(this.defaultLoginPassword);
        dest.writeString(this.defaultApSsidPrefix);
        dest.writeString(this.defaultApSsidSuffix);
        dest.writeString(this.defaultApSsidPswd);
        dest.writeString(this.pcbVersion);
        dest.writeString(this.BOMInfo);
        dest.writeByte((byte) (this.isSupportRelay ? 1 : 0));
        dest.writeString(this.cardType);
        dest.writeByte((byte) (this.isSupportCustomResolution ? 1 : 0));
        dest.writeByte((byte) (this.isEnableCustom ? 1 : 0 ));
        dest.writeString(this.customModelId);
        // customModelId and customProductModel are the last two values written, so the constructor
        // reads them last.
        dest.writeString(this.customProductModel);

    }

    /**
     * Leaves every field at its Java default, null or false, for callers to fill in before
     * parcelling.
     */
    public SystemInfoBean() {
    }

    /**
     * Reached through CREATOR; reads each value in the order writeToParcel wrote it.
     */
    protected SystemInfoBean(Parcel in) {
        this.sn = in.readString();
        this.wifiMac = in.readString();
        this.LANMac = in.readString();
        this.IMEI = in.readString();
        this.apPowerMode = in.readString();
        this.modelId = in.readString();
        this.productModel = in.readString();
        this.productionTime = in.readString();
        // PortConfigInfo.CREATOR rebuilds each element, so the unparcelled portConfig is a new
        // ArrayList of new objects.
        this.portConfig = in.createTypedArrayList(PortConfigInfo.CREATOR);
        // Any nonzero byte reads as true, matching the 1/0 written for each flag.
        this.isSupportVideoSwitch = in.readByte() != 0;
        this.defaultLoginUserName = in.readString();
        this.defaultLoginPassword = in.readString();
        this.defaultApSsidPrefix = in.readString();
        this.defaultApSsidSuffix = in.readString();
        this.defaultApSsidPswd = in.readString();
        this.pcbVersion = in.readString();
        this.BOMInfo = in.readString();
        this.isSupportRelay = in.readByte() != 0;
        this.cardType = in.readString();
        this.isSupportCustomResolution = in.readByte() != 0;
        this.isEnableCustom = in.readByte() != 0;
        this.customModelId = in.readString();
        this.customProductModel = in.readString();
    }

    /**
     * Android finds this static field by its name, CREATOR, when it rebuilds a SystemInfoBean or
     * an array of them from a Parcel.
     */
    public static final Parcelable.Creator<SystemInfoBean> CREATOR = new Parcelable.Creator<SystemInfoBean>() {
        @Override
        public SystemInfoBean createFromParcel(Parcel source) {
            return new SystemInfoBean(source);
        }

        @Override
        public SystemInfoBean[] newArray(int size) {
            return new SystemInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

}
