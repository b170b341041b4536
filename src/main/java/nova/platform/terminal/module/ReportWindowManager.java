/*
 * Reports the current screen as a single window to the cloud API and tracks delivery through
 * ScreenConfigUpdatedRecorder. Each report first marks the screen config as needing an update, and
 * only a successful reply marks it completed. On error the reply is only logged, so the
 * needs-update mark stays set.
 */
package nova.platform.terminal.module;

import java.util.ArrayList;

import nova.platform.terminal.provider.SystemInfo;
import nova.platform.terminal.util.ScreenConfigUpdatedRecorder;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.vnnox.ApiManager;
import novj.platform.vxkit.cloud.vnnox.bean.request.Window;
import novj.platform.vxkit.cloud.vnnox.bean.request.Windows;
import nova.android.exceptioncomponent.bean.ErrorDetail;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportWindowManager {


    private Logger mLogger = LoggerFactory.getLogger("ReportWindowManager");

    private ReportWindowManager() {
    }

    private static ReportWindowManager mReportWindowManager = null;

    public static ReportWindowManager getInstance() {
        if (mReportWindowManager == null) {
            synchronized (ReportWindowManager.class) {
                if (mReportWindowManager == null) {
                    mReportWindowManager = new ReportWindowManager();
                }
            }
        }
        return mReportWindowManager;
    }

    public void reportCurrentWindow(int width, int height) {
        ScreenConfigUpdatedRecorder.getInstance().saveNeedUpdated();
        ArrayList<Window> windowList = new ArrayList<>();
        // Rotation is scaled by 90 into degrees, so a value of 1 gives 90 and 3 gives 270.
        int rotation = SystemInfo.getInstance().getRotation().getRotation() * 90;
        // Window id is always 1, and height is passed ahead of width in the constructor.
        Window window = new Window(1, height, width, rotation);
        mLogger.info("reportCurrentWindow: width = {},height  = {}，rotation={}", width, height, rotation);
        windowList.add(window);
        Windows windows = new Windows(windowList);
        ApiManager.build().updateWindow().updateWindow(windows, reportWindowListener);
    }

    /**
     * One listener shared by every report; on success it logs the id, width and height of each
     * window the server returns.
     */
    private OnResultListener reportWindowListener = new OnResultListener<ScreenConfigUpdatedRecorder.WindowsReportResult, ErrorDetail>() {

        @Override
        public void onSuccess(ScreenConfigUpdatedRecorder.WindowsReportResult windowsReportResult) {
            mLogger.info("windows report success");
            ScreenConfigUpdatedRecorder.getInstance().saveUpdateCompleted();
            if (windowsReportResult != null && windowsReportResult.getWindow() != null) {
                for (Window window : windowsReportResult.getWindow()) {
                    mLogger.info("window info:   " + window.getId() + "，" + window.getWidth() + "，" + window.getHeight());
                }
            }
        }

        @Override
        public void onError(ErrorDetail errorDetail) {
            mLogger.error("windows report error");
        }
    };

}
