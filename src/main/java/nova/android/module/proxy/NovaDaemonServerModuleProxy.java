/*
 * Wraps the daemon server module as a pluggable syringe: init builds the module and calls its
 * onCreate, release drops the reference, and the other methods return a fixed name, priority and
 * init mode.
 */
package nova.android.module.proxy;

import nova.android.daemonservermodule.DaemonServerModule;
import nova.android.moduleapi.IModuleSyringe;

public class NovaDaemonServerModuleProxy implements IModuleSyringe {
    private DaemonServerModule mModule;

    @Override
    public void init() {
        mModule = new DaemonServerModule();
        //模块初始化
        mModule.onCreate();
    }

    @Override
    public void release() {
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
