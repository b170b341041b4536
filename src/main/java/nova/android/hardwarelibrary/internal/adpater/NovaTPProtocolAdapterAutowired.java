/*
 * Registers itself with NRouter under TPProtocolAdapter's class name. When asked to inject a
 * target, it casts the target to TPProtocolAdapter and fills its mHwProcessor with the
 * IHwProcessor that NRouter resolves.
 */
package nova.android.hardwarelibrary.internal.adpater;

import nova.android.hwprocessorcomponent.external.api.IHwProcessor;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaTPProtocolAdapterAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(TPProtocolAdapter.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        TPProtocolAdapter adapter = (TPProtocolAdapter) target;
        adapter.mHwProcessor = NRouter.getInstance().navigation(IHwProcessor.class);
    }
}
