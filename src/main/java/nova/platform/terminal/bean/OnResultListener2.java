/*
 * Callback base with success (T), error (T1) and transfer (T2) hooks.
 */
package nova.platform.terminal.bean;

public abstract class OnResultListener2<T ,T1,T2> {
    public abstract void onSuccess(T result);

    public abstract void onError(T1 ret);

    public abstract void onTransfer(T2 item);
}
