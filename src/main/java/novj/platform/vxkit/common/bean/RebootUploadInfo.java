/*
 * Describes a reboot record to report: an order id, a platform number, a type string and whether
 * it needs uploading. Each value is assigned through a setter.
 */
package novj.platform.vxkit.common.bean;

/**
 * 重启数据实体类
 */
public class RebootUploadInfo {
    private long orderId;
    private int platform;
    private String type;
    private boolean isNeedUpload;//是否需要上传

    /**
     * The setter name drops the "is" prefix but writes isNeedUpload, which defaults to false.
     */
    public void setNeedUpload(boolean needUpload) {
        isNeedUpload = needUpload;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
