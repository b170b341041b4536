/*
 * Adapts LocalServerModule to the IModuleSyringe lifecycle: init creates it and calls onCreate,
 * and release drops the reference. It reports priority 1, where the other module proxies here
 * report 2, and init mode 1.
 */
package nova.android.localservermodule;

import nova.android.moduleapi.IModuleSyringe;

public class NovaLocalServerModuleProxy implements IModuleSyringe {

    private LocalServerModule mModule;

    public NovaLocalServerModuleProxy() {
    }

    @Override
    public void init() {
        mModule = new LocalServerModule();
        mModule.onCreate();
    }

    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        return "LocalServerModule";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
