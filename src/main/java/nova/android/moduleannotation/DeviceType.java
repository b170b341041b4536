/*
 * Enumerates the DeviceType values used by Configuration, Supported and Unsupported. Each constant
 * pairs a device string with a category code: -1 for ALL, -2 for NONE, 0 for products, 1 for
 * platforms and 2 for display kinds. These codes equal the TYPE_ constants, but the constructor
 * calls pass literals.
 */
package nova.android.moduleannotation;

/**
 * 产品枚举。
 * 注意：不要写中文
 *
 */
public enum DeviceType {

    ALL("all", -1),
    NONE("none", -2),

    T1("T1", 0),
    T2("T2", 0),
    T3("T3", 0),
    T4("T4", 0),
    T6("T6", 0),
    T8("T8", 0),
    T10("T10", 0),
    T1_4G("T1-4G", 0),
    T2_4G("T2-4G", 0),
    TC300("TC300", 0),
    TCC60("TCC60-YJ", 0),
    JZ_AX100("JZ_AX100", 0),
    /**
     * TKS_O3 and T30 share the device string "T30", so getDevice alone cannot identify one
     * constant.
     */
    TKS_O3("T30", 0),
    TKS_O8("T80", 0),
    T4A("T4A", 0),
    TCC70("TCC70", 0),
    T30("T30", 0),
    T30_J("T30-J", 0),
    T40("T40", 0),
    T50("T50", 0),
    T60("T60", 0),
    T50_J("T50-J", 0),
    T60_J("T60-J", 0),
    T4H("T4H", 0),
    T6H("T6H", 0),
    T8H("T8H", 0),
    LCB2K("LCB2K", 0),
    LCB4K("LCB4K", 0),
    /**
     * Platform device strings are lower-case, unlike the product strings.
     */
    RK3288("rk3288", 1),
    RK3328("rk3328", 1),
    RK356X("rk356x", 1),
    RK3368("rk3368", 1),
    RK312X("rk312x", 1),
    LED("LED", 2),
    LCD("LCD", 2);

    private int type;

    public String getDevice() {
        return device;
    }

    public int getType() {
        return type;
    }

    private String device;
    /**
     * These codes match the literal second arguments given to the constants above.
     */
    public final static int TYPE_ALL = -1;
    public final static int TYPE_NONE = -2;
    public final static int TYPE_PRODUCT = 0;
    public final static int TYPE_PLATFORM = 1;
    public final static int TYPE_DISPLAY = 2;

    private DeviceType(String device, int type) {
        this.device = device;
        this.type = type;
    }
}
