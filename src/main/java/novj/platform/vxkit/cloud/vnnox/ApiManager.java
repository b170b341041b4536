/*
 * Gives one shared access point to the cloud API helper objects, each created on first request and
 * reused for later calls. The single ApiManager lives in a nested holder class, so it is created
 * when build() first reads that holder.
 */
package novj.platform.vxkit.cloud.vnnox;

import novj.platform.vxkit.cloud.vnnox.api.FileSignature;
import novj.platform.vxkit.cloud.vnnox.api.ReportUpdateState;
import novj.platform.vxkit.cloud.vnnox.api.TaskReported;
import novj.platform.vxkit.cloud.vnnox.api.TokenGetter;
import novj.platform.vxkit.cloud.vnnox.api.UpdateDownloadStatus;
import novj.platform.vxkit.cloud.vnnox.api.UpdateWindow;

public class ApiManager {

    private FileSignature mFileSignature;
    private UpdateWindow mUpdateWindow;

    private TokenGetter mTokenGetter;
    private UpdateDownloadStatus mUpdateDownloadStatus;
    private ReportUpdateState mReportUpdateState;
    private TaskReported mTaskReported;

    /**
     * Private so that build() is the only way to obtain the instance.
     */
    private ApiManager() {

    }

    public static ApiManager build() {
        return ApiManagerHolder.mRetrofitManager;
    }

    /**
     * Each accessor below creates its helper on the first call and returns that same object
     * afterwards; no field is ever reset to null.
     */
    public FileSignature fileSignature() {
        if (mFileSignature == null) {
            mFileSignature = new FileSignature();
        }
        return mFileSignature;
    }

    public UpdateWindow updateWindow() {
        if (mUpdateWindow == null) {
            mUpdateWindow = new UpdateWindow();
        }
        return mUpdateWindow;
    }

    public TokenGetter getTokenGetter() {
        if (mTokenGetter == null) {
            mTokenGetter = new TokenGetter();
        }
        return mTokenGetter;
    }

    public UpdateDownloadStatus updateDownloadStatus() {
        if (mUpdateDownloadStatus == null) {
            mUpdateDownloadStatus = new UpdateDownloadStatus();
        }
        return mUpdateDownloadStatus;
    }

    public ReportUpdateState reportUpdateState() {
        if (mReportUpdateState == null) {
            mReportUpdateState = new ReportUpdateState();
        }
        return mReportUpdateState;
    }

    public TaskReported reportTask() {
        if (mTaskReported == null) {
            mTaskReported = new TaskReported();
        }
        return mTaskReported;
    }

    /**
     * The JVM initializes this class only on first access, so the shared ApiManager is created
     * lazily and only once.
     */
    private static class ApiManagerHolder {
        private static ApiManager mRetrofitManager = new ApiManager();
    }

}
