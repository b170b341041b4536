/*
 * Module entry that on init creates a DaemonServerModule and calls its onCreate, then on release
 * drops the reference; it reports the fixed name DaemonServerModule with priority 1 and init mode
 * 1.
 */
package nova.android.daemonservermodule;

import nova.android.moduleapi.IModuleSyringe;

public class NovaDaemonServerModuleProxy implements IModuleSyringe {

    private DaemonServerModule mModule;

    @Override
    public void init() {
        mModule = new DaemonServerModule();

        // notify
        mModule.onCreate();
    }

    @Override
    public void release() {
        // clear ref
        mModule = null;
    }

    @Override
    public String getName() {
        return "DaemonServerModule";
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
