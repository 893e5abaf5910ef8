/*
 * Acts as the map's location source for SportRunActivity. activate stores the map's listener and,
 * if no client exists yet, creates an AMap location client. The client requests repeated
 * high-accuracy, GPS-first fixes every 2000 ms and delivers them to a SportLocationListener.
 * deactivate clears the listener, stops and destroys the client, and sets the field to null. The
 * client, its options and the listener are fields of the activity, which SportLocationListener
 * reads.
 */
package com.prisafen.health;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.LocationSource;

// 实现高德地图的LocationSource接口，实现定位
class SportLocationSource implements LocationSource {

    final SportRunActivity activity;

    SportLocationSource(SportRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored even when a client already exists, so a repeated activate only
        // swaps the map's listener and does not restart location.
        this.activity.locationListener = onLocationChangedListener;
        if (this.activity.locationClient == null) {
            this.activity.locationClient = new AMapLocationClient(
                    this.activity);
            this.activity.locationOption = new AMapLocationClientOption();

            // 实现高德地图的AMapLocationListener接口，实现当新获得地理位置时的处理
            this.activity.locationClient.setLocationListener(new SportLocationListener(this));

            // 设置定位模式为高精度模式
            this.activity.locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位间隔,单位毫秒
            this.activity.locationOption.setInterval(2000);

            // 设置GPS优先
            this.activity.locationOption.setGpsFirst(true);

            // 设置是否只定位一次
            this.activity.locationOption.setOnceLocation(false);

            // 给定位客户端对象设置定位参数
            this.activity.locationClient.setLocationOption(this.activity.locationOption);
            // 启动定位
            this.activity.locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        this.activity.locationListener = null;
        if (this.activity.locationClient != null) {
            this.activity.locationClient.stopLocation();
            this.activity.locationClient.onDestroy();
        }
        // Setting the field to null makes the next activate call create and start a fresh client.
        this.activity.locationClient = null;
    }
}
