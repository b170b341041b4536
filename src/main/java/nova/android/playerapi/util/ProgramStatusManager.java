/*
 * Takes a program's integrity status and, when it reports tampering, logs the affected files. It
 * then posts a task to a dedicated background thread that runs a stop step (which only logs) and
 * moves each affected file into a fixed directory. The thread is started once in the static
 * initializer, and each call builds a Handler on its looper and posts with zero delay. Three
 * static fields remember the last accepted report's program name, normal flag and time. They are
 * used to drop repeated abnormal reports for the same program that arrive within five seconds.
 */
package nova.android.playerapi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.bean.ProgramStatus;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.JsonUtil;

/**
 * <p>功能说明：</p>
 */
public class ProgramStatusManager {

    private static IBaseLogger logger = LoggerManager.getPlayerLogger("ProgramStatusManager");
    private static HandlerThread handlerThread = new HandlerThread("ProgramStatusManager");
    /**
     * Window in milliseconds for dropping repeated abnormal reports. It is compared with
     * uptimeMillis, which does not count deep sleep.
     */
    private static final int VALID_TIME = 5 * 1000;
    private static long lastTime = 0;

    private static String lastProgramName = "";
    private static boolean lastIsNormal = true;

    public static final int FALSIFY_LOCATION_DOWNLOAD = 1;
    public static final int FALSIFY_LOCATION_PLAYING = 2;

    /**
     * Target folder for moved files; each copy is named programName_fileName.
     */
    private static final String CHECKOUT_DIR = "sdcard" + File.separator + "nova" + File.separator + "viplex_terminal"
            + File.separator + "changed";

    static {
        logger.info("handlerThread.start");
        // Started once when the class loads, so every Handler built in uploadProgramStatus has a
        // running looper.
        handlerThread.start();
    }

    public static void uploadProgramStatus(final ProgramStatus programStatus, String registrationID) {
        if (programStatus == null) {
            return;
        }
        List<ProgramStatus.FileInfo> fileInfos = programStatus.getFileInfos();
        // A status with no file list is ignored entirely, even a normal one, and the last-report
        // fields stay unchanged.
        if (fileInfos == null) {
            return;
        }

        // Drops a report only if it and the previous accepted report are both abnormal, name the
        // same program, and are under 5 s apart. For example, abnormal reports at 0, 3000 and 6000
        // ms: 3000 is dropped, and 6000 is kept because it is measured from 0.
        if (!programStatus.isNormal() && !lastIsNormal && lastProgramName.equals(programStatus.getProgramName()) &&
                SystemClock.uptimeMillis() - lastTime < VALID_TIME) {
            logger.error("\u7b5b\u9664\u540c\u4e00\u4e2a\u8282\u76ee\u7684\u5feb\u901f\u4e0a\u4f20\u547d\u4ee4");
            return;
        }

        if (!programStatus.isNormal()) {
            logger.error("\u5f53\u524d\u8282\u76ee\u88ab\u7be1\u6539\uff1a{}", programStatus.getProgramName());
            for (int i = 0; i < fileInfos.size(); i++) {
                ProgramStatus.FileInfo info = fileInfos.get(i);
                if (info != null)
                    logger.error("\u88ab\u7be1\u6539\u7684\u6587\u4ef6\u540d\u79f0\u4e3a\uff1a{}\uff0cMD5\u503c\u4e3a\uff1a{}", info.getFileName(), info.getMd5());
            }
        } else {
            logger.info("\u5f53\u524d\u8282\u76ee\u6b63\u5e38");
        }

        final long delayTime = 0;

        logger.info("delayTime:{}", delayTime);

        // Updated only for reports that pass the filter, so dropped reports do not extend the
        // window.
        lastProgramName = programStatus.getProgramName();
        lastIsNormal = programStatus.isNormal();
        lastTime = SystemClock.uptimeMillis();

        // A new Handler is made per call, but all of them post to one looper, so the tasks run one
        // at a time in posting order.
        Handler handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Normal programs reach this task too, but nothing is done for them.
                if (!programStatus.isNormal()) {

                    /**
                     * 停止当前正在播放的节目
                     */
                    stopProgram();

                    /**
                     * 拷贝被篡改的文件
                     */
                    moveFile(programStatus);

                }
            }
        }, delayTime);

    }

    /**
     * 停止播放
     * 停止播放正常节目
     * 停止插播节目
     */
    private static void stopProgram() {
        logger.info("\u505c\u6b62\u5f53\u524d\u64ad\u653e\u7684\u6b63\u5e38\u548c\u7d27\u6025\u63d2\u64ad\u8282\u76ee");
    }

    /**
     * 移动被篡改的文件
     */
    private static void moveFile(ProgramStatus programStatus) {
        logger.info("moveFile:", programStatus != null ? JsonUtil.toJsonString(programStatus) : "");
        if (programStatus == null) {
            return;
        }
        List<ProgramStatus.FileInfo> fileInfos = programStatus.getFileInfos();
        if (fileInfos == null || fileInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < fileInfos.size(); i++) {
            ProgramStatus.FileInfo info = fileInfos.get(i);
            if (info != null && !TextUtils.isEmpty(info.getFilePath())) {
                String fileName = info.getFileName();
                String filePath = info.getFilePath();
                //filePath 可能位于节目目录下的 media/ 子目录中，此时取 media/ 之后的部分作为文件名
                if (filePath.contains("media/")) {
                    String[] split = filePath.split("media/");
                    // For example, "/x/program/media/a.mp4" gives "a.mp4". A path with two
                    // "media/" parts, or one that ends in "media/", keeps the name from
                    // getFileName.
                    if (split.length == 2) {
                        fileName = split[1];
                    }
                }
                // Copy then delete acts as a move. The program-name prefix keeps same-named files
                // from different programs apart.
                FileUtils.copyFile(filePath, CHECKOUT_DIR + File.separator + programStatus.getProgramName() + "_" + fileName);
                FileUtils.deleteFile(filePath);
            }
        }

    }


}
