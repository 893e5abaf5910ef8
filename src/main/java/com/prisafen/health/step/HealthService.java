/*
 * Runs as a sticky background service that counts steps and keeps a second service,
 * AttachedService, running. onCreate restores the saved count and starts a StepSensorListener when
 * the device has a step counter. It also registers ScreenReceiver, takes a partial wake lock and
 * starts AttachedService when location permission is granted. onDestroy undoes the registrations
 * and checks the peer again. State is shared through public static fields: ScreenReceiver and
 * StepSensorListener write refreshRequested and stepCount directly, without locking.
 */
package com.prisafen.health.step;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.prisafen.health.IStrongService;
import com.prisafen.health.Util.ServiceUtils;
import com.prisafen.health.Util.SharedPrefs;

public class HealthService extends Service {

    /**
     * Set true on create and on every start command.
     */
    public static boolean running = false;
    private String manufacturer;

    /**
     * Set by ScreenReceiver on the custom action and cleared by StepSensorListener once it has
     * rebased hourly slot 0.
     */
    public static boolean refreshRequested = false;

    /**
     * StepSensorListener saves this under the "Step" preference key after each sensor event, and
     * onCreate reads it back so a recreated service continues from it.
     */
    public static long stepCount = 0l;

    public static Context appContext;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Null when the device has no step counter, so every use checks for null first, as onDestroy
     * and ScreenReceiver do.
     */
    StepSensorListener sensorListener;

    String logTag = this.getClass().getName();

    /**
     * Built by the field initializers before onCreate runs, and given this service so it can reach
     * sensorListener and logTag.
     */
    public BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    /**
     * AttachedService 的类名，用于判断其是否在运行
     */

    private String attachedServiceName = "com.service.AttachedService";

    /**
     * 用于该服务互相绑定的Binder
     */
    private IStrongService mBinder = new AttachedServiceBinder(this);

    @Override
    public IBinder onBind(Intent arg0) {
        // The cast holds because the Stub that AttachedServiceBinder extends is itself a Binder.
        return (IBinder) mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        Log.e(logTag, " onCreate ");
        running = true;

        stepCount = SharedPrefs.getInstance().getLong("Step");

        Log.d("marc","runniing");

        // The same test as MainActivity.hasStepSensor, made here because a restart by the keep-alive
        // service comes without the home screen. sensorListener stays null without the sensor.
        if (((SensorManager) getSystemService(SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
            sensorListener = new StepSensorListener(HealthService.this);
            sensorListener.startListening();
        }


        // The same receiver also handles the custom "com.prisafen.health.step" action, which sets the
        // refresh flag and starts this service again.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.prisafen.health.step");
        // API 33 起动态注册要说明是否导出；闹钟广播来自本应用的 PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }

        manufacturer = getManufacturer(this);

            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off. It is acquired without a
            // timeout and released only in onDestroy.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sss");

            // A lock that was just created is not held, so this branch acquires it, and the inner
            // check logs if the acquire did not take.
            if (!wakeLock.isHeld()) {
                Log.e(logTag, " mSensorManager is  helding !!! ");
                wakeLock.acquire();
                if (!wakeLock.isHeld()) {
                    Log.e(logTag, " mSensorManager is not held!!! ");
                }
            }

        // Either fine or coarse location permission is enough to start the peer here. With
        // neither, the peer is checked only later, from onDestroy or onTrimMemory.
        int permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if(permissionState == PackageManager.PERMISSION_GRANTED || permissionState2 == PackageManager.PERMISSION_GRANTED) {
            restartAttachedService();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appContext = this;
        running = true;
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate took; a recreated service takes them again in onCreate.
        unregisterReceiver(screenReceiver);
        if (sensorListener != null) sensorListener.stopListening();
        if (wakeLock.isHeld()) wakeLock.release();

        // Runs after the releases, so the peer is started even while this service is going away.
        restartAttachedService();
    }

    @Override
    public void onTrimMemory(int level) {

        Log.d("TAG", "Service1 onTrimMemory...");

        // Every trim level leads to the same peer check.
        restartAttachedService();
    }

    /**
     * Looks AttachedService up by class name and starts it through the binder when it is not
     * running. The binder call is local here, so the catch only meets the interface's declared
     * RemoteException.
     */
    private void restartAttachedService(){
        //如果停止掉，就立刻重启
        if (!ServiceUtils.isServiceRunning(HealthService.this, attachedServiceName)) {
            try {
                Log.d("TAG", "重新启动 Service2...");
                mBinder.startPeerService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getManufacturer(Context context){
        return Build.MANUFACTURER;
    }
}
