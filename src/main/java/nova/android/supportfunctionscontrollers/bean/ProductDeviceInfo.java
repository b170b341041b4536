/*
 * Pairs the whole-device product data with the display and port configuration, forming one object
 * for a product-info reply.
 */
package nova.android.supportfunctionscontrollers.bean;

public class ProductDeviceInfo {
    //整机设备信息
    private ProductDeviceBean productInfo;
    //显示器支持  port
    private DeviceConfigBean configInfo;

    public ProductDeviceBean getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductDeviceBean productInfo) {
        this.productInfo = productInfo;
    }

    public DeviceConfigBean getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(DeviceConfigBean configInfo) {
        this.configInfo = configInfo;
    }

    /**
     * Both parts are stored as given, so either may be null if the caller passes null.
     */
    public ProductDeviceInfo(ProductDeviceBean productInfo,DeviceConfigBean configInfo) {
        this.productInfo = productInfo;
        this.configInfo = configInfo;
    }

}
