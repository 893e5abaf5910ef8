/*
 * Keeps an in-memory list of eight default water items and saves each item's alarm flag and time
 * in a "water" SQLite table. A single shared instance comes from getInstance. Each database method
 * gets the database from DatabaseHelper on first use, then reuses it. If no database is available,
 * the method logs and returns without doing anything. addOrUpdate calls queryByWaterId to decide
 * whether to insert a new row or update the first existing one.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.Item;

import java.util.ArrayList;

public class WaterStore {
    /**
     * Fetched from DatabaseHelper by the first method that needs it, then reused by every later
     * call until one succeeds.
     */
    private SQLiteDatabase database;

    /**
     * Created by the first getInstance call; the private constructor leaves that as the only way
     * to get an instance.
     */
    private static WaterStore instance;

    // 全天喝水列表
    private ArrayList<Item> waterItems;

    public static WaterStore getInstance() {
        if (instance == null) {
            instance = new WaterStore();
        }
        return instance;
    }

    /**
     * Builds the eight default items with ids "0" to "7" and times from 07:00 to 21:30. Their
     * display names follow the same index-plus-one pattern that addOrUpdate writes.
     */
    private WaterStore() {
        int[] day = new int[] { 1, 1, 1, 1, 1, 1, 1, };
        int[] group = new int[] { 1, 1, 1, 1, 0, 1, 1, 0, 0 };

        waterItems = new ArrayList<Item>();
        waterItems.add(new Item("water", "0", "第1杯水", 0, 1f, 1, "07:00", day, new int[]{1,0,0,0,0,0,1,0,1},  ""));
        waterItems.add(new Item("water", "1", "第2杯水", 1, 1f, 1, "09:00", day, new int[]{1,0,0,1,1,1,0,0,0},  ""));
        waterItems.add(new Item("water", "2", "第3杯水", 2, 1f, 1, "11:00", day, new int[]{1,0,0,0,0,0,0,0,0},  ""));
        waterItems.add(new Item("water", "3", "第4杯水", 3, 1f, 1, "14:00", day, new int[]{1,0,0,1,0,0,0,0,0},  ""));
        waterItems.add(new Item("water", "4", "第5杯水", 4, 1f, 1, "16:00", day, new int[]{1,0,0,0,0,1,0,0,0},  ""));
        waterItems.add(new Item("water", "5", "第6杯水", 5, 1f, 1, "18:00", day, new int[]{0,1,1,1,1,1,0,0,0},  ""));
        waterItems.add(new Item("water", "6", "第7杯水", 6, 1f, 1, "20:00", day, new int[]{0,0,0,1,0,0,1,0,1},  ""));
        waterItems.add(new Item("water", "7", "第8杯水", 7, 1f, 1, "21:30", day, new int[]{0,0,0,1,0,0,0,0,0},  ""));
    }

    /**
     * Returns the list itself rather than a copy, so a caller that changes it changes the store's
     * defaults.
     */
    public ArrayList<Item> getWaterItems() {
        if (instance == null) {
            instance = new WaterStore();
        }
        return waterItems;
    }


    /**
     * Inserts a row when none exists for _waterId, deriving the name fields from the id. For
     * example, id 2 gets water_name "2" and the third-cup name. Otherwise it updates is_alarm and
     * alarm_time on the first matching row, located by its primary id. Exceptions are printed and
     * swallowed, so the caller gets no signal of failure.
     */
    public void addOrUpdate(int _waterId, int _isAlarm, String _alarmTime) {
        if (database == null) {
            database = DatabaseHelper.getDatabase();
        }
        if (database == null) {
            Log.i("water", ">>>> *** SqliteDatabase instance is null");
            return;
        }
        // Cannot be null here, because the database check above has already passed.
        ArrayList<WaterRecord> waterRecords = queryByWaterId(_waterId);
        if (waterRecords.isEmpty()) {
            ContentValues values = null;
            try {
                values = new ContentValues();
                values.put("water_id", _waterId);
                values.put("is_alarm", _isAlarm);
                values.put("alarm_time", _alarmTime);
                values.put("water_name", _waterId + "");
                values.put("water_cn_name", "第" + (_waterId + 1) + "杯水");
                database.insert("water", null, values);
                Log.i("addOrUpdate", "--->  ---> insert water record access!");
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("is_alarm", _isAlarm);
                values.put("alarm_time", _alarmTime);
                // When several rows share the water id, only the first one the query returns is
                // updated.
                int id = waterRecords.get(0).id;
                String sql = "id" + "=?";
                database.update("water", values, sql, new String[]{String.valueOf(id)});
                Log.i("addOrUpdate", "--->  ---> Update water  access!");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns every row for waterId as a WaterRecord. The list is empty if there are none, and the
     * method returns null when no database is available. Columns are read as strings and parsed,
     * so a null or non-numeric id, water_id or is_alarm throws NumberFormatException.
     */
    public ArrayList<WaterRecord> queryByWaterId(int waterId) {
        if (database == null) {
            database = DatabaseHelper.getDatabase();
        }
        if (database == null) {
            Log.i("water", ">>>> *** SqliteDatabase instance is null");
            return null;
        }

        ArrayList<WaterRecord> findRecords = new ArrayList();
        // The single column string names all four columns, so cursor indexes 0 to 3 follow that
        // order. The empty group, having and order arguments leave those clauses out.
        Cursor cursor = database.query("water", new String[]{"id, water_id, is_alarm, alarm_time"}, "water_id = ?", new String[]{String.valueOf(waterId)}, "", "", "");
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String rId = cursor.getString(1);
            String isAlarm = cursor.getString(2);
            String alarmTime = cursor.getString(3);
            WaterRecord record = new WaterRecord();
            record.id = Integer.parseInt(id);
            record.waterId = Integer.parseInt(rId);
            record.isAlarm = Integer.parseInt(isAlarm);
            record.alarmTime = alarmTime;
            findRecords.add(record);
        }
        cursor.close();
        return findRecords;
    }

    /**
     * Reads every row by column position. It takes the alarm flag and time from the table's ninth
     * and tenth columns, so the table layout must keep them there.
     */
    public ArrayList<WaterRecord> queryAll() {
        if (database == null) {
            database = DatabaseHelper.getDatabase();
        }
        if (database == null) {
            Log.i("water", ">>>> *** SqliteDatabase instance is null");
            return null;
        }
        ArrayList<WaterRecord> findRecords = null;
        Cursor cursor = database.rawQuery("select * from water", null);
        findRecords = new ArrayList();
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String rId = cursor.getString(1);
            String isAlarm = cursor.getString(8);
            String alarmTime = cursor.getString(9);
            WaterRecord record = new WaterRecord();
            record.id = Integer.parseInt(id);
            record.waterId = Integer.parseInt(rId);
            record.isAlarm = Integer.parseInt(isAlarm);
            record.alarmTime = alarmTime;
            findRecords.add(record);
        }
        cursor.close();
        return findRecords;
    }

    /**
     * Holds one table row: the primary id, the item index, the alarm flag as an int, and the alarm
     * time string as stored.
     */
    public static class WaterRecord {
        public int id;
        public int waterId;
        public int isAlarm;
        public String alarmTime;
    }

}
