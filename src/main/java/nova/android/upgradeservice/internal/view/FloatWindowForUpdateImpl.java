package nova.android.upgradeservice.internal.view;

import android.app.Application;
import android.os.RemoteException;

import nova.android.playerapi.floatwindow.FloatWindowImpl;

/**
 * 描述：更新状态提示框
 */
public class FloatWindowForUpdateImpl extends FloatWindowImpl {
    /**
     * 是否已经被取消了
     */
    private boolean isCanceled;
    /**
     * Instantiates a new Float window.
     *
     * @param application the application
     * @param mServiceHandlerListener the service handler listener
     */
    public FloatWindowForUpdateImpl(Application application, IServiceHandlerListener mServiceHandlerListener) {
        super(application, mServiceHandlerListener);
    }

    /**
     * Instantiates a new Float window.
     *
     * @param application the application
     * @param ledId the led id
     */
    public FloatWindowForUpdateImpl(Application application, int ledId) {
        super(application, ledId);
    }

    public void reShow()
    {
        // WindowManager throws if a view that already has a parent is added again, so the view is
        // added only while detached.
        if(mLayoutRoot.getParent()==null)
            mWindowManager.addView(mLayoutRoot, mLayoutParams);
    }

    @Override
    public void cancel() throws RemoteException {
        super.cancel();

        // Set only after super.cancel returns, so a RemoteException leaves the flag false. Nothing
        // here clears it again, not even reShow.
        isCanceled = true;
    }

    public boolean isCanceled() {
        return isCanceled;
    }
}
