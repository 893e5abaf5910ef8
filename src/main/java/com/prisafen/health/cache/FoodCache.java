/*
 * Keeps an in-memory list of food tracking items and mirrors it to the SQLite "food" and
 * "foodrecord" tables. The single shared instance starts with built-in defaults. loadFoods then
 * overlays the stored values through updateFood, and saveItem or saveFood write changes back.
 * saveRecords turns each item's nonzero daily progress into a "foodrecord" row and then zeroes
 * that progress, and getFoodRecords reads those rows back for one food and a time range. The
 * database methods fetch the helper's database lazily into a shared field, and most of them log
 * and do nothing when none is available.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.Item;

import java.util.ArrayList;

public class FoodCache {

    /**
     * getFoods hands out this same list. Callers edit these objects directly, and updateFood and
     * saveRecords change them in place, so a change made anywhere is seen everywhere.
     */
    private ArrayList<FoodItem> foods;

    private static FoodCache instance;

    /**
     * Builds the default entries in a fixed order. They keep these values until loadFoods copies
     * stored settings into the entries whose id matches a stored row.
     */
    private FoodCache() {
        int[] zeroDays = {};
        int[] zeroDays7 = {0,0,0,0,0,0,0};
        int[] zeroDays9 = {0,0,0,0,0,0,0,0,0};
        int[] alarmDays9 = {1,1,1,1,1,1,1,1,1};

        foods = new ArrayList<FoodItem>();
        foods.add(new FoodItem("water", "", 0,  0, "", 8, 1, "09:00", zeroDays, alarmDays9, ""));
        foods.add(new FoodItem("grain", "", 1,  1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("vegetable", "", 2, 1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("fruit", "", 3, 1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("seafood", "", 4, 1, "", 1, 0, "09:00", zeroDays7, zeroDays9, ""));
        foods.add(new FoodItem("milk", "", 5,  1, "", 1, 0, "09:00", zeroDays7, zeroDays9, ""));
        foods.add(new FoodItem("yogurt", "", 6, 1, "", 1, 0, "09:00", zeroDays7, zeroDays9, ""));
        foods.add(new FoodItem("breakfast", "", 7,  1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("sugar", "", 8,  1, "", 1, 0, "09:00", zeroDays7, zeroDays9, ""));
        foods.add(new FoodItem("greasy", "", 9,  1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("coffe", "", 10,  1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("beverage", "", 11, 1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("smoke", "", 12, 1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("snack", "", 13, 1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("deepfry", "", 14,  1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("pungent", "", 15,  1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
        foods.add(new FoodItem("meat", "", 16, 1, "", 1, 0, "09:00", zeroDays7, alarmDays9, ""));
    }

    public static FoodCache getInstance() {
        if (null == instance) {
            instance = new FoodCache();
        }

        return instance;
    }

    public ArrayList<FoodItem> getFoods(){
        if (null == instance) {
            instance = new FoodCache();
        }
        return foods;
    }

    /**
     * Finds the first item whose id equals foodId and overwrites its fields; an unknown id changes
     * nothing. Seven day flags are copied, so alarmDays and the item's weekdays array must each
     * hold at least seven entries, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void updateFood(int foodId, int selected, String selectedTime, float target,
                           float finished, int alarm, String alarmTime, int[] alarmDays){
        for(int i = 0; i < foods.size(); i ++){
            if(foods.get(i).id == foodId){
                foods.get(i).selected = selected;
                foods.get(i).selectedTime = selectedTime;
                foods.get(i).target = target;
                foods.get(i).finished = finished;
                foods.get(i).isAlarm = alarm;
                foods.get(i).alarmTime = alarmTime;
                for(int j = 0; j < 7; j++){
                    foods.get(i).weekdays[j] = alarmDays[j];
                }
                break;
            }
        }
    }

    /**
     * Returns the stored finished value for foodId. It returns 0 when there is no database or no
     * matching row, and the last row read wins if several match. The column is read as text and
     * parsed, so a null or non-numeric value makes Float.parseFloat throw.
     */
    public float getFinished(int foodId) {
        float finishedValue = 0;
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        if (null == database) {
            Log.i("food", ">>>> *** SqliteDatabase instance is null");
        } else {
            String queryCondition = "food_id=?";
            String conditionValue[] = new String[] {
                    String.valueOf(foodId)
            };
            Cursor cursor = database.query("food", new String[] {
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
     * Writes only the finished column of the item's row and leaves the other columns as stored. An
     * update that matches no row creates nothing. Errors are caught and logged.
     */
    public void saveFood(FoodItem foodItem) {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        if (null == database) {
            Log.i("food", ">>>> *** SqliteDatabase instance is null");
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("finished", foodItem.finished);
                int foodId = foodItem.id;
                String[] args = new String[] {
                        String.valueOf(foodId)
                };
                database.update("food", values, "food_id=?", args);
                Log.i("updateFinishedValue", "--->  ---> Update food value access!");

            } catch (Exception e) {
                Log.i("updateFinishedValue", "***  ---> Update food value access!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two passes so that progress is cleared only after it has been recorded. The first
     * pass inserts a record for each item whose finished value is above 0 and notes whether insert
     * returned a row id rather than -1. The second pass zeroes finished, in "food" and in memory,
     * for exactly those items. An item whose insert failed keeps its value for a later call.
     */
    public void saveRecords(String doneDate){
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        boolean[] saved = new boolean[foods.size()];
        for (int  i = 0; i < foods.size(); i++) {
            FoodItem foodItem = foods.get(i);
            if(foodItem.finished > 0) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("food_id", foodItem.id);
                    values.put("value", foodItem.finished);
                    // The time part is always midnight, so all of one day's records share a single
                    // done_time string.
                    values.put("done_time", doneDate + " 00:00:00");
                    values.put("isSubmit", 0);
                    values.put("submit_time", "");
                    // saved[i] stays false for items skipped above and for inserts that threw.
                    saved[i] = database.insert("foodrecord", null, values) != -1;

                } catch (Exception e) {
                    Log.i("food", ">>>> *** updateCacheData insert foodrecord failed");

                }
            }
        }

        for (int  i = 0; i < foods.size(); i++) {
            FoodItem foodItem = foods.get(i);
            if(foodItem.finished > 0 && saved[i]) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("finished", 0);
                    String[] args = new String[]
                            { String.valueOf(foodItem.id) };
                    database.update("food", values, "food_id=?", args);

                } catch (Exception e) {
                    Log.i("food", ">>>> *** updateCacheData update food failed");

                }
                // This runs outside the try, so the in-memory value is cleared even when the
                // database update above throws.
                foodItem.finished = 0;
            }
        }
    }

    /**
     * Reads every row of "food" (an empty selection adds no WHERE clause) and copies each row into
     * the matching item through updateFood.
     */
    public void loadFoods() {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }
        if (null == database) {
            Log.i("food", ">>>> *** SqliteDatabase instance is null");
        } else {
            String sql = "";
            String selectionArgs[] = new String[] {};
            // The fourteen column names are one comma-joined string in a single array element. The
            // query still returns them as separate columns, and the code below reads them by
            // index.
            Cursor cursor = database.query("food",
                    new String[] { "food_id, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday" },
                    sql, selectionArgs, "", "", "");

            while (cursor.moveToNext()) {
                int foodId = Integer.parseInt(cursor.getString(0));
                int selected = Integer.parseInt(cursor.getString(1));
                String selectedTime = cursor.getString(2);
                float target = Float.parseFloat(cursor.getString(3));
                float finished = Float.parseFloat(cursor.getString(4));
                int alarm = Integer.parseInt(cursor.getString(5));
                String alarmTime = cursor.getString(6);
                int [] alarmDays = new int[7];
                // Columns 7 to 13 are monday to sunday, so alarmDays[0] is Monday, the same order
                // saveItem writes.
                for(int i = 0; i < 7; i++){
                    alarmDays[i] = Integer.parseInt(cursor.getString(7+i));
                }

                updateFood(foodId, selected, selectedTime, target, finished, alarm, alarmTime, alarmDays);
            }
            cursor.close();
        }
    }

    /**
     * Writes every setting of the item back to its row, matched by id. The cast throws
     * ClassCastException for an Item that is not a FoodItem. Only an existing row is changed.
     */
    public void saveItem(Item item) {
        FoodItem foodItem = (FoodItem) item;
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("Food", ">>>> *** SqliteDatabase instance is null");
        } else {
            ContentValues values = new ContentValues();
            values.put("is_selected", foodItem.selected);
            values.put("selected_time", foodItem.selectedTime);
            values.put("target", foodItem.target);
            values.put("finished", foodItem.finished);
            values.put("is_alarm", foodItem.isAlarm);
            values.put("alarm_time", foodItem.alarmTime);
            values.put("monday", foodItem.weekdays[0]);
            values.put("tuesday", foodItem.weekdays[1]);
            values.put("wednesday", foodItem.weekdays[2]);
            values.put("thursday", foodItem.weekdays[3]);
            values.put("friday", foodItem.weekdays[4]);
            values.put("saturday", foodItem.weekdays[5]);
            values.put("sunday", foodItem.weekdays[6]);
            String[] args = new String[] {
                    String.valueOf(foodItem.id)
            };
            database.update("food", values, "food_id=?", args);
        }
    }

    /**
     * Returns null when there is no database, otherwise a possibly empty list of rows for foodId
     * with done_time between start and end inclusive. The bounds compare as text. Rows are stored
     * as "day 00:00:00", and an end of just "day" sorts before that, so the end day is left out. A
     * start of just "day" still includes its day.
     */
    public ArrayList<FoodRecord> getFoodRecords(int foodId, String start, String end) {
        if (null == database) {
            database = DatabaseHelper.getDatabase();
        }

        if (null == database) {
            Log.i("Sport", ">>>> *** SqliteDatabase instance is null");
            return null;
        } else {
            ArrayList<FoodRecord> foodRecords = new ArrayList<FoodRecord>();
            Cursor cursor = database.query("foodrecord",
                    new String[] { "id, food_id, value, done_time" },
                    "food_id = ? and done_time >=? and done_time <=?", new String[]{ "" + foodId, start, end }, "", "", "");

            while (cursor.moveToNext()) {
                FoodRecord foodRecord = new FoodRecord();
                foodRecord.recordId = Integer.parseInt(cursor.getString(0));
                foodRecord.foodId = Integer.parseInt(cursor.getString(1));
                foodRecord.value = Float.parseFloat(cursor.getString(2));
                foodRecord.doneTime = cursor.getString(3);
                foodRecords.add(foodRecord);
            }
            cursor.close();

            return foodRecords;
        }
    }

    /**
     * SQL that marks the item's unsubmitted <category>record rows as submitted. It takes two
     * parameters: the submit time and the item id.
     */
    public String updateFlag(int id, String category) {
        // category is pasted into the SQL, so it must be a bare table prefix. For example, "food"
        // gives "update foodrecord set isSubmit = 1, submit_time = ? where food_id = ? and
        // isSubmit = 0". Rows already submitted are not changed again.
        return "update " + category + "record set isSubmit = 1, submit_time = ? where "
                + category + "_id = ? and isSubmit = 0";
    }

    /**
     * Holds one "foodrecord" row as getFoodRecords builds it; doneTime keeps the stored text
     * unchanged.
     */
    public static class FoodRecord {
        public int recordId;
        public int foodId;
        public float value;
        public String doneTime;
    }

    /**
     * Database instance.
     */
    public SQLiteDatabase database;

}
