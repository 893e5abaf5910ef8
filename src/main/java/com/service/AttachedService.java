/*
 * Keeps the step-counting HealthService alive from a second process. It binds to HealthService
 * without creating it, and whenever that connection drops, this service is destroyed or memory is
 * trimmed, it checks by class name whether HealthService runs and starts it if not. The restart
 * goes through the same IStrongService binder it hands to bound clients, so both paths share
 * startPeerService.
 */
package com.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.prisafen.health.IStrongService;
import com.prisafen.health.Util.ServiceUtils;
import com.prisafen.health.step.HealthService;

/**
 * Other half of the step service's keep-alive pair, run in its own process (":remote").
 * HealthService starts this service whenever it finds it stopped; this service stays bound to
 * HealthService and starts it again when that connection drops, when it is destroyed and when
 * memory is trimmed.
 */
public class AttachedService extends Service {

    /**
     * HealthService 的类名，用于判断其是否在运行
     */
    private String healthServiceName = "com.prisafen.health.step.HealthService";

    /**
     * Binder returned from onBind; its methods start or stop HealthService.
     */
    private IStrongService mBinder = new IStrongService.Stub() {
        @Override
        public void startPeerService() throws RemoteException {
            // The intent names HealthService by class, so it resolves to the component declared in
            // this app whatever process starts it.
            Intent healthService = new Intent(getBaseContext(), HealthService.class);
            getBaseContext().startService(healthService);
        }

        @Override
        public void stopPeerService() throws RemoteException {
            Intent healthService = new Intent(getBaseContext(), HealthService.class);
            getBaseContext().stopService(healthService);
        }
    };

    /**
     * The binding stays registered after a disconnect, so it reconnects by itself once
     * HealthService runs again.
     */
    private ServiceConnection healthConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("TAG", "Service2 已绑定 HealthService");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            restartHealthService();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The Stub is a Binder, but the field is typed as the interface, so it is cast back here.
        return (IBinder) mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without BIND_AUTO_CREATE the binding only watches HealthService and does not create it.
        bindService(new Intent(this, HealthService.class), healthConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate this service after the process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding first drops the connection, so no onServiceDisconnected callback reaches this
        // destroyed instance; the restart is then done directly.
        unbindService(healthConnection);
        restartHealthService();
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level triggers the check, so this runs often when memory is low.
        restartHealthService();
    }

    /**
     * Starts HealthService only if no service with that class name is running, through the same
     * binder a bound client uses.
     */
    private void restartHealthService() {
        // The name is compared as a string, so it has to be kept in step with HealthService's
        // fully qualified name if that class is moved or renamed.
        if (!ServiceUtils.isServiceRunning(AttachedService.this, healthServiceName)) {
            try {
                Log.d("TAG", "重新启动 HealthService...");
                mBinder.startPeerService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
