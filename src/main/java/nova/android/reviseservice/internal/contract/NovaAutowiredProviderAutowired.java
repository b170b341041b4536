/*
 * Registers itself with NRouter as the injection proxy for AutowiredProvider, keyed by that
 * class's name. When inject runs, it looks up IReceiverManager through NRouter and stores it in
 * AutowiredProvider's static field, so every instance shares the one value.
 */
package nova.android.reviseservice.internal.contract;

import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAutowiredProviderAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(
                AutowiredProvider.class.getName(),
                this
        );
    }

    @Override
    public void inject(Object obj) {
        // The cast throws ClassCastException when obj is not an AutowiredProvider, before the
        // static field is set.
        AutowiredProvider thiz = (AutowiredProvider) obj;
        AutowiredProvider.mReceiverManager = NRouter.getInstance().navigation(IReceiverManager.class);
    }
}
