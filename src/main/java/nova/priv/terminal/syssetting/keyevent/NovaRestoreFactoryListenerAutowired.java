/*
 * Registers an autowire proxy for RestoreFactoryListener with NRouter under that class's name, and
 * injects the listener's advanceApi field by looking up ISysSettingAdvanceApi through NRouter
 * navigation.
 */
package nova.priv.terminal.syssetting.keyevent;

import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi;

public class NovaRestoreFactoryListenerAutowired implements IAutoWiredSyringe{

    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(RestoreFactoryListener.class.getName(), this);
    }

    /**
     * The target must be a RestoreFactoryListener, or the cast throws ClassCastException.
     */
    @Override
    public void inject(Object target) {
        ((RestoreFactoryListener)target).advanceApi = NRouter.getInstance().navigation(ISysSettingAdvanceApi.class);
    }

}
