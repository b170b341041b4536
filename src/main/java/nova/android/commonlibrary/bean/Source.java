/*
 * Describes where a resource came from using two int codes, a type and a platform, with named
 * constants for each. The no-argument constructor gives type nova with an unknown platform. Two
 * Sources are equal when both codes match, and isFromCloud checks for the vnnox and icare
 * platforms.
 */
package nova.android.commonlibrary.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description ：类型+平台
 */
public class Source {
    public static final String OUTSIDE = "外部源";
    /**
     * Source-retention marker for platform ints. It is dropped after compilation and does not
     * enforce any range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourcePlatform {}
    //平台来源 //0.未知外部源 1.手机  2.PC  3.Pad  4.vnnox  5.icare  6.lct  7.lora  8.平测  9.子板   10. ⾃身源   11.U盘 12.SNMP，外部协议 13.终端Web维护 14.微信小程序  15. GPS定位
    public static final int PLATFORM_UNKNOWN = 0;
    public static final int PLATFORM_PHONE = 1;
    public static final int PLATFORM_PC = 2;
    public static final int PLATFORM_PAD = 3;
    public static final int PLATFORM_VNNOX = 4;
    public static final int PLATFORM_ICARE = 5;
    public static final int PLATFORM_LCT = 6;
    public static final int PLATFORM_LORA = 7;
    public static final int PLATFORM_FACTORY_TESTER = 8;
    public static final int PLATFORM_SUB_BOARD = 9;
    public static final int PLATFORM_SELF = 10;
    public static final int PLATFORM_UDISK = 11;
    public static final int PLATFORM_SNMP = 12;
    public static final int PLATFORM_TERMINAL_WEB = 13;
    public static final int PLATFORM_MINI_PROGRAM = 14;
    public static final int PLATFORM_GPS_LOCATION = 15;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {}
    //资源文件类型
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_NOVA = 1;


    public static final String VIPLEX_EXPRESS = "Viplex Express";
    public static final String VIPLEX_HANDY = "Viplex Handy";

    public static final String VNNOX = "vnnox";

    private int type;//类型 0:其他； 1:nova
    private int platform;//平台来源 0.未知外部源 1.手机  2.PC  3.Pad  4.云平台

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public Source() {
        this.type = TYPE_NOVA;
        this.platform = PLATFORM_UNKNOWN;
    }

    /**
     * Stores both codes without checking them against the constants.
     */
    public Source(@SourceType int type, @SourcePlatform int platform) {
        this.type = type;
        this.platform = platform;
    }

    /**
     * A non-Source object falls through to Object.equals, which compares identity and so returns
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof Source) {
            Source source = (Source) obj;
            return getType() == source.getType() && getPlatform() == source.getPlatform();
        }
        return super.equals(obj);
    }

    /**
     * True only for platform codes 4 and 5, and type is ignored. For example, new
     * Source(TYPE_OTHER, PLATFORM_UDISK) has platform 11 and returns false.
     */
    public boolean isFromCloud() {
        return platform == PLATFORM_VNNOX || platform == PLATFORM_ICARE;
    }

}
