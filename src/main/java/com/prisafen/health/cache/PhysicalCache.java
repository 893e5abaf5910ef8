/*
 * Reads and writes one settings row of the SQLite "physical" table, the row with physical_id 0.
 * savePhysical inserts that row on first use and updates it afterwards, choosing between the two
 * through getRecords. markSelected and getSelected set and read its is_selected flag. No copy is
 * kept in memory, and every method fetches the database lazily into one shared field.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;

import java.util.ArrayList;

public class PhysicalCache {
    /**
     * Created on the first getInstance call. Nothing runs at construction, so the database is
     * fetched only when a method first needs it.
     */
    private static PhysicalCache instance;

    public static PhysicalCache getInstance() {
        if (null == instance) {
            instance = new PhysicalCache();
        }

        return instance;
    }
    /**
     * Returns is_selected for the row with id phyId. It returns 0 when there is no database or no
     * row, and the last matching row wins. A null or non-numeric value makes Integer.parseInt
     * throw.
     */
    public int getSelected(int phyId) {
        int selectedValue = 0;
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        if (null == database) {
            Log.i("physical", ">>>> *** SqliteDatabase instance is null");
        } else {
            String queryCondition = "physical_id=?";
            String conditionValue[] = new String[] {
                    String.valueOf(phyId)
            };
            Cursor cursor = database.query("physical", new String[] {
                    "is_selected"
            }, queryCondition, conditionValue, "", "", "");

            while (cursor.moveToNext()) {
                selectedValue = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
        }
        return selectedValue;

    }

    /**
     * The update changes nothing and creates no row if row 0 does not exist yet; savePhysical is
     * what inserts it.
     */
    public void markSelected(int phyId) {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        if (null == database) {
            Log.i("physical", ">>>> *** SqliteDatabase instance is null");
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("is_selected", 1);
                // Only the single physical row with id 0 is kept
                String[] args = new String[] {
                        String.valueOf(0)
                };
                database.update("physical", values, "physical_id=?", args);
                Log.i("updateFinishedValue", "--->  ---> Update physical value access!");

            } catch (Exception e) {
                Log.i("updateFinishedValue", "***  ---> Update physical value access!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts row 0 when getRecords finds none and updates it otherwise, so repeated calls keep a
     * single row. With saveTime false, selected_time is left out: an update keeps the stored
     * value, and an insert leaves it to the column default. is_selected is set to 1 in both
     * branches.
     */
    public void savePhysical(int physicalid, String name, String timemark, int num, boolean saveTime){
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("physical", ">>>> *** SqliteDatabase instance is null");
        } else {
            // getRecords returns null only when there is no database, which is ruled out above, so
            // isEmpty gets a list here.
            if(getRecords().isEmpty()){
                try {
                    ContentValues values = new ContentValues();
                    values.put("physical_id", 0);
                    values.put("physical_name", name);
                    values.put("physical_cn_name", "");
                    if(saveTime) {
                        values.put("selected_time", timemark);
                    }
                    values.put("is_selected", 1);
                    values.put("num", num);
                    database.insert("physical", null, values);
                    Log.i("addOrUpdateRecord", "--->  ---> insert food record access!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    ContentValues values = new ContentValues();
                    values.put("physical_name", name);
                    if(saveTime) {
                        values.put("selected_time", timemark);
                    }
                    values.put("is_selected", 1);
                    values.put("num", num);
                    String[] args = new String[] {
                            String.valueOf(0)
                    };
                    database.update("physical", values, "physical_id=?", args);
                    Log.i("addOrUpdateRecord", "--->  ---> Update physicalaccess!");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Holds one "physical" row as getRecords builds it. amount carries the num column, and
     * chineseName carries physical_cn_name.
     */
    public static class PhysicalRecord {
        public int physicalId;
        public String name;
        public String chineseName;
        public int selected;
        public String selectedTime;
        public int amount;
    }

    /**
     * Returns null when there is no database, otherwise the rows with physical_id 0. Columns 0, 3
     * and 5 are parsed as integers, so they must hold numeric text.
     */
    public ArrayList<PhysicalRecord> getRecords() {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("physical", ">>>> *** SqliteDatabase instance is null");
            return null;
        } else {
            ArrayList<PhysicalRecord> phyRecords = new ArrayList<PhysicalRecord>();
            Cursor cursor = database.query("physical",
                    new String[] { "physical_id,physical_name,physical_cn_name,is_selected,selected_time,num" },
                    "physical_id = ?", new String[]{ "0"}, "", "", "");

            while (cursor.moveToNext()) {
                PhysicalRecord phyRecord = new PhysicalRecord();
                phyRecord.physicalId = Integer.parseInt(cursor.getString(0));
                phyRecord.name = cursor.getString(1);
                phyRecord.chineseName = cursor.getString(2);
                phyRecord.selected = Integer.parseInt(cursor.getString(3));
                phyRecord.selectedTime = cursor.getString(4);
                phyRecord.amount = Integer.parseInt(cursor.getString(5));
                phyRecords.add(phyRecord);
            }
            cursor.close();
            return phyRecords;
        }
    }

    /**
     * Database instance.
     */
    private SQLiteDatabase database;

}
