package nova.android.monitorservice.external.api;

import nova.android.moduleapi.IProvider;

/**
 * The system fan.
 */
public interface IFanService extends IProvider {

    /**
     * Turns the fan on when enable is true and off when it is false.
     */
    void setFanState(boolean enable);

    /** True when the fan runs. */
    boolean getFanState();
}
