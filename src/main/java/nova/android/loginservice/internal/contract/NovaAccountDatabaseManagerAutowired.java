/*
 * Registers itself with NRouter as the injector for AccountDatabaseManager, and on inject sets
 * that manager's db field to the IDatabaseApi service NRouter resolves.
 */
package nova.android.loginservice.internal.contract;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaAccountDatabaseManagerAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(AccountDatabaseManager.class.getName(), this);
    }

    @Override
    public void inject(Object target) {
        // The target must be an AccountDatabaseManager or this cast throws.
        AccountDatabaseManager com = (AccountDatabaseManager) target;
        com.db = NRouter.getInstance().navigation(IDatabaseApi.class);
    }

}
