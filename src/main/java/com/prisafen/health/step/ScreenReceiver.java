/*
 * Handles three broadcasts for HealthService: screen off, screen on and the app's own step action.
 * Screen changes are passed to SportRunActivity's screen-off flag, and screen off also
 * re-registers the step listener. The custom action asks for a baseline refresh and starts
 * HealthService. HealthService registers and unregisters this receiver and passes itself in.
 */
package com.prisafen.health.step;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.prisafen.health.SportRunActivity;

class ScreenReceiver extends BroadcastReceiver{
    /**
     * Gives the receiver access to sensorListener and logTag.
     */
    final HealthService service;
    ScreenReceiver(HealthService healthService) {
        service = healthService;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e(service.logTag, " mReceiver Action = " + intent.getAction() );
        // Actions that match none of the branches are only logged.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            Log.e(service.logTag, " mReceiver Action = " + intent.getAction() );
            SportRunActivity.setScreenOff(true);
            // Re-registers the step listener on screen off, when the service has one.
            if (service.sensorListener != null) {
                // unregisterListener(this) removes every sensor this listener holds before
                // startListening registers the step counter again.
                service.sensorListener.stopListening();
                service.sensorListener.startListening();
            }


            int permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionState2 = android.support.v4.content.ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION);
            if(permissionState == PackageManager.PERMISSION_GRANTED || permissionState2 == PackageManager.PERMISSION_GRANTED) {
            }


        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            SportRunActivity.setScreenOff(false);

        } else if (intent.getAction().equals("com.prisafen.health.step")) {
            // The flag is set before the start request. StepSensorListener clears it on the next
            // step event that arrives while MainActivity.stepBaselineSet is false.
            HealthService.refreshRequested = true;
            Intent i = new Intent(context, HealthService.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the service is already running, this only reaches onStartCommand. onCreate, with
            // its stepCount reload, runs only when the service is not running.
            context.startService(i);
        }

    }
}
