package com.prisafen.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolylineOptions;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.net.ConnectManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 跑步：高德地图上记录路线，显示距离、用时、速度、热量，每公里语音播报。
 * A fling pauses (SportRunGestureListener), "continue" resumes, "complete" ends the run: the run
 * file (the format RunHistoryReviewActivity reads) and a sportrecord row (sport_id 1, km) are
 * saved, then the month's runs are shown (StatisticalRunActivity).
 */
public class SportRunActivity extends AppCompatActivity {

    /** 屏幕关闭时为true（ScreenReceiver），定位回调时把跑步界面带回前台 */
    static boolean screenOff;
    static Context appContext;
    /** 是否接受非GPS定位 */
    static boolean acceptNetworkLocation;
    /** 本公里是否还可播报 */
    static boolean canAnnounce;

    LocationSource.OnLocationChangedListener locationListener;
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    SportLocationSource locationSource;
    /** 0 未开始或已结束，1 跑步中，2 暂停 */
    int runState;
    /** true：还没有起点（等待第一个精度足够的定位） */
    boolean awaitingStart = true;
    LatLng lastLatLng;
    LatLng firstLatLng;
    // 以下时刻均为秒
    long fixTime;
    long startTime;
    long lastFixTime;
    /** 起点之后暂停的总秒数 */
    long pausedDuration;
    /** 上次播报的时刻 */
    long lastTime;
    /** 上次播报之后暂停的秒数 */
    long totalPausedSeconds;
    /** 本次暂停的开始时刻 */
    long pauseStart;
    /** 米 */
    double totalDistance;
    double totalTimeSeconds;
    double maxSpeed;
    double minLatitude = Double.MAX_VALUE;
    double maxLatitude = -Double.MAX_VALUE;
    double minLongitude = Double.MAX_VALUE;
    double maxLongitude = -Double.MAX_VALUE;
    List<LatLng> latLngList = new ArrayList<LatLng>();
    PolylineOptions polylineOptions = new PolylineOptions();
    MapView mapView;
    AMap aMap;
    TextView totalDistView;
    TextView curTimeView;
    TextView curSpeedView;
    TextView curCaloriesView;
    SpeechSynthesizer speechSynthesizer;
    int flipperIndex;
    ViewFlipper viewFlipper;
    GestureDetector gestureDetector;

    public static void setScreenOff(boolean screenOff) {
        SportRunActivity.screenOff = screenOff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_run);
        StatusBarHelper.setStatusBarColor(this, R.color.black_overlay);
        appContext = getApplicationContext();
        canAnnounce = true;

        totalDistView = (TextView) findViewById(R.id.total_dist);
        curTimeView = (TextView) findViewById(R.id.cur_cost_time);
        curSpeedView = (TextView) findViewById(R.id.cur_speed);
        curCaloriesView = (TextView) findViewById(R.id.cur_cost_colories);
        viewFlipper = (ViewFlipper) findViewById(R.id.run_flipper);
        findViewById(R.id.run_btn_continue).setOnClickListener(new SportRunContinueListener(this));
        findViewById(R.id.run_btn_complete).setOnClickListener(new SportRunCompleteListener(this));
        gestureDetector = new GestureDetector(this, new SportRunGestureListener(this));

        // 语音播报
        speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(this);
        speechSynthesizer.setSpeechSynthesizerListener(new SportRunSpeechListener(this));
        speechSynthesizer.initTts(TtsMode.ONLINE);

        // 地图，定位由SportLocationSource提供
        mapView = (MapView) findViewById(R.id.mymap);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        polylineOptions.color(0xFF00ff00).width(10);
        locationSource = new SportLocationSource(this);
        aMap.setLocationSource(locationSource);

        // 打开界面即开始跑步，第一个精度足够的定位为起点
        lastTime = System.currentTimeMillis() / 1000;
        runState = 1;
        aMap.setMyLocationEnabled(true);

        // 跑步功能号为 60 + 运动id（健步走为60）
        FunctionRequest request = new FunctionRequest();
        request.functionId = 61;
        ConnectManager.getInstance().pushLoginRecord(request, new SportRunResponseListener(this),
                new SportRunErrorListener(this));
    }

    void bringAppToFront(Context context) {
        Intent intent = new Intent(context, SportRunActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** 滑动后暂停，暂停期间的定位不记录 */
    void pauseRun() {
        if (runState != 1) {
            return;
        }
        runState = 2;
        pauseStart = System.currentTimeMillis() / 1000;
    }

    /** 继续：回到第一页，暂停的时间不计入用时 */
    void resumeRun() {
        if (runState == 2) {
            addPausedTime();
            runState = 1;
        }
        if (flipperIndex != 0) {
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);
            viewFlipper.setDisplayedChild(0);
            flipperIndex = 0;
        }
    }

    private void addPausedTime() {
        long paused = System.currentTimeMillis() / 1000 - pauseStart;
        // 起点之前的暂停不计，用时从起点算起
        if (!awaitingStart) {
            pausedDuration += paused;
        }
        totalPausedSeconds += paused;
    }

    /** 完成：停止定位，保存运动记录，打开本月跑步统计 */
    void endRun() {
        if (runState == 2) {
            addPausedTime();
        }
        runState = 0;
        locationSource.deactivate();
        if (!awaitingStart) {
            saveRun();
        }
        startActivity(new Intent(this, StatisticalRunActivity.class));
        finish();
    }

    /**
     * 写运动记录文件（距离米、用时秒、速度公里/时、热量，再是 [纬度, 经度, ...]）并登记 sportrecord。
     */
    private void saveRun() {
        long now = System.currentTimeMillis() / 1000;
        totalTimeSeconds = now - startTime - pausedDuration;
        double km = totalDistance / 1000;
        double speed = totalTimeSeconds > 0 ? km / (totalTimeSeconds / 3600.0) : 0;
        double calorie = 65.0d * km * 1.036;
        ArrayList<Double> points = new ArrayList<Double>();
        for (LatLng latLng : latLngList) {
            points.add(latLng.latitude);
            points.add(latLng.longitude);
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String start = timeFormat.format(new Date(startTime * 1000));
        String filePath = HealthApplication.getRunDataDir() + "/"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(startTime * 1000))
                + ".run";
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filePath))) {
            oos.writeObject(totalDistance);
            oos.writeObject(totalTimeSeconds);
            oos.writeObject(speed);
            oos.writeObject(calorie);
            oos.writeObject(points);
        } catch (IOException e) {
            Log.e("SportRunActivity", "run file not written", e);
            return;
        }
        HealthApplication.sportDao.addSportRecord(1, (float) km, start,
                timeFormat.format(new Date(now * 1000)), filePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationSource.deactivate();
        speechSynthesizer.release();
        mapView.onDestroy();
    }
}
