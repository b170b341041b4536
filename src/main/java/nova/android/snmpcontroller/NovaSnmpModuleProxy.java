/*
 * Implements IModuleSyringe for the SNMP module. init creates an SnmpModule and calls onCreate,
 * while release only drops the reference. The name, priority 2 and init mode 1 are fixed.
 */
package nova.android.snmpcontroller;

import nova.android.moduleapi.IModuleSyringe;

public class NovaSnmpModuleProxy implements IModuleSyringe {
    private SnmpModule mModule;
    @Override
    public void init() {
        mModule = new SnmpModule();
        mModule.onCreate();
    }

    @Override
    public void release() {
        mModule = null;
    }

    @Override
    public String getName() {
        return "SnmpModule";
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
