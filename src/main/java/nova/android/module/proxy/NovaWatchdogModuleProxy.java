/*
 * Creates the watchdog module and calls its onCreate when init runs. Unlike the other proxies, it
 * registers no request receivers, and release only clears the module reference.
 */
package nova.android.module.proxy;

import nova.android.moduleapi.IModuleSyringe;
import nova.android.watchdogcontroller.WatchdogModule;

public class NovaWatchdogModuleProxy implements IModuleSyringe{
    private WatchdogModule mModule;

    @Override public void init() {
        mModule = new WatchdogModule();
        mModule.onCreate();
    }

    @Override public void release() {
        mModule = null;
    }

    @Override public String getName() {
        return "WatchdogModule";
    }

    @Override public int getPriority() {
        return 2;
    }

    @Override public int initMode() {
        return 1;
    }
}
