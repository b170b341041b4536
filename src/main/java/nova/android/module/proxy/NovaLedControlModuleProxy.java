/*
 * Wraps the LED control module as a pluggable syringe: init builds the module and calls its
 * onCreate, release drops the reference, and the other methods return a fixed name, priority and
 * init mode.
 */
package nova.android.module.proxy;

import nova.android.ledcontrolcontroller.LedControlModule;
import nova.android.moduleapi.IModuleSyringe;

public class NovaLedControlModuleProxy implements IModuleSyringe {
    private LedControlModule mModule;

    @Override
    public void init() {
        mModule = new LedControlModule();
        //模块初始化
        mModule.onCreate();
    }

    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        return "LedControlModule";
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
