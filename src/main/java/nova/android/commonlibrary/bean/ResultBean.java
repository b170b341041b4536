/*
 * Generic holder for one result of type T; the no-arg constructor leaves it null, and only the
 * other constructor sets it.
 */
package nova.android.commonlibrary.bean;

public class ResultBean<T> {
    private T result;

    public ResultBean() {
    }

    public ResultBean(T result) {
        this.result = result;
    }
}
