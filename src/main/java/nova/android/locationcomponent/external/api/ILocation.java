/*
 * Location provider contract: latitude and longitude as doubles, plus start and stop calls.
 */
package nova.android.locationcomponent.external.api;

import nova.android.moduleapi.IProvider;

/**
 * Location provider interface
 */
public interface ILocation extends IProvider {

    double getLatitude();

    double getLongitude();

    void start();

    void stop();
}
