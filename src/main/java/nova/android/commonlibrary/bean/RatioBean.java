/*
 * Pairs a ratio value of any type with an inherited order id.
 */
package nova.android.commonlibrary.bean;

public class RatioBean<T> extends OrderIdBean {
    public T ratio;
    public RatioBean(T ratio) {
        this.ratio = ratio;
    }
}
