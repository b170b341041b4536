/*
 * Holds an order id that defaults to -1 when unset; setOrderId returns this so calls can be
 * chained.
 */
package nova.android.commonlibrary.bean;

public class OrderIdBean {
    public long orderId = -1;
    public OrderIdBean() {

    }

    public OrderIdBean(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }

    public OrderIdBean setOrderId(long orderId) {
        this.orderId = orderId;
        return this;
    }
}
