/*
 * Switches synchronized playback on or off in both the screen info and the player settings,
 * reports the task with its start and end times, restarts playback through PlaySettingManager, and
 * then reports the resulting terminal status. The method is synchronized, so toggles from the
 * remote and server paths run one after another.
 */
package nova.platform.terminal.module;

import nova.platform.terminal.cloud.ReportTaskManager;
import nova.platform.terminal.player.PlaySettingManager;
import nova.platform.terminal.provider.ScreenInfoManager;

import nova.android.commonlibrary.bean.EnableBean;
import novj.platform.vxkit.common.bean.programinfo.Source;
import nova.android.toolscomponent.TimeUtil;

public class SyncPlayManager {
    private static volatile SyncPlayManager singleton = null;

    private SyncPlayManager() {

    }

    public static SyncPlayManager getInstance() {
        if (singleton == null) {
            synchronized (SyncPlayManager.class) {
                if (singleton == null) {
                    singleton = new SyncPlayManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 来源Remote时，sourceType为1
     * 来源Server时，sourceType为2
     */
    synchronized public void setSyncPlay(boolean isenable, boolean isFromServer, Source source, String executor, long taskId) {
        TimeUtil.getCurrentTimeAndZone();
        if (isenable) {
            long openStartTime = System.currentTimeMillis();
            ScreenInfoManager.getInstance().setSyncPlay(true);
            PlaySettingManager.getInstance().setSynPlayStatus(true);
            long openestTime = System.currentTimeMillis();
            // Source type is 2 for a server request and 1 otherwise, and the success flag passed
            // is always true.
            ReportTaskManager.report(isFromServer ? 2 : 1, source, openStartTime, true, openestTime, "SYNC_PLAY", "OPEN", taskId);
        } else {
            long closeStartTime = System.currentTimeMillis();
            ScreenInfoManager.getInstance().setSyncPlay(false);
            PlaySettingManager.getInstance().setSynPlayStatus(false);
            long closeEndTime = System.currentTimeMillis();
            ReportTaskManager.report(isFromServer ? 2 : 1, source, closeStartTime, true, closeEndTime, "SYNC_PLAY", "CLOSE", taskId);
        }
        // Restart follows once both managers hold the new value, and the status report follows the
        // restart; its enable flag is read back from ScreenInfoManager rather than taken from
        // isenable, and server requests report a fixed Source(1, 4) instead of the caller's
        // source.
        PlaySettingManager.getInstance().restart();
        //执行上报
        ReportTaskManager.reportTerminalStatus((byte) 11, (short) 22, isFromServer ? new Source(1, 4) : source
                , new EnableBean(ScreenInfoManager.getInstance().isSyncPlay()), executor, taskId);
    }
}
