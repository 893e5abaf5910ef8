/*
 * Turns each location fix into live run statistics for SportRunActivity. The first fix with
 * accuracy of 60 m or better sets the start point and start time. Later fixes are filtered by
 * provider or accuracy and skipped when under 1 m from the last kept point. Kept fixes widen the
 * map bounds, draw a green segment and add to the total distance, then update the distance, time,
 * speed and calorie views. After each kilometre the activity's speech synthesizer announces
 * progress, with the static canAnnounce flag allowing one announcement per kilometre.
 */
package com.prisafen.health;

import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.PolylineOptions;

class SportLocationListener implements AMapLocationListener {

    final SportLocationSource source;

    SportLocationListener(SportLocationSource source) {
        this.source = source;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // When the static screenOff flag is set, every fix brings the app to the front, before any
        // filtering or state check.
        if (SportRunActivity.screenOff) {
            source.activity.bringAppToFront(SportRunActivity.appContext);
        }

        // Fixes are ignored until SportLocationSource.activate stores the map's listener, and
        // again after deactivate clears it.
        if (source.activity.locationListener != null && amapLocation != null) {
            // 处于这两种状态时不记录数据
            if (source.activity.runState == 2) {
                return;
            }
            else if (source.activity.runState == 0) {
                return;
            }

            float locationAcc = amapLocation.getAccuracy();
            String provider = amapLocation.getProvider();

            // awaitingStart true means there is no start point yet. A fix coarser than 60 m leaves
            // it true, so the next fix tries again.
            if (source.activity.awaitingStart) {
                // 定位成功时awaitingStart标记为false
                if (locationAcc > 60) {
                    // 精度大于60米则定位失败，重新定位
                } else {
                    // 定位成功
                    source.activity.awaitingStart = false;

                    // 成功获取位置信息
                    // 将定位的结果转移到地图上显示
                    source.activity.locationListener.onLocationChanged(amapLocation);
                    // The first point becomes both lastLatLng and, below, firstLatLng, so the
                    // first segment later starts here.
                    source.activity.lastLatLng = new LatLng(amapLocation.getLatitude(),
                            amapLocation.getLongitude());

                    // 记录初始数据
                    source.activity.fixTime = System.currentTimeMillis() / 1000; // 获取当前时刻秒数
                    // startTime and lastFixTime take the same second value, so elapsed time counts
                    // from the first accepted fix.
                    source.activity.startTime = source.activity.fixTime; // 记录锻炼起始时间

                    // From here on, firstLatLng holds the previous kept point, not the run's
                    // start; each later fix measures its segment from it and then overwrites it.
                    source.activity.firstLatLng = source.activity.lastLatLng;
                    source.activity.latLngList.add(source.activity.lastLatLng);
                    source.activity.lastFixTime = source.activity.fixTime; // 开始时间为获取初始位置时间
                    // Centers the map on the start point at zoom level 15.
                    source.activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            source.activity.lastLatLng, 15));
                }
            } else {
                // With acceptNetworkLocation false, only fixes from the "gps" provider pass,
                // whatever their accuracy. With it true, any provider passes if its accuracy is 60
                // m or better.
                if (!SportRunActivity.acceptNetworkLocation) {
                    // 非GPS定位则舍弃
                    if (!provider.equals("gps")) {
                        // The rejected fix's coordinates are overwritten with the last accepted
                        // point before returning.
                        amapLocation.setLatitude(source.activity.lastLatLng.latitude);
                        amapLocation.setLongitude(source.activity.lastLatLng.longitude);
                        return;
                    }
                } else if (locationAcc > 60) {
                    // 精度大于60米则舍弃
                    return;
                }
                // 第二次获取位置开始记录数据
                // 将定位的结果转移到地图上显示
                source.activity.locationListener.onLocationChanged(amapLocation);
                // The map marker and lastLatLng move before the distance check, so even a fix that
                // is later dropped updates them. firstLatLng is left unchanged in that case.
                source.activity.lastLatLng = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());

                // 记录当前数据
                source.activity.fixTime = System.currentTimeMillis() / 1000; // 获取当前时刻秒数
                // The segment runs from the previous kept point (firstLatLng) to this fix. A gap
                // under 1 m returns early, and the next fix is measured from the same kept point.
                double intervalDistance = AMapUtils.calculateLineDistance(
                        source.activity.lastLatLng, source.activity.firstLatLng); // 本次记录到上次记录的距离
                // 若距离过短则舍弃数据
                if (intervalDistance < 1.0) {
                    return;
                }

                // Only fixes that pass the 1 m check extend the bounding box used to fit the
                // camera.
                source.activity.minLatitude = Math.min(source.activity.minLatitude, source.activity.lastLatLng.latitude);
                source.activity.maxLatitude = Math.max(source.activity.maxLatitude, source.activity.lastLatLng.latitude);
                source.activity.minLongitude = Math.min(source.activity.minLongitude, source.activity.lastLatLng.longitude);
                source.activity.maxLongitude = Math.max(source.activity.maxLongitude, source.activity.lastLatLng.longitude);

                // 自适应地图显示
                if (source.activity.latLngList.size() > 0) {
                    final LatLng pt1 = new LatLng(source.activity.minLatitude, source.activity.minLongitude);
                    final LatLng pt2 = new LatLng(source.activity.maxLatitude, source.activity.maxLongitude);
                    final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(pt1).include(pt2);
                    // Fits both corners of the bounding box on screen with 150 pixels of padding.
                    source.activity.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                            builder.build(), 150));
                }

                // 在地图上显示记录的路线
                if (source.activity.latLngList.size() > 0) {
                    // Each kept fix adds one segment from the previous kept point to this fix,
                    // both to polylineOptions and as its own green 10-pixel polyline.
                    source.activity.polylineOptions.add(source.activity.firstLatLng);
                    source.activity.polylineOptions.add(source.activity.lastLatLng);
                    source.activity.aMap.addPolyline(new PolylineOptions()
                            .add(source.activity.firstLatLng).add(source.activity.lastLatLng).color(Color.GREEN)
                            .width(10));
                    // 加入总的路程
                    source.activity.totalDistance += intervalDistance;
                }
                // Advancing firstLatLng and lastFixTime makes this fix the origin of the next
                // segment.
                source.activity.firstLatLng = source.activity.lastLatLng;
                source.activity.lastFixTime = source.activity.fixTime;
                source.activity.latLngList.add(source.activity.lastLatLng);

                // 获取实时数据，速度，路程，消耗热量，平均速度
                double speed = amapLocation.getSpeed(); // 当前速度
                source.activity.maxSpeed = Math.max(source.activity.maxSpeed, speed);

                // Distance is kept in metres and shown in kilometres: 2345.6 m displays "2.35".
                source.activity.totalDistView.setText(String.format("%1$.2f",
                        source.activity.totalDistance / 1000));

                // 计算总的运动时间
                long intervalTime = System.currentTimeMillis() / 1000
                        - source.activity.startTime - source.activity.pausedDuration;
                // Elapsed seconds exclude pausedDuration. For example, 3725 s displays "01:02:05".
                int tmp = (int) intervalTime;
                source.activity.curTimeView.setText(String.format("%1$02d:%2$02d:%3$02d",
                        tmp / 3600, (tmp % 3600) / 60, (tmp % 60)));

                // Average speed is total kilometres divided by elapsed hours: 5000 m over 1800 s
                // gives 5 / 0.5 = 10.00. With zero elapsed seconds the double division gives
                // Infinity or NaN instead of throwing.
                double calSpeed = source.activity.totalDistance / 1000
                        / (intervalTime / 3600.0);
                source.activity.curSpeedView.setText(String.format("%1$.2f 公里/时", calSpeed));

                // Calories scale linearly with distance: 5 km gives 65 × 5 × 1.036 = 336.70.
                double calorie = 65.0d * source.activity.totalDistance / 1000 * 1.036;
                source.activity.curCaloriesView.setText(String.format("%.2f", calorie));


                // 每隔一公里播放一次消耗时间与平均速度
                if (SportRunActivity.canAnnounce) {
                    // An announcement fires once the run is past 1 km and within the first 100 m
                    // of a kilometre, e.g. at 2050 m. Clearing canAnnounce silences the rest of
                    // that window. The flag is set again once distance modulo 1000 exceeds 100,
                    // e.g. at 2150 m.
                    if (source.activity.totalDistance % 1000 < 100
                            && source.activity.totalDistance > 1000) {
                        // The cast applies before the division, so 2050.7 m becomes 2050 and then
                        // kilometre 2.
                        int kilometer = (int) source.activity.totalDistance / 1000;
                        long sinceLastAnnounce = System.currentTimeMillis() / 1000
                                - source.activity.lastTime;
                        // The time for the last kilometre is the seconds since lastTime minus the
                        // pause total. The pace is 1 km over that time in hours: 300 s gives 12.00
                        // km/h.
                        long playTimeTmp = sinceLastAnnounce - source.activity.totalPausedSeconds;
                        double playSpeed = 1.0 / (playTimeTmp / 3600.0);
                        String text = String.format("您已经跑了%1$d公里",
                                kilometer);
                        source.activity.speechSynthesizer.speak(text);

                        // An hour or more is spoken as hours, minutes and seconds; otherwise as
                        // minutes and seconds, e.g. 330 s as 5 minutes 30 seconds.
                        if (playTimeTmp / 3600 > 0) {
                            text = String.format("最近一公里耗时%1$d小时%2$d分钟%3$d秒",
                                    (int) playTimeTmp / 3600, (int) (playTimeTmp % 3600) / 60,
                                    (int) (playTimeTmp % 60));
                            source.activity.speechSynthesizer.speak(text);
                        } else {
                            text = String.format("最近一公里耗时%1$d分钟%2$d秒",
                                    (int) (playTimeTmp % 3600) / 60,
                                    (int) (playTimeTmp % 60));
                            source.activity.speechSynthesizer.speak(text);
                        }

                        text = String.format("最近一公里平均配速每小时%1$.2f公里",
                                playSpeed);
                        source.activity.speechSynthesizer.speak(text);
                        // Resetting lastTime and the pause total makes the next kilometre's time
                        // count from this announcement.
                        source.activity.lastTime = System.currentTimeMillis() / 1000;
                        SportRunActivity.canAnnounce = false;
                        source.activity.totalPausedSeconds = 0; // 重置暂停的累积时间
                    }
                } else {
                    if (source.activity.totalDistance % 1000 > 100) {
                        SportRunActivity.canAnnounce = true;
                    }
                }
            }
        }
    }
}
