/*
 * Registers itself with NRouter as the injector for MonitorConfigParser; inject sets
 * MonitorConfigParser's static mDb, shared by all instances, to the ISharedPreference service
 * looked up through NRouter.
 */
package nova.android.monitorservice.internal.parse;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaMonitorConfigParserAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(MonitorConfigParser.class.getName(), this);
    }

    @Override
    public void inject(Object host) {
        MonitorConfigParser moduleMonitorService = (MonitorConfigParser) host;
        MonitorConfigParser.mDb = NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
