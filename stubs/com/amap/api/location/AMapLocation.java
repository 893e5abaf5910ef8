package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location, not served): a
 * platform Location handed on by AMapLocationClient, with its error code (0 = a good fix).
 */
public class AMapLocation extends Location {

    /**
     * Fixed at 0 here, unlike AMap, which reports failed fixes with non-zero codes.
     */
    private final int errorCode = 0;

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
