package nova.android.monitorservice.external.api;

import nova.android.exceptioncomponent.NovaException;

/**
 * Values the monitor service reads from other services: the screen brightness, the ambient
 * brightness from the sensor and the care server's identifier of this terminal.
 */
public interface IServiceListener {

    /** The screen brightness, negative when unknown. */
    int getBrightness() throws NovaException;

    /** The ambient brightness the light sensor reads, negative when unknown. */
    int getEnvironmentBrightness();

    /** The care identifier, empty when there is none. */
    String getCareIdentifier();
}
