/*
 * Turns TYPE_STEP_COUNTER readings into the app's step totals. Each event updates
 * HealthService.stepCount and SportDao's walk data, adds the increase to the current hour's slot
 * and its walkTempData row, saves stepCount under "Step" and notifies the main handler if one
 * exists. Hourly slot 0 picks the mode: a positive value is a baseline subtracted from the
 * reading, and otherwise each event adds the change since the previous reading. The shared flags
 * MainActivity.stepBaselineSet and HealthService.refreshRequested decide when lastValue, and
 * sometimes slot 0, are reset.
 */
package com.prisafen.health.step;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.HealthApplication;
import com.prisafen.health.MainActivity;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.cache.SportDao;

import java.util.Calendar;

/**
 * TYPE_STEP_COUNTER reports a running total since boot. This listener turns those readings into
 * HealthService.stepCount, walkData.total and the day's hour slots.
 */
public class StepSensorListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor stepSensor;

    private Context context;
    /**
     * Steps from the latest event. Depending on the branch in onSensorChanged, this is either the
     * whole total since the baseline or the increase since lastValue.
     */
    private float stepDelta;

    /**
     * Microseconds, because SensorEvent.timestamp is in nanoseconds and is divided by 1000.
     */
    public long lastTimestampMicros, timestampMicros;


    /**
     * Only the Context constructor sets sensorManager and stepSensor, which startListening and
     * stopListening need.
     */
    public StepSensorListener() {
    }

    public StepSensorListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    public void startListening() {
        registerSensor(stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    private void registerSensor(Sensor sensor, int delay) {
        sensorManager.registerListener(this, sensor, delay);
    }


    /**
     * Previous raw reading, used only in the branch without a baseline.
     */
    float lastValue;

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean updateInside = false;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            if (!MainActivity.stepBaselineSet) {
                // Setting lastValue one below the reading makes the first event after a reset
                // count as exactly one step when slot 0 holds no baseline. For example, a reading
                // of 8000 gives lastValue 7999 and a delta of 1.
                lastValue = event.values[0] - 1;
                MainActivity.stepBaselineSet = true;
                lastTimestampMicros = event.timestamp / 1000;
                if (HealthService.refreshRequested) {
                    // The new baseline is the reading less the steps already counted today, so a
                    // restart on the same day keeps them; after midnight the total is 0.
                    SportDao.getInstance().mWalkData.hourly[0] = (int) event.values[0] - SportDao.getInstance().mWalkData.total;
                    ContentValues values = new ContentValues();
                    values.put("value", SportDao.getInstance().mWalkData.hourly[0]);
                    DatabaseHelper.getDatabase().update("walkTempData", values, "hour_id=?", new
                            String[]{String.valueOf(0)});
                    HealthService.refreshRequested = false;
                }
            }

            int baseline = SportDao.getInstance().mWalkData.hourly[0];
            int totalBefore = SportDao.getInstance().mWalkData.total;
            // Baseline mode: with slot 0 at 9000, a reading of 9250 gives a total of 250. A
            // reading below the baseline, such as 120, is taken whole as the total.
            if (baseline > 0) {
                if (event.values[0] >= baseline)
                    setStepDelta(event.values[0] - baseline);
                else {
                    setStepDelta(event.values[0]);
                }


                // In this mode both totals are overwritten, not added to, and the float delta is
                // truncated to an int.
                HealthService.stepCount = (int) stepDelta;
                SportDao.getInstance().mWalkData.total = (int) stepDelta;

            } else {


                // Incremental mode: with lastValue at 8005, a reading of 8012 adds seven steps to
                // both totals.
                setStepDelta((event.values[0] - lastValue));

                timestampMicros = event.timestamp / 1000;



                HealthService.stepCount += (int) stepDelta;
                SportDao.getInstance().mWalkData.total += stepDelta;


                lastValue = event.values[0];
                lastTimestampMicros = timestampMicros;

            }

            // The new steps go to this hour's slot and its walkTempData row, which loadSports reads
            // back and the day change archives. Slot 0 holds the baseline, so the hour after
            // midnight counts in slot 1.
            int hour = Math.max(1, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            // The slot gets the change in total during this event, measured against totalBefore,
            // so both modes add only the new steps. In the example above, 3000 before and 3007
            // after adds 7.
            SportDao.getInstance().mWalkData.hourly[hour] += SportDao.getInstance().mWalkData.total - totalBefore;
            ContentValues hourValues = new ContentValues();
            hourValues.put("value", SportDao.getInstance().mWalkData.hourly[hour]);
            DatabaseHelper.getDatabase().update("walkTempData", hourValues, "hour_id=?", new
                    String[]{String.valueOf(hour)});

            // 服务被杀掉重建时从这里接着计（HealthService.onCreate 读回）
            SharedPrefs.getInstance().putLong("Step", HealthService.stepCount);
            // Message 187 is sent only when HealthApplication has a main handler, and it carries
            // no data.
            updateInside = HealthApplication.getMainHandler()==null?false:true;
            if(updateInside){
                HealthApplication.getMainHandler().sendEmptyMessage(187);
            }

        }

    }

    private void setStepDelta(float stepDelta) {
        this.stepDelta = stepDelta;
    }
}
