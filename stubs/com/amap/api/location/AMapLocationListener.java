package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location, not served):
 * receives each fix from AMapLocationClient.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
