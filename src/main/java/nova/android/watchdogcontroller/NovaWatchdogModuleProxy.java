/*
 * Registers WatchdogModule with the module system. init creates the module and calls its onCreate,
 * release only drops the reference, and the name, priority and init mode are fixed values.
 */
package nova.android.watchdogcontroller;

import nova.android.moduleapi.IModuleSyringe;

public class NovaWatchdogModuleProxy implements IModuleSyringe {

	private WatchdogModule mModule;

    @Override
    public void init() {
        mModule = new WatchdogModule();
        mModule.onCreate();
    }

    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        return "WatchdogModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}
