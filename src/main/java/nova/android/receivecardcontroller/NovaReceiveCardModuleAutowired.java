/*
 * Registers with NRouter under ReceiveCardModule's class name, and inject casts the target to
 * ReceiveCardModule and sets its receiveCardConfigApi from an NRouter lookup of
 * IReceiveCardConfig.
 */
package nova.android.receivecardcontroller;

import nova.android.configscreenservice.external.api.IReceiveCardConfig;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaReceiveCardModuleAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReceiveCardModule.class.getName(), this);
    }

    @Override
    public void inject(Object o) {
        ReceiveCardModule target = (ReceiveCardModule)o;
        target.receiveCardConfigApi = NRouter.getInstance().navigation(IReceiveCardConfig.class);
    }
}
