/*
 * Module entry for BackupRestoreModule. init creates the module and calls its onCreate, release
 * drops the reference, and the getters report a fixed name, a priority of 1 and an init mode of 1.
 */
package nova.android.storecontroller;

import nova.android.moduleapi.IModuleSyringe;

public class NovaBackupRestoreModuleProxy implements IModuleSyringe {
    private BackupRestoreModule mModule;

    @Override
    public void init() {
        mModule = new BackupRestoreModule();
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only clears the reference; the module gets no teardown call.
        mModule = null;
    }

    @Override
    public String getName() {
        return "BackupRestoreModule";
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
