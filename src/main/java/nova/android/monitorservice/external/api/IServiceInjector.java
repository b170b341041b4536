package nova.android.monitorservice.external.api;

import nova.android.moduleapi.IProvider;

/**
 * Hands the monitor service the listener through which it reads values that other services own.
 */
public interface IServiceInjector extends IProvider {

    /**
     * Sets the listener through which the monitor service reads brightness and the care
     * identifier.
     */
    void inject(IServiceListener listener);
}
