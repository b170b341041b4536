/*
 * Adapts LedControlModule to the IModuleSyringe lifecycle: init builds the module and calls its
 * onCreate, release drops the reference, and the fixed name, priority 2 and init mode 1 describe
 * the module to its caller.
 */
package nova.android.ledcontrolcontroller;

import nova.android.moduleapi.IModuleSyringe;

public class NovaLedControlModuleProxy implements IModuleSyringe {

    private LedControlModule mModule;

    public NovaLedControlModuleProxy() {
    }

    @Override
    public void init() {
        mModule = new LedControlModule();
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
