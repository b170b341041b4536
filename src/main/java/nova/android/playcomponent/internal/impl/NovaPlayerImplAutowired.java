/*
 * Registers itself with NRouter as the autowired proxy for PlayerImpl, keyed by that class's name,
 * and on inject casts the target and sets its db field to the ISharedPreference service NRouter
 * resolves.
 */
package nova.android.playcomponent.internal.impl;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaPlayerImplAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayerImpl.class.getName(), this);
    }

    @Override
    public void inject(Object targetObj) {
        PlayerImpl target = (PlayerImpl) targetObj;        
                target.db = NRouter.getInstance().navigation(ISharedPreference.class);
            
    }
}
