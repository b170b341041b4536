/*
 * Process-wide singleton that forwards restart and sync-play requests to a player manager Binder
 * held in a static field. Both methods skip the remote call when that field is null. They log
 * failures rather than propagating them. Before restarting, restart also resets the global spots
 * state to normal if the state is 1.
 */
package nova.platform.terminal.player;

import android.os.RemoteException;

import nova.platform.terminal.module.GlobalSpotsStoreHelper;
import nova.android.playerapi.player.aidl.IPlayerManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaySettingManager {

    private static Logger logger = LoggerFactory
            .getLogger(PlaySettingManager.class.getSimpleName());
    private static IPlayerManager mPlayerManager;
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static PlaySettingManager mPlaySettingManager = new PlaySettingManager();

    private PlaySettingManager() {
    }

    public static PlaySettingManager getInstance() {
        return mPlaySettingManager;
    }

    public void restart() {
        logger.warn("global check: restart");
        if (mPlayerManager != null) {
            try {
                // 全局插播进行中时，先恢复为正常节目状态
                if (GlobalSpotsStoreHelper.getInstance().getGlobalSpotsState() == 1) {
                    GlobalSpotsStoreHelper.getInstance().saveNormalProgramStatus("NORMAL");
                }
                // The catch covers both the state store and the remote call, so a failure while
                // saving the status also skips the restart.
                mPlayerManager.restart();
            } catch (Exception e) {
                logger.error("restart:{} ", e);
            }
        }
    }

    public boolean setSynPlayStatus(boolean is_synplay) {
        if (mPlayerManager != null) {
            try {
                // Returns the remote side's answer; a RemoteException falls through to false.
                return mPlayerManager.setSynPlayStatus(is_synplay);
            } catch (RemoteException e) {
                logger.error("setSynPlayStatus:{}", e);
            }
        }
        // False covers three cases: the remote side refused, the call failed, or no manager is
        // bound.
        return false;
    }
}
