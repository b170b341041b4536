/*
 * String constants that name a set of on-device services and their apps: eleven service
 * identifiers, ten package names and three short app names. Each service identifier is one of the
 * package names here followed by a class name, as with the daemon's package plus .DaemonService.
 * Renaming a package therefore means changing its identifier too; the UDP and custom-protocol
 * services both sit under the custom package.
 */
package nova.android.commonlibrary.consts;

public class ApplicationInfos {
    public static final String ACTION_DAEMON_SERVICE = "nova.priv.terminal.daemonservice.DaemonService";
    public static final String ACTION_PLAY_SERVICE = "nova.priv.terminal.player.PlayService";
    public static final String ACTION_UDP_SERVICE = "nova.priv.terminal.customservice.services.UdpService";
    public static final String ACTION_SCREEN_SERVICE = "nova.priv.terminal.screen.ScreenService";
    public static final String ACTION_HW_SERVICE = "nova.priv.terminal.hw.HwService";
    public static final String ACTION_CUSTOMPROTOCOL_SERVICE = "nova.priv.terminal.customservice.services.CustomProtocolService";
    /**
     * The router entries sit outside the nova.* prefix that the other packages share: both its
     * identifier and its package begin with apriv.router.
     */
    public static final String ACTION_ROUTER_SERVICE = "apriv.router.RouterService";
    public static final String ACTION_TRACE_SERVICE = "nova.priv.terminal.trace.TraceService";
    public static final String ACTION_LCT_SERVICE = "nova.priv.terminal.lct.LCTService";
    public static final String ACTION_SYSSET = "nova.priv.terminal.syssetting.MainService";
    public static final String ACTION_MCUCORE_SERVICE = "nova.platform.terminal.mcucore.MCUCoreService";

    public static final String PACKAGE_NAME_DAEMON = "nova.priv.terminal.daemonservice";
    public static final String PACKAGE_NAME_PLAY_SERVICE = "nova.priv.terminal.player";
    public static final String PACKAGE_NAME_SCREEN_SERVICE = "nova.priv.terminal.screen";
    public static final String PACKAGE_NAME_HW_SERVICE = "nova.priv.terminal.hw";
    public static final String PACKAGE_NAME_CUSTOM = "nova.priv.terminal.customservice";
    public static final String PACKAGE_NAME_TRACE = "nova.priv.terminal.trace";
    public static final String PACKAGE_NAME_ROUTER = "apriv.router";
    public static final String PACKAGE_NAME_LCT = "nova.priv.terminal.lct";
    public static final String PACKAGE_NAME_SYSSET = "nova.priv.terminal.syssetting";
    public static final String PACKAGE_NAME_MCUCORE = "nova.platform.terminal.mcucore";

    /**
     * Only the screen service, the daemon and the router get a short app name; the other apps have
     * no entry of this kind.
     */
    public static final String APP_NAME_SCREEN_SERVICE = "ScreenService";
    public static final String APP_NAME_DAEMON = "Daemon";
    public static final String APP_NAME_ROUTER = "Router";
}
