/*
 * Wraps the remote update service found by name in the Android ServiceManager and turns every
 * failure into -1, so callers get plain return values instead of exceptions. The single instance
 * looks the service up once in its constructor; if no binder is registered under that name at that
 * moment, the field stays null and every method logs and returns -1 for as long as the instance
 * lives. Each method forwards the call through IUpdateControl, logs the result and maps a
 * RemoteException to -1.
 */
package com.ralledor.update;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

/**
 * iUpdateControl的实现类
 */
class UpdateControlImpl implements IUpdateControl {

    private static final String TAG = "UpdateControlImpl";

    /**
     * Name the service is looked up by in ServiceManager; it must match the name the service is
     * registered under.
     */
    private static final String SERVICE_NAME = "updateService";

    /**
     * 远程升级服务接口
     */
    private IUpdateControl iUpdateControl;

    /**
     * 单例
     */
    private static volatile UpdateControlImpl singleton;


    private UpdateControlImpl() {
            // Either a local Stub or a Proxy from asInterface, or null when getService finds
            // nothing; it is never looked up again.
            iUpdateControl = IUpdateControl.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
    }

    /**
     * 单例
     *
     * @return
     */
    public static UpdateControlImpl getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two threads that both saw null
        // from each building one.
        if (singleton == null) {
            synchronized (UpdateControlImpl.class) {
                if (singleton == null) {
                    singleton = new UpdateControlImpl();
                }
            }
        }
        return singleton;
    }


    /**
     * 设置升级包路径
     *
     * @param filePath 升级包路径
     * @return 返回值
     */
    @Override
    public int setFilePath(String filePath) {
        Log.i(TAG, "setFilePath-path:" + filePath);
        if (iUpdateControl != null) {
            try {
                int result = iUpdateControl.setFilePath(filePath);
                Log.i(TAG, "result:" + result);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                // -1 is the failure value for a lost connection and for a missing service alike,
                // so UpdateManager cannot tell them apart from the return value.
                return -1;
            }
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    /**
     * 开始下载升级包
     *
     * @return 返回值
     */
    @Override
    public int startDownload() {
        Log.i(TAG, "startDownload");
        if (iUpdateControl != null) {
            try {
                int result = iUpdateControl.startDownload();
                Log.i(TAG, "result:" + result);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    /**
     * 获取升级包下载进度
     *
     * @return 下载进度
     */
    @Override
    public double getDownloadProgress() {
        Log.i(TAG, "getDownloadProgress");
        if (iUpdateControl != null) {
            try {
                double progress = iUpdateControl.getDownloadProgress();
                Log.i(TAG, "progress:" + progress);
                return progress;
            } catch (RemoteException e) {
                e.printStackTrace();
                // Returned as -1.0; UpdateManager casts progress to int and treats -1 as a service
                // failure.
                return -1;
            }
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    @Override
    public int getErrorCode() {
        Log.i(TAG, "getErrorCode");
        if (iUpdateControl != null) {
            int errorCode;
            try {
                errorCode = iUpdateControl.getErrorCode();
                Log.i(TAG, "errorCode:" + errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
            // Only a -1 that the service itself returns is mapped to SERVICE_ERROR (400); a
            // RemoteException or a missing service still gives -1, so callers may see either
            // value.
            return errorCode == -1 ? UpdateError.SERVICE_ERROR : errorCode;
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    /**
     * 开始更新
     *
     * @return 返回值
     */
    @Override
    public int startUpdate() {
        Log.i(TAG, "startUpdate");
        if (iUpdateControl != null) {
            try {
                int result = iUpdateControl.startUpdate();
                Log.i(TAG, "result:" + result);
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    /**
     * 更新进度
     *
     * @return 更新进度
     */
    @Override
    public int getUpdateProgress() {
        Log.i(TAG, "getUpdateProgress");
        if (iUpdateControl != null) {
            try {
                int progress = iUpdateControl.getUpdateProgress();
                Log.i(TAG, "progress:" + progress);
                return progress;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    /**
     * 更新状态
     *
     * @return 更新状态
     * @throws RemoteException 远程调用异常
     */
    @Override
    public int getUpdateStatus() throws RemoteException {
        // Declares RemoteException but catches it from the remote call, so it returns -1 on
        // failure like the other methods; callers still need a try block to compile.
        Log.i(TAG, "getUpdateStatus");
        if (iUpdateControl != null) {
            try {
                int status = iUpdateControl.getUpdateStatus();
                Log.i(TAG, "status:" + status);
                return status;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        Log.e(TAG, "iUpdateControl is null");
        return -1;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
