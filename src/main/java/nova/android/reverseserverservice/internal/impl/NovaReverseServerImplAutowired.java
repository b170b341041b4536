/*
 * Fills ReverseServerImpl's two dependencies from NRouter. map registers this object under the
 * implementation's class name. inject then sets serverApi from the ILocalServerApi lookup and sp
 * from the ISharedPreference lookup on the instance it is given.
 */
package nova.android.reverseserverservice.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaReverseServerImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ReverseServerImpl.class.getName(), this);
    }

    @Override
    public void inject(Object injectedObject) {
        ((ReverseServerImpl) injectedObject).serverApi = NRouter.getInstance().navigation(ILocalServerApi.class);
        ((ReverseServerImpl) injectedObject).sp = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
