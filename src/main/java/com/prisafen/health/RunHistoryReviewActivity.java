/*
 * Replays a saved run: it reads a serialized record file, shows the distance, time, speed and
 * calories, and draws the route on an AMap 2D map fitted to the route's extent. onCreate wires the
 * views and share buttons, then stops with a toast when the FilePath extra is missing or its file
 * does not exist. Otherwise it calls initMap, resetBounds and loadRunRecord in that order, because
 * the loader needs both the map and fresh extremes. QQ sharing goes through shareToQq, whose
 * listener also receives results in onActivityResult, and the MapView lifecycle is forwarded in
 * onCreate and onDestroy.
 */
package com.prisafen.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.PolylineOptions;
import com.prisafen.health.weibo.WeiboHelper;
import com.prisafen.health.wxapi.WXHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class RunHistoryReviewActivity extends AppCompatActivity {

    TextView speedText;
    TextView distanceText;
    TextView calorieText;
    TextView timeText;
    /**
     * 运动记录文件路径
     */
    String filePath;
    private MapView mapView = null;
    private AMap aMap = null;
    /**
     * Colour and width are set once in configureMap; the points are added in loadRunRecord.
     */
    private PolylineOptions routeOptions = new PolylineOptions();
    /**
     * Running extremes of the route; resetBounds must set them before loadRunRecord folds points
     * into them.
     */
    private double maxLatitude;
    private double maxLongitude;
    private double minLongitude;
    private double minLatitude;
    private double latitudeSum;
    private double longitudeSum;
    private double speedSum;
    private double distanceSum;
    //sharedialog
    private LinearLayout sliderLayout;
    private LinearLayout shareLayout;
    private ImageView weixinButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qzoneButton;
    private ImageView momentsButton;
    public WXHelper weixinHelper;
    WeiboHelper weiboHelper;
    QQShareHelper qqShareHelper;
    IUiListener qqListener;
    /**
     * 截屏保存图片路径
     **/
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_run);
        // 设置状态栏
        StatusBarHelper.setStatusBarColor(this, R.color.black_overlay);
        mapView = (MapView) findViewById(R.id.mymap);
        // MapView needs its onCreate forwarded before the map is used. It runs before the file
        // check, so onDestroy can always call mapView.onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        speedText = (TextView)findViewById(R.id.cur_speed);
        distanceText = (TextView)findViewById(R.id.total_dist);
        calorieText = (TextView)findViewById(R.id.cur_cost_colories);
        timeText = (TextView)findViewById(R.id.cur_cost_time);
        sliderLayout = (LinearLayout)findViewById(R.id.run_layout_slider);
        shareLayout = (LinearLayout)findViewById(R.id.run_layout_share);
        // In this review screen the share bar is shown and the slider is hidden.
        shareLayout.setVisibility(LinearLayout.VISIBLE);
        sliderLayout.setVisibility(LinearLayout.GONE);
        weixinButton = (ImageView)findViewById(R.id.run_iv_weixin);
        weiboButton = (ImageView)findViewById(R.id.run_iv_weibo);
        qqButton = (ImageView)findViewById(R.id.run_iv_qq);
        qzoneButton = (ImageView)findViewById(R.id.run_iv_qzone);
        momentsButton = (ImageView)findViewById(R.id.run_iv_pengyouquan);
        weixinButton.setImageResource(R.drawable.btn_cilck_share_item_weixin);
        weiboButton.setImageResource(R.drawable.btn_cilck_share_item_weibo);
        qqButton.setImageResource(R.drawable.btn_cilck_share_item_qq);
        momentsButton.setImageResource(R.drawable.btn_cilck_share_item_pengyouquan);
        qzoneButton.setImageResource(R.drawable.btn_cilck_share_item_qq_zone);
        imagePath = HealthApplication.getExternalDir() + "/1.bmp";
        weixinButton.setOnClickListener(new WechatSessionShareListener(this));
        weiboButton.setOnClickListener(new WeiboShareClickListener(this));
        qqButton.setOnClickListener(new QQShareClickListener(this));
        qzoneButton.setOnClickListener(new QzoneShareClickListener(this));
        momentsButton.setOnClickListener(new WechatTimelineShareListener(this));
        // 获取文件路径
        filePath = getIntent().getStringExtra("FilePath");
        // finish() does not end onCreate by itself, so the return keeps initMap and loadRunRecord
        // from running on a missing file.
        if((filePath == null) || (!HealthApplication.fileExists(filePath))){
            Toast.makeText(this, "对应文件不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initMap();
        resetBounds();// 重置边界
        loadRunRecord(); // 重新载入运动纪录
    }


    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        configureMap();
        // Fixed starting view; loadRunRecord replaces it with the route bounds once the file has
        // been read.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.22,
                121.48)));
    }

    private void configureMap() {
        aMap.setMyLocationEnabled(true); // 可触发定位并显示当前位置
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置线的颜色
        routeOptions.color(0xFF00ff00);
        routeOptions.width(10);
    }

    /**
     * 重置LatLng 界限
     */
    private void resetBounds(){
        distanceSum = 0;
        speedSum = 0;
        longitudeSum = 0;
        latitudeSum = 0;
        maxLatitude = Double.MIN_VALUE;
        maxLongitude = Double.MIN_VALUE;
        // The minimums start at Double.MAX_VALUE, so any coordinate read lowers them.
        minLongitude = Double.MAX_VALUE;
        minLatitude = Double.MAX_VALUE;
    }

    /**
     * 加载运动纪录文件
     */
    private void loadRunRecord() {
        HealthApplication.getRunDataDir();
        File file = new File(filePath);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        double distance, time, speed, calorie;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The file must hold, in this order, four Double objects (distance, time, speed,
            // calorie) and then a List<Double>; any other order or type fails the cast.
            distance = (Double) ois.readObject();
            time = (Double)ois.readObject();
            speed = (Double)ois.readObject();
            calorie = (Double)ois.readObject();
            // Distance is divided by 1000 before display, so 5234 is shown as 5.23.
            distanceText.setText(String.format("%1$.2f", distance/1000));
            // The cast binds before the division, so the seconds are truncated first: 3725 gives
            // 1, 2 and 5, shown as 01:02:05.
            int hour = (int) time / 3600;
            int min = (int) (time % 3600) / 60;
            int sec = (int) (time % 60);
            timeText.setText(String.format("%1$02d:%2$02d:%3$02d", hour, min, sec));
            calorieText.setText(String.format("%.1f卡", calorie));
            speedText.setText(String.format("%1$.2f", speed));
            List<Double> LatlngList = (List<Double>) ois.readObject();
            List<LatLng> resultLatlngList = new ArrayList<LatLng>();
            // Coordinates are stored flat as latitude, longitude pairs. Only size/2 pairs are
            // read, so a trailing unpaired value is ignored; 5 values give 2 points.
            for (int i = 0; i < (LatlngList.size() / 2); i++) {
                resultLatlngList.add(new LatLng(LatlngList.get(i*2),
                        LatlngList.get(i*2+1)));
                maxLatitude = Math.max(maxLatitude, LatlngList.get(i*2));
                maxLongitude = Math.max(maxLongitude, LatlngList.get(i*2+1));
                minLongitude = Math.min(minLongitude, LatlngList.get(i*2+1));
                minLatitude = Math.min(minLatitude, LatlngList.get(i*2));
            }
            LatLng northEast = new LatLng(maxLatitude,maxLongitude);
            LatLng southWest = new LatLng(minLatitude,minLongitude);
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(northEast);
            boundsBuilder.include(southWest);
            // Fits the camera to the route's two corners with 150 pixels of padding, replacing the
            // start position set in initMap.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 150));
            routeOptions.addAll(resultLatlngList);
            aMap.addPolyline(routeOptions);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // A read failure is only printed; the texts and map keep whatever was set before the
            // failure.
            try {
                if (fis != null) fis.close();
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void shareToQq(String path,String shareType){
        qqShareHelper = QQShareHelper.getInstance(getApplicationContext());
        qqShareHelper.setActivity(this);
        Log.i("QQHelper", "---------------------->qqShare2");
        // The listener is created once and reused by later shares, so it keeps the path and share
        // type of the first call.
        if(qqListener == null){
            qqListener = qqShareHelper.createAuthListener(path, shareType);
        }
        Log.i("QQHelper", "---------------------->qqShare3");
        qqShareHelper.shareImageAfterLogin(path, shareType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("QQHelper", "---------------------->onActivityResult");
        // Results reach the Tencent SDK only after a QQ share has created the listener.
        if(qqListener != null){
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        Log.i("SportRunActivity"," ---------- > onDestroy");
        super.onDestroy();
        // Forwards the destroy to MapView, then clears the map's overlays and drops both
        // references.
        mapView.onDestroy();
        if (aMap != null)
            aMap.clear();
        mapView = null;
        aMap = null;
        System.gc();
    }

}
