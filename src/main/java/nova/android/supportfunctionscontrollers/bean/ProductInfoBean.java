package nova.android.supportfunctionscontrollers.bean;

/**
 * Plain public-field holder for device identity and build details; no field has a default beyond
 * Java's.
 */
public class ProductInfoBean {
    //型号标识码
    public int modelId;
    //区域
    public String region;
    //产品名称
    public String productName;
    //制造商
    public String manufacturer;
    //版本号  android版本
    public String osVersion;
    //显示器版本号  硬件
    public String hardware;
    //主板
    public String board;
    //RELEASE
    public String release;
    //device
    public String device;
    //tags
    public String tags;
}
