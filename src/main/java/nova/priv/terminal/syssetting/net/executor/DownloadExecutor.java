/*
 * Handles download requests of type 29. Action 9 parses the JSON body into download info and
 * starts a download through DownloadManager, and action 11 stops it. Results come back through a
 * listener and are all sent with responseSuccess, told apart by response code: 1 for a finished
 * file, 2 for throttled progress, 3 for a failure that outlasted the retries. The progress
 * timestamp is an executor field, so every download started by this instance shares one throttle.
 */
package nova.priv.terminal.syssetting.net.executor;

import android.content.Context;

import nova.platform.terminal.cloud.util.DownloadManager;

import novj.platform.vxkit.cloud.request.RetrofitManager;
import novj.platform.vxkit.common.bean.DownloadBean;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import nova.android.toolscomponent.JsonUtil;

public class DownloadExecutor extends StringRequestExecutorAsync {
    private DownloadManager mDownloadManager;
    /**
     * Time of the last progress report; because it starts at 0, the first progress event is always
     * sent.
     */
    private long updateProgressTime = 0;

    public DownloadExecutor(Context context, int versionCode) {
        super(versionCode);
        mDownloadManager = new DownloadManager(context);
    }

    @Override
    protected void onStringReceived(final ExecutorContext context, String jsonString) {
        byte type = getType(context);
        byte action = getAction(context);
        switch (type) {
            case 29:
                // Runs for every type 29 request before the action is checked, so stop requests
                // and unrecognised actions trigger it too.
                RetrofitManager.build().destroy();
                if (action == 9) {
                    startDownload(context,jsonString);
                }else if (action == 11){
                    if (mDownloadManager != null) {
                        mDownloadManager.stopDownload();
                    }
                }
                break;
        }
    }

    private void startDownload(final ExecutorContext context, String jsonString) {
        if (mDownloadManager != null) {
            // startDownload is called again before each downloadFile, both here and on every
            // retry.
            mDownloadManager.startDownload();
            final DownloadBean.PrepareDownloadInfo downloadInfo = JsonUtil.fromJson(jsonString, DownloadBean.PrepareDownloadInfo.class);
            mDownloadManager.downloadFile(downloadInfo, new DownloadBean.OnDownloadListener() {
                DownloadBean.PrepareDownloadInfo innerInfo = downloadInfo;
                // Failure count for this request; it survives retries because the listener passes
                // itself back to downloadFile.
                int reTryCount = 0;
                @Override
                public void OnDownloadSuccess(DownloadBean.DownloadInfo downloadInfo, int currentId, int count) {
                    downloadInfo.currentId = currentId;
                    downloadInfo.count = count;
                    DownloadExecutor.this.responseSuccess(context, JsonUtil.toJsonStringByGson(downloadInfo), (short) 1);

                }

                @Override
                public void OnDownloadFailure(DownloadBean.DownloadErrorInfo downloadErrorInfo, int currentId, int count) {
                    downloadErrorInfo.currentId = currentId;
                    downloadErrorInfo.count = count;
                    // Failures with the counter at 0, 1, 2 and 3 each retry and increment it, so
                    // the fifth failure is the first one reported, with code 3.
                    if(reTryCount > 3) {
                        DownloadExecutor.this.responseSuccess(context, JsonUtil.toJsonStringByGson(downloadErrorInfo), (short) 3);
                    }else {
                        /*retry before reporting the failure*/
                        if (mDownloadManager != null) {
                            reTryCount ++;
                            mDownloadManager.startDownload();
                            mDownloadManager.downloadFile(innerInfo,this);
                        }
                    }
                }

                @Override
                public void OnDownloadProgress(DownloadBean.DownloadProgressInfo progressInfo, int currentId, int count) {
                    progressInfo.currentId = currentId;
                    progressInfo.count = count;
                    // Sends progress at most once every 5 seconds. For example, after a report at
                    // 0 s, events at 1 s and 4 s are dropped and one at 6.5 s is sent, which
                    // restarts the window.
                    if(System.currentTimeMillis() - updateProgressTime > 5000) {
                        DownloadExecutor.this.responseSuccess(context, JsonUtil.toJsonStringByGson(progressInfo), (short) 2);
                        updateProgressTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    @Override
    public short getWhat() {
        return 59;
    }
}
