/*
 * Wires the database API into PlayLogDatabaseHelper through NRouter. map registers this object
 * under that class's name. inject assigns the looked-up service to the helper's dbApi field.
 */
package nova.android.service.playlogservice.internal.util;

import nova.android.databasecomponent.external.api.IDatabaseApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaPlayLogDatabaseHelperAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(PlayLogDatabaseHelper.class.getName(),this);
    }

    /**
     * The cast fails unless the target is a PlayLogDatabaseHelper. dbApi is written directly, so
     * it must be visible from this package.
     */
    @Override
    public void inject(Object target) {
                ((PlayLogDatabaseHelper)target).dbApi = NRouter.getInstance().navigation(IDatabaseApi.class);
    }
}
