/*
 * Holds one read-only isPlanRefresh flag for the player's refresh check; it has no setter.
 */
package novj.platform.vxkit.cloud.vnnox.bean.request;

/**
 *   作用:提供播放器检测刷新状态的值
 */
public class HeartbeatRefresh {
    private boolean isPlanRefresh;

    public boolean isPlanRefresh() {
        return isPlanRefresh;
    }
}
