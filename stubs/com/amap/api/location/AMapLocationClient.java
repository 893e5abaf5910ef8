package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location, not served).
 * startLocation() asks the platform LocationManager for GPS_PROVIDER fixes (every
 * option.getInterval() ms, or one fix when option.isOnceLocation()) and hands each one on the main
 * looper to the listener as an AMapLocation with error code 0; stopLocation() and onDestroy() stop
 * the updates. Needs the ACCESS_FINE_LOCATION permission.
 */
public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    private final LocationManager locationManager;
    private AMapLocationListener locationListener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            if (locationListener != null) {
                locationListener.onLocationChanged(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.locationListener = listener;
    }

    /** Takes effect at the next startLocation(), or at once while started. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            startLocation();
        }
    }

    public void startLocation() {
        locationManager.removeUpdates(gpsListener);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    option.getInterval(), 0, gpsListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "GPS location unavailable", e);
            started = false;
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        locationListener = null;
    }
}
