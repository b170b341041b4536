/*
 * Callback that receives either a success value or an error code with its message.
 */
package nova.android.commonlibrary;

public interface ResultListener<S>
{
    void onSuccess(S object);

    void onError(int errorCode, String errorInfo);
}
