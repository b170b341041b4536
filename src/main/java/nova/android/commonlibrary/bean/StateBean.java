/*
 * Generic holder that carries one value of type T, given at construction or later through
 * setState.
 */
package nova.android.commonlibrary.bean;

public class StateBean<T> {

    private T state;

    public StateBean() {
    }

    public StateBean(T state) {
        this.state = state;
    }

    public T getState() {
        return state;
    }

    public void setState(T state) {
        this.state = state;
    }
}
