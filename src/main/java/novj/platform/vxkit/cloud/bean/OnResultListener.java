/*
 * Two-outcome callback: onSuccess receives a T result, onError a T1 error.
 */
package novj.platform.vxkit.cloud.bean;

public abstract class OnResultListener<T, T1> {

    public abstract void onSuccess(T result);

    public abstract void onError(T1 t);
}
