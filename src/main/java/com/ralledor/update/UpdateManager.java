/*
 * Runs an update as one chain: check a local .zip package, pass its path to the remote service,
 * start and poll the download, then start and poll the update, reporting each stage to the
 * listeners. Polling runs on new worker threads; the download worker calls update() when the
 * download finishes, which starts the second worker. The isUpdating flag, set when the service
 * accepts the path and cleared on each failure and when update polling ends, refuses a second
 * setFilePath meanwhile. From the service wrapper, -1 marks a missing service or failed call and
 * -2 an error whose code comes from getErrorCode.
 */
package com.ralledor.update;

import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * One shared instance holds the state of the only update that can run at a time; the progress and
 * state fields are written by the polling threads and reset before each download.
 */
public class UpdateManager implements IUpdateManager {

    private static final String TAG = "UpdateManager";


    /**
     * 升级管理类单例
     */
    private static volatile UpdateManager singleton;

    /**
     * 升级服务管理类
     */
    private UpdateControlImpl updateControl;

    /**
     * 下载状态
     */
    private int downloadState;

    /**
     * 下载进度
     */
    private int lastDownloadProgress = -5;

    /**
     * 下载回调
     */
    private DownloadListener downloadListener;

    /**
     * 升级状态
     */
    private int updateState;

    /**
     * 升级进度
     */
    private int lastUpdateProgress = -5;

    /**
     * 升级回调
     */
    private UpdateListener updateListener;


    /**
     * 升级包后缀
     */
    private static final String FILE_CHECK = ".zip";

    /**
     * 进度查询返回的错误标志
     */
    public static final int PROGRESS_ERROR = -2;

    /**
     * 完成标志
     */
    private static final int PROGRESS_FINISH = 100;

    /**
     * 超时未完成
     */
    public static final int PROGRESS_TIMEOUT = -3;

    /**
     * 下载超时时间
     */
    private static final int DOWNLOAD_TIMEOUT = 1000 * 60 * 5;

    /**
     * 下载开始时间
     */
    private long startDownloadTime;

    /**
     * 升级超时时间
     */
    private static final int UPDATE_TIMEOUT = 1000 * 60 * 10;

    /**
     * 升级开始时间
     */
    private long startUpdateTime;

    /**
     * 是否正在升级
     */
    private boolean isUpdating = false;

    private UpdateManager() {
        // Uses the shared UpdateControlImpl, so the remote service is looked up only once for both
        // singletons.
        updateControl = UpdateControlImpl.getInstance();
    }

    public static UpdateManager getInstance() {
        if (singleton == null) {
            synchronized (UpdateManager.class) {
                if (singleton == null) {
                    singleton = new UpdateManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 设置升级包
     *
     * @param filePath 升级包路径
     * @return 返回值
     * 400，远程服务错误
     */
    @Override
    public int setFilePath(String filePath) {
        Log.i(TAG, "setFilePath-path:" + filePath);
        // Checks run in this order, so a null or empty path gives PATH_IS_NULL (401) before the
        // suffix check gives FILE_FORMAT_ERROR (403), and FILE_NOT_EXIST (402) is only reached for
        // a path ending in .zip; the suffix check is case-sensitive, so a name ending in .ZIP
        // fails it.
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "path is null");
            return UpdateError.PATH_IS_NULL; // 401
        }
        if (!filePath.endsWith(FILE_CHECK)) {
            Log.e(TAG, "path is Invalid");
            return UpdateError.FILE_FORMAT_ERROR; // 403
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "file is not exists");
            return UpdateError.FILE_NOT_EXIST; // 402
        }
        Log.i(TAG, "isUpdating:" + isUpdating);
        // An update already in progress is refused with UPDATING_ERROR (404) before anything is
        // sent to the service.
        if (isUpdating) {
            Log.e(TAG, "please do not upgrade repeatedly");
            return UpdateError.UPDATING_ERROR; // 404
        }
        int result = updateControl.setFilePath(filePath);
        Log.i(TAG, "result:" + result);
        // 设置升级包文件传输失败
        if (result == PROGRESS_ERROR) {
            // -2 means the service refused the path; the reason is fetched with getErrorCode, and
            // isUpdating stays false.
            Log.e(TAG, "setFilePath fail");
            return updateControl.getErrorCode();
        }  // 设置升级包文件传输成功
        else {
            // Any result other than -1 and -2, for example 0, counts as accepted and starts the
            // download before returning; listeners are read when events fire, so they must be set
            // before this call to hear about this run.
            if (result != -1) {
                isUpdating = true;
                // 开始下载
                download();
            }
            // A -1 from the wrapper becomes SERVICE_ERROR (400); an accepted result is returned as
            // it is.
            return result == -1 ? UpdateError.SERVICE_ERROR : result; // 远程服务错误
        }

    }


    /**
     * 获取当前状态
     *
     * @return 升级状态
     */
    @Override
    public int getUpdateStatus() {
        Log.i(TAG, "getUpdateStatus");
        // Starts at -1 so that a RemoteException, which is only logged, is reported as
        // SERVICE_ERROR (400) just like a -1 from the service.
        int procStatus = -1;
        try {
            procStatus = updateControl.getUpdateStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "status:" + procStatus);
        return procStatus == -1 ? UpdateError.SERVICE_ERROR : procStatus;
    }

    /**
     * 设置升级包下载监听类
     *
     * @param listener 升级包下载监听
     */
    @Override
    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * 设置升级结果监听类
     *
     * @param listener 升级结果监听类
     */
    @Override
    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * 重置参数
     */
    private void reset() {
        Log.i(TAG, "reset");
        // Puts the last progress values back to -5, which differs from 0 to 100, so the first
        // reading of the next run is always passed to the listener.
        downloadState = 0;
        updateState = 0;
        lastDownloadProgress = -5;
        lastUpdateProgress = -5;
        startDownloadTime = 0L;
        startUpdateTime = 0L;
    }

    /**
     * 下载升级包
     */
    private void download() {
        Log.i(TAG, "download");
        reset();
        // 下载命令
        int result = updateControl.startDownload();
        // These start failures reach onDownloadFail on the thread that called setFilePath, and
        // setFilePath still returns the accepted result afterwards.
        if (result == -1) {
            isUpdating = false;
            if (downloadListener != null) {
                downloadListener.onDownloadFail(UpdateError.SERVICE_ERROR);
            }
            Log.e(TAG, "下载升级包时，远程服务异常");
        } else if (result == PROGRESS_ERROR) {
            isUpdating = false;
            if (downloadListener != null) {
                downloadListener.onDownloadFail(updateControl.getErrorCode());
            }
            Log.e(TAG, "下载升级包时,服务返回异常");
        } else {
            // 开始循环读取下载状态
            readDownloadProgress();
        }

    }

    /**
     * 读取升级包下载进度
     */
    private void readDownloadProgress() {
        Log.i(TAG, "readDownloadProgress");
        // Polling runs on a new thread so setFilePath returns at once; listener callbacks from
        // here on run on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 记录读取进度开始时间
                startDownloadTime = SystemClock.uptimeMillis();
                while (true) {
                    // 判断是否超时
                    if (SystemClock.uptimeMillis() - startDownloadTime >= DOWNLOAD_TIMEOUT) {
                        downloadState = PROGRESS_TIMEOUT;
                        break;
                    }
                    // 获取传输进度
                    int progress = (int) updateControl.getDownloadProgress();
                    // 获取进度失败
                    if (progress == -1 || progress == PROGRESS_ERROR) {
                        // Storing -1 or -2 as the state lets the branch after the loop choose
                        // between SERVICE_ERROR and the service's own error code.
                        downloadState = progress;
                        break;
                    }
                    int curProgress = progress;
                    // Only changes are reported: readings 0, 0, 35, 100 give
                    // onDownloadProgress(0), (35) and (100), then onDownloadSuccess after the
                    // loop; the int cast above truncates, so 99.9 becomes 99 and keeps polling.
                    if (curProgress != lastDownloadProgress) {
                        Log.i(TAG, "download progress:" + curProgress);
                        if (downloadListener != null) {
                            downloadListener.onDownloadProgress(curProgress);
                        }
                    }
                    if (curProgress != PROGRESS_FINISH) {
                        lastDownloadProgress = curProgress;
                        // 降低检测频率，0.5秒查一次
                        try {
                            // An interruption is only logged, so the loop keeps polling until
                            // finish, failure or timeout.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 下载成功
                        downloadState = curProgress;
                        break;
                    }

                }
                // update() runs on this same worker thread after onDownloadSuccess, and isUpdating
                // stays true through the update phase.
                if (downloadState == PROGRESS_FINISH) {
                    // 获取下载进度成功并且下载成功
                    Log.i(TAG, "download success");
                    if (downloadListener != null) {
                        downloadListener.onDownloadSuccess();
                    }
                    // 开始升级
                    update();
                } else if (downloadState == -1) {
                    // 获取进度失败
                    isUpdating = false;
                    Log.e(TAG, "download fail-errorCode:" + UpdateError.SERVICE_ERROR); //远程服务错误
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail(UpdateError.SERVICE_ERROR);
                    }
                } else if (downloadState == PROGRESS_ERROR) {
                    // 下载升级包时有错误发生
                    isUpdating = false;
                    // -2 carries no reason itself, so the code is fetched from the service once
                    // polling has stopped.
                    int errorCode = updateControl.getErrorCode();
                    Log.e(TAG, "download fail--errorCode:" + errorCode);
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail(errorCode); //服务返回错误码
                    }
                } else {
                    // 下载超时未完成
                    isUpdating = false;
                    // The only other way out of the loop is PROGRESS_TIMEOUT (-3), reported as
                    // DOWNLOAD_TIMEOUT_ERROR (405).
                    Log.e(TAG, "download fail---errorCode:" + UpdateError.DOWNLOAD_TIMEOUT_ERROR); //下载超时
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail(UpdateError.DOWNLOAD_TIMEOUT_ERROR);
                    }
                }
            }
        }).start();
    }

    /**
     * 开始升级
     */
    private void update() {
        Log.i(TAG, "update");
        // 升级命令
        int result = updateControl.startUpdate();
        // Same handling as the download start: -1 gives SERVICE_ERROR, -2 gives the service's
        // error code, and both clear isUpdating so a new setFilePath is accepted.
        if (result == -1) {
            isUpdating = false;
            if (updateListener != null) {
                updateListener.onUpdateFail(UpdateError.SERVICE_ERROR); //远程服务错误
            }
            Log.e(TAG, "开始升级时，远程服务异常");
        } else if (result == PROGRESS_ERROR) {
            isUpdating = false;
            if (updateListener != null) {
                updateListener.onUpdateFail(updateControl.getErrorCode());
            }
            Log.e(TAG, "开始升级时,服务返回异常");
        } else {
            readUpdateProgress();
        }
    }

    /**
     * 读取升级进度
     */
    private void readUpdateProgress() {
        Log.i(TAG, "readUpdateProgress");
        // A second worker thread is started from the download worker, which ends once this call
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 记录读取进度开始时间
                startUpdateTime = SystemClock.uptimeMillis();
                while (true) {
                    // 判断是否超时
                    if (SystemClock.uptimeMillis() - startUpdateTime >= UPDATE_TIMEOUT) {
                        updateState = PROGRESS_TIMEOUT;
                        break;
                    }
                    // 获取升级进度
                    int progress = updateControl.getUpdateProgress();
                    // 获取进度失败
                    if (progress == -1 || progress == PROGRESS_ERROR) {
                        updateState = progress;
                        break;
                    }
                    int curProgress = progress;
                    if (curProgress != lastUpdateProgress) {
                        Log.i(TAG, "update progress:" + curProgress);
                        if (updateListener != null) {
                            updateListener.onUpdateProgress(curProgress);
                        }
                    }
                    if (curProgress != PROGRESS_FINISH) {
                        lastUpdateProgress = curProgress;
                        // 降低检测频率，0.5秒查一次
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 升级成功
                        updateState = curProgress;
                        break;
                    }

                }
                // Cleared once for all four outcomes and before the listener runs, so a callback
                // may start another update with setFilePath.
                isUpdating = false;
                if (updateState == PROGRESS_FINISH) {
                    // 获取升级进度成功并且升级成功
                    Log.i(TAG, "update success");
                    if (updateListener != null) {
                        updateListener.onUpdateSuccess();
                    }
                } else if (updateState == -1) {
                    // 获取进度失败
                    Log.e(TAG, "update fail-errorCode:" + UpdateError.SERVICE_ERROR); //远程服务错误
                    if (updateListener != null) {
                        updateListener.onUpdateFail(UpdateError.SERVICE_ERROR);
                    }
                } else if (updateState == PROGRESS_ERROR) {
                    // 升级时有错误发生
                    int errorCode = updateControl.getErrorCode();
                    Log.e(TAG, "update fail--errorCode:" + errorCode);
                    if (updateListener != null) {
                        updateListener.onUpdateFail(errorCode); //服务返回错误码
                    }
                } else {
                    // 升级超时未完成
                    Log.e(TAG, "update fail---errorCode:" + UpdateError.UPDATE_TIMEOUT_ERROR); //升级超时
                    if (updateListener != null) {
                        updateListener.onUpdateFail(UpdateError.UPDATE_TIMEOUT_ERROR);
                    }
                }
            }
        }).start();
    }
}
