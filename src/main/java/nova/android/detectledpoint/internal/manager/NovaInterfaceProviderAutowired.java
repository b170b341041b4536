/*
 * Registers with NRouter as the auto-wire proxy keyed by InterfaceProvider's class name. Inject
 * resolves four service interfaces from the router: receiver manager, shared preference, soft
 * space and care request. It stores each one in a static field of InterfaceProvider, so the values
 * are held by the class and not by the passed target.
 */
package nova.android.detectledpoint.internal.manager;

import nova.android.cloudcomponent.external.api.ICareRequestApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;

public class NovaInterfaceProviderAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(InterfaceProvider.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        InterfaceProvider wiredTarget = (InterfaceProvider) target;
        // Each call to inject repeats all four lookups and overwrites the previous static values.
        InterfaceProvider.receiverCard = (IReceiverManager) NRouter
                .getInstance().navigation(IReceiverManager.class);
        InterfaceProvider.db = (ISharedPreference) NRouter
                .getInstance().navigation(ISharedPreference.class);
        InterfaceProvider.softSpace = (ISoftSpace) NRouter
                .getInstance().navigation(ISoftSpace.class);
        InterfaceProvider.careReport = (ICareRequestApi) NRouter
                .getInstance().navigation(ICareRequestApi.class);
    }
}
