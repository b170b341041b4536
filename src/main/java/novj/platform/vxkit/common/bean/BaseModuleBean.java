package novj.platform.vxkit.common.bean;

/**
 * One entry of a task report: the task type, its order id, the report action and the data.
 */
public class BaseModuleBean {
    private String type;
    /**
     * Only orderId can be read back; type, action and data are set-only here.
     */
    private long orderId;
    private byte action;
    private Object data;

    public void setType(String type) {
        this.type = type;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
