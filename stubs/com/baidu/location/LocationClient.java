// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: it takes
// its fixes from Android's LocationManager (GPS and network providers, as the option allows) and
// reports each one to the registered listeners, every scanSpan ms while started.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Android's coordinates pass on unconverted, whatever coorType the option holds;
            // Baidu's SDK returns them in the coordinate type asked for.
            BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
            if (locOption.getScanSpan() < 1000) {
                stop();
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption locOption) {
        this.locOption = locOption;
    }

    public synchronized void start() {
        if (started || locationManager == null) {
            return;
        }
        started = true;
        long interval = Math.max(locOption.getScanSpan(), 1000);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0f, androidListener, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                // Provider absent or not permitted on this device: the others still report.
            }
        }
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        locationManager.removeUpdates(androidListener);
    }

    private String[] providers() {
        boolean gps = locOption.isOpenGps()
                && locOption.getLocationMode() != LocationClientOption.LocationMode.Battery_Saving;
        boolean network = locOption.getLocationMode() != LocationClientOption.LocationMode.Device_Sensors;
        if (gps && network) {
            return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
        return new String[]{gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER};
    }
}
