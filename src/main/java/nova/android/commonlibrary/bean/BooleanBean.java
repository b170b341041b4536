package nova.android.commonlibrary.bean;

/**
 * 通用实体类，标识为布尔值
 */
public class BooleanBean {
    private boolean enable;

    public BooleanBean() {
    }

    public BooleanBean(boolean enable) {
        this.enable = enable;
    }

    /**
     * The order id of the task a reply answers; left unset it is not serialized.
     */
    private Long orderId;

    /**
     * Takes a primitive, so once set, orderId can no longer go back to null and be left out.
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
