/*
 * Mirrors a fixed set of health measurement items between memory and the SQLite "health" table,
 * and keeps one dated value per item and day in "healthrecord". The shared instance builds default
 * items and fetches the database in its constructor. loadItems overlays the stored settings
 * through updateHealth, and saveItem writes an item's settings back by id. saveRecord first reads
 * the day's row through getRecords and then inserts a new row or overwrites the existing one.
 * resetFinished clears progress in both the table and memory.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;

import java.util.ArrayList;

public class HealthCache {
    /**
     * getHealthItems returns this same list. Callers change these objects directly, and saveItem
     * persists them.
     */
    private ArrayList<HealthItem> healthItems;
    private static HealthCache instance;

    /**
     * Fetching the database here means resetFinished can use the field with no null check of its
     * own. If no database is available yet, the field stays null and the other methods fetch it
     * again.
     */
    private HealthCache() {
        int[] zeroDays = {0,0,0,0,0,0,0};
        int[] zeroDays9 = {0,0,0,0,0,0,0,0,0};
        int[] alarmDays9 = {1,1,1,1,1,1,1,1,1};

        healthItems = new ArrayList<HealthItem>();
        healthItems.add(new HealthItem("weight", "", 0,  1, 0,"19:00", zeroDays, alarmDays9, ""));
        healthItems.add(new HealthItem("waist", "", 1,  1, 0, "19:10", zeroDays, alarmDays9, ""));
        healthItems.add(new HealthItem("heartrate", "", 2,  1, 0, "19:20", zeroDays, alarmDays9, ""));
        healthItems.add(new HealthItem("bloodpressure", "", 3, 1, 0,"19:30", zeroDays, alarmDays9, ""));
        healthItems.add(new HealthItem("bloodsugar", "", 4, 1, 0, "19:40", zeroDays, alarmDays9, ""));

        database = DatabaseHelper.getDatabase();
    }

    public static HealthCache getInstance() {
        if (null == instance) {
            instance = new HealthCache();
        }

        return instance;
    }
    public ArrayList<HealthItem> getHealthItems(){
        if (null == instance) {
            instance = new HealthCache();
        }
        return healthItems;
    }

    /**
     * Overwrites the fields of the first item whose id equals healthId; an unknown id changes
     * nothing. alarmDays and the item's weekdays must each hold at least seven entries, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void updateHealth(int healthId, int selected, String selectedTime, float target,
                             float finished, int alarm, String alarmTime, int[] alarmDays){
        for(int i = 0; i < healthItems.size(); i ++){
            if(healthItems.get(i).id == healthId){
                healthItems.get(i).selected = selected;
                healthItems.get(i).selectedTime = selectedTime;
                healthItems.get(i).target = target;
                healthItems.get(i).finished = finished;
                healthItems.get(i).isAlarm = alarm;
                healthItems.get(i).alarmTime = alarmTime;
                for(int j = 0; j < 7; j++){
                    healthItems.get(i).weekdays[j] = alarmDays[j];
                }
                break;
            }
        }
    }

    /**
     * Returns 0 when there is no database or no matching row, and the last row read wins if
     * several match. A null or non-numeric stored value makes Float.parseFloat throw.
     */
    public float getFinished(int healthId) {
        float finishedValue = 0;
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        if (null == database) {
            Log.i("health", ">>>> *** SqliteDatabase instance is null");
        } else {
            String queryCondition = "health_id=?";
            String conditionValue[] = new String[] {
                    String.valueOf(healthId)
            };
            Cursor cursor = database.query("health", new String[] {
                    "finished"
            }, queryCondition, conditionValue, "", "", "");

            while (cursor.moveToNext()) {
                finishedValue = Float.parseFloat(cursor.getString(0));
            }
            cursor.close();
        }
        return finishedValue;

    }

    /**
     * An empty where clause makes the update apply to every row of "health". A failing update is
     * only logged, and the in-memory values below are cleared either way.
     */
    public void resetFinished(String date){
        try {
            ContentValues values = new ContentValues();
            values.put("finished", 0);

            String[] args = new String[] {};
            database.update("health", values, "", args);
            Log.i("updateFinishedValue", "--->  ---> Update health value access!");

        } catch (Exception e) {
            Log.i("updateFinishedValue", "***  ---> Update health value access!");
            e.printStackTrace();
        }

        for (int  i = 0; i < healthItems.size(); i++) {
            healthItems.get(i).finished = 0;
        }
    }

    /**
     * Copies every stored "health" row into the matching item. Columns 7 to 13 map to weekdays 0
     * to 6, Monday to Sunday, the same order saveItem writes.
     */
    public void loadItems() {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("Health", ">>>> *** SqliteDatabase instance is null");
        } else {
            String sql = "";
            String selectionArgs[] = new String[] {};
            Cursor cursor = database.query("health",
                    new String[] { "health_id, is_selected, selected_time, target, finished, is_alarm, alarm_time, " +
                            "monday, tuesday, wednesday, thursday, friday, saturday, sunday" },
                    sql, selectionArgs, "", "", "");

            while (cursor.moveToNext()) {
                int healthId = Integer.parseInt(cursor.getString(0));
                int selected = Integer.parseInt(cursor.getString(1));
                String selectedTime = cursor.getString(2);
                float target = Float.parseFloat(cursor.getString(3));
                float finished = Float.parseFloat(cursor.getString(4));
                int alarm = Integer.parseInt(cursor.getString(5));
                String alarmTime = cursor.getString(6);
                int [] alarmDays = new int[7];
                for(int i = 0; i < 7; i++){
                    alarmDays[i] = Integer.parseInt(cursor.getString(7+i));
                }

                updateHealth(healthId, selected, selectedTime, target, finished, alarm, alarmTime, alarmDays);
            }
            cursor.close();
        }
    }

    /**
     * The cast throws ClassCastException for any Item that is not a HealthItem. The update changes
     * only an existing row with this id and creates none.
     */
    public void saveItem(Item item) {
        HealthItem healthItem = (HealthItem) item;
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("Health", ">>>> *** SqliteDatabase instance is null");
        } else {
            ContentValues values = new ContentValues();
            values.put("is_selected", healthItem.selected);
            values.put("selected_time", healthItem.selectedTime);
            values.put("target", healthItem.target);
            values.put("finished", healthItem.finished);
            values.put("is_alarm", healthItem.isAlarm);
            values.put("alarm_time", healthItem.alarmTime);
            values.put("monday", healthItem.weekdays[0]);
            values.put("tuesday", healthItem.weekdays[1]);
            values.put("wednesday", healthItem.weekdays[2]);
            values.put("thursday", healthItem.weekdays[3]);
            values.put("friday", healthItem.weekdays[4]);
            values.put("saturday", healthItem.weekdays[5]);
            values.put("sunday", healthItem.weekdays[6]);
            String[] args = new String[] {
                    String.valueOf(healthItem.id)
            };
            database.update("health", values, "health_id=?", args);
        }
    }

    /**
     * Holds one "healthrecord" row as getRecords builds it.
     */
    public static class HealthRecord {
        public int recordId;
        public int healthId;
        public float value;
        public String doneTime;
    }

    /**
     * Keeps one record per item and day. done_time is stored as doneDate unchanged, so passing
     * doneDate as both bounds finds only rows whose done_time equals it exactly. With no match, a
     * new unsubmitted row is inserted; otherwise the first match's value is overwritten. For
     * example, saving 70 and then 71 for the same date leaves one row holding 71.
     */
    public void saveRecord(int healthId, float value, String doneDate){
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("health", ">>>> *** SqliteDatabase instance is null");
        } else {
            // getRecords returns null only when there is no database, which the branch above has
            // already ruled out, so records is a list here.
            ArrayList<HealthRecord> records = getRecords(healthId, doneDate, doneDate);
            if(records.isEmpty()){
                try {
                    ContentValues values = new ContentValues();
                    values.put("health_id", healthId);
                    values.put("value", value);
                    values.put("done_time", doneDate);
                    values.put("isSubmit", 0);
                    database.insert("healthrecord", null, values);
                    Log.i("addOrUpdateRecord", "--->  ---> insert health record access!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    ContentValues values = new ContentValues();
                    values.put("value", value);
                    String[] args = new String[] {
                            String.valueOf(records.get(0).recordId)
                    };
                    // Only value changes. isSubmit and done_time keep their stored values, so a
                    // row already marked as submitted stays marked.
                    database.update("healthrecord", values, "id=?", args);
                    Log.i("addOrUpdateRecord", "--->  ---> Update health record access!");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns null when there is no database, otherwise the rows for healthId with done_time
     * between start and end inclusive, compared as text. Equal bounds select a single date.
     */
    public ArrayList<HealthRecord> getRecords(int healthId, String start, String end) {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("Health", ">>>> *** SqliteDatabase instance is null");
            return null;
        } else {
            ArrayList<HealthRecord> healthRecords = new ArrayList<HealthRecord>();
            Cursor cursor = database.query("healthrecord",
                    new String[] { "id, health_id, value, done_time" },
                    "health_id = ? and done_time >=? and done_time <=?", new String[]{ "" + healthId, start, end }, "", "", "");

            while (cursor.moveToNext()) {
                HealthRecord healthRecord = new HealthRecord();
                healthRecord.recordId = Integer.parseInt(cursor.getString(0));
                healthRecord.healthId = Integer.parseInt(cursor.getString(1));
                healthRecord.value = Float.parseFloat(cursor.getString(2));
                healthRecord.doneTime = cursor.getString(3);
                healthRecords.add(healthRecord);
            }
            cursor.close();

            return healthRecords;
        }
    }
    /**
     * Database instance.
     */
    private SQLiteDatabase database;

}
