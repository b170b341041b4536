package nova.android.module.route;

import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.internal.impl.SysScreenSelfCheckImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingAdvanceImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingAppMangeImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingCloudImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingEthernetImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingFileOperateImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingFpgaImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingGpsImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingLedImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingMobileImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingNetworkLedImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingOTGImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingRebootImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingRotationImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingScreenShotImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingServiceImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingSocketImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingSoftSpaceImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingSpecialBinderImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingTimeImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingUpgradeImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingVideoSourceImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingVpnImpl;
import nova.android.syssettingcomponent.internal.impl.SysSettingWifiApImpl;

/**
 * Registers the system setting APIs with NRouter, keyed by full interface names as strings. A typo
 * or a moved interface is not caught by the compiler. Keys are listed in alphabetical order.
 */
public class NovasyssettingcomponentProvider implements IProviderSyringe {
    @Override
    public void addRoute() {
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysScreenSelfCheckApi", SysScreenSelfCheckImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi", SysSettingAdvanceImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi", SysSettingAppMangeImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingCloudApi", SysSettingCloudImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingEthernetApi", SysSettingEthernetImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi", SysSettingFileOperateImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi", SysSettingFpgaImpl.class);
        // GpsReadImpl receives this through injection and uses it to switch the GPS provider.
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingGpsApi", SysSettingGpsImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingLedApi", SysSettingLedImpl.class);
        // GpsReadImpl also declares a field of this type, filled through injection.
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingMobileApi", SysSettingMobileImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi", SysSettingNetworkLedImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingOTGApi", SysSettingOTGImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingRebootApi", SysSettingRebootImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingRotationApi", SysSettingRotationImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingScreenShotApi", SysSettingScreenShotImpl.class);
        // The key and the class names differ: the service manage API routes to
        // SysSettingServiceImpl.
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingServiceManageApi", SysSettingServiceImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingSocketApi", SysSettingSocketImpl.class);
        // This key has no Api suffix; it must match the interface name exactly as written.
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingSoftSpace", SysSettingSoftSpaceImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi", SysSettingSpecialBinderImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingTimeApi", SysSettingTimeImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingUpgradeApi", SysSettingUpgradeImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingVideoSourceApi", SysSettingVideoSourceImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingVpnApi", SysSettingVpnImpl.class);
        NRouter.getInstance().addRoute("nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi", SysSettingWifiApImpl.class);
    }

    @Override
    public String getName() {
        return "NovasyssettingcomponentProvider";
    }
}
