/*
 * Registers this injector with NRouter under ProgramRecorder's full class name. inject sets the
 * recorder's sp field to the ISharedPreference service the router resolves.
 */
package nova.android.programtransferservice.internal.downloader;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaProgramRecorderAutowired implements IAutoWiredSyringe {
    @Override
    public void map() {
        NRouter.getInstance().registerAutoWiredProxy(ProgramRecorder.class.getName(), this);
    }

    @Override
    public void inject(Object object) {
        // Other types fail here with ClassCastException.
        ProgramRecorder o = (ProgramRecorder) object;
        o.sp=NRouter.getInstance().navigation(ISharedPreference.class);
    }
}
