/*
 * Plugs WebSocketTestModule into the module system under a fixed name, priority 2 and init mode 1.
 */
package nova.android.websockettestmodule;

import nova.android.moduleapi.IModuleSyringe;

/**
 * Creates and starts WebSocketTestModule in init; release destroys the module and clears the reference.
 */
public class NovaWebSocketTestModuleProxy implements IModuleSyringe {

	private WebSocketTestModule mModule;

    @Override
    public void init() {
        mModule = new WebSocketTestModule();
        mModule.onCreate();
    }

    @Override
    public void release() {
        // The null check lets release run before init, or twice in a row, without throwing;
        // onDestroy runs only on a module that init created.
        if (mModule != null) {
            mModule.onDestroy();
        }
        mModule = null;
    }

    @Override
    public String getName() {
        return "WebSocketTestModule";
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
