/*
 * Keeps the day-planner's rest items in memory and mirrors them in the SQLite tables "rest" and
 * "restrecord". A single shared instance starts with three default items, and loadRests overlays
 * stored settings onto them by matching id. saveRest writes one item's settings back.
 * resetFinished zeroes the finished value in both the table and the cache. addOrUpdateRecord keeps
 * one restrecord row per rest per day by looking up today's rows before it inserts or updates.
 * Each database method fetches the handle from DatabaseHelper on first use and keeps it in the
 * shared field.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RestDao {

    /**
     * Cache entries are found by their id. updateRest ignores any stored row whose rest_id matches
     * no entry here, so this list decides which rests exist.
     */
    private ArrayList<RestItem> rests;
    /**
     * Null until a load, save or query method fetches it. resetFinished uses it without fetching,
     * so a call before any of those throws inside its try block, is only logged, and still clears
     * the cache.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static RestDao instance;

    private RestDao() {
        rests = new ArrayList<RestItem>();
        int[] weekSelected = {1,1,1,1,1,1,1};
        int[] weekFlags = {0,0,0,0,0,0,0};
        int[] allday = {1, 1, 1, 1, 1, 1, 1, 1, 1};

        rests.add(new RestItem("wakeup", "起床时间", 0, 1.0f, 0, "06:30", weekFlags, allday, ""));
        rests.add(new RestItem("siesta", "午休时间", 1, 1.0f, 0, "12:30", weekFlags, allday, "" ));
        rests.add(new RestItem("gotobed", "早睡时间", 2, 1.0f, 1, "22:30", weekFlags, allday, "" ));
    }

    public static RestDao getInstance() {

        if(instance == null) {
            instance = new RestDao();
        }

        return instance;
    }

    public ArrayList<RestItem> getRests() {

        if(instance == null) {
            instance = new RestDao();
        }

        return rests;
    }

    /**
     * Does a linear search and updates only the first item with this id, then stops. An unknown id
     * changes nothing. weeks must hold at least 7 entries, or copying them throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateRest(int id, int is_selected, String selected_time, float target, float finished, int is_alarm, String alarm_time, int weeks[]) {
        for (int i=0; i< rests.size(); i++) {
            if (rests.get(i).id == id) {
                rests.get(i).selected = is_selected;
                rests.get(i).selectedTime = selected_time;
                rests.get(i).target = target;
                rests.get(i).finished = finished;
                rests.get(i).isAlarm = is_alarm;
                rests.get(i).alarmTime = alarm_time;
                for(int j=0; j< 7; j++)
                    rests.get(i).weekdays[j] = weeks[j];
                break;
            }
        }
    }

    /**
     * The empty where clause makes the update apply to every row of the rest table. The
     * currentDate argument is not read.
     */
    public void resetFinished(String currentDate) {
        try {
            ContentValues values = new ContentValues();
            values.put("finished", 0);
            String whereClause = "";
            String[] whereArgs = {};
            database.update("rest", values, whereClause, whereArgs);
            Log.i("updateFinishedValue","--->  ---> Update rest value access!");
        } catch (Exception e) {
            Log.i("updateFinishedValue","***  ---> Update rest value access!");
            e.printStackTrace();
        }
        // Runs after the try block, so the cached values are zeroed even when the table update
        // failed.
        for (int i=0; i< rests.size(); i++) {
            rests.get(i).finished = 0.0f;
        }
    }

    public void loadRests() {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("Rest", ">>>> *** SqliteDatabase instance is null");
            return;
        }
        // Empty selection, grouping and order strings read every row. The single column string
        // becomes the SELECT list, so cursor indexes 0 to 13 follow its order.
        Cursor cursor = database.query( "rest",
                    new String[] { "rest_id, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday" },
                    "",
                    new String[] {},
                    "",
                    "",
                    ""
            );

        while (cursor.moveToNext()) {

            // Values are read as text and parsed. A null or non-numeric column throws
            // NumberFormatException, which leaves this method.
            int id = Integer.parseInt( cursor.getString( 0 ) );
            int is_selected = Integer.parseInt( cursor.getString( 1 ) );
            String selected_time = cursor.getString( 2 );
            float target = Float.parseFloat( cursor.getString( 3 ) );
            float finished = Float.parseFloat( cursor.getString( 4 ) );
            int is_alarm = Integer.parseInt( cursor.getString( 5 ) );
            String alarm_time = cursor.getString( 6 );
            int[] weeks = new int[7];
            for(int i=0; i< weeks.length; i++) {
                // Cursor columns 7 to 13 (monday to sunday) fill weeks[0] to weeks[6].
                weeks[i] = Integer.parseInt(cursor.getString(i + 7));
            }

            updateRest(id, is_selected, selected_time, target, finished, is_alarm, alarm_time, weeks);
        }
        cursor.close();
    }

    /**
     * The cast throws ClassCastException for any Item that is not a RestItem. Only an update is
     * issued: rest_id is not written, and if no row has this id nothing is stored.
     */
    public void saveRest(Item item) {

        RestItem rest = (RestItem)item;

        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("Rest", ">>>> *** SqliteDatabase instance is null");
            return;
        }

        ContentValues values = new ContentValues();
        values.put( "is_selected", rest.selected);
        values.put( "selected_time", rest.selectedTime);
        values.put( "target", rest.target);
        values.put( "finished", rest.finished);
        values.put( "is_alarm", rest.isAlarm);
        values.put( "alarm_time", rest.alarmTime);
        //weeks
        values.put("monday", rest.weekdays[0]);
        values.put("tuesday", rest.weekdays[1]);
        values.put("wednesday", rest.weekdays[2]);
        values.put("thursday", rest.weekdays[3]);
        values.put("friday", rest.weekdays[4]);
        values.put("saturday", rest.weekdays[5]);
        values.put("sunday", rest.weekdays[6]);

        String whereClause = "rest_id=?";
        String[] whereArgs = {String.valueOf(rest.id)};
        database.update( "rest", values, whereClause, whereArgs);
    }

    //archive record data
    public static class RestRecord {

        /**
         * The restrecord row id. addOrUpdateRecord uses it to target its update.
         */
        public int id;
        public int restId;
        public float value;
        public String doneTime;
    }

    /**
     * The zero-padded year-month-day string sorts as text in date order. That lets callers append
     * " 00:00:00" or " 23:59:59" and compare it with stored times as plain strings.
     */
    public String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        String strDate = sdf.format(date);
        return strDate;
    }

    //get finished value from rest table
    public float getFinished(int id) {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("rest", ">>>> *** SqliteDatabase instance is null");
            return 0.0f;
        }

        Cursor cursor = database.query( "rest",
                new String[] { "finished" },
                "rest_id=?",
                new String[] { String.valueOf(id) },
                "",
                "",
                ""
        );

        float finished = 0.0f;

        while (cursor.moveToNext()) {
            finished = Float.parseFloat( cursor.getString( 0 ) );
        }
        cursor.close();

        return finished;
    }

    //insert or update today's rest record
    public void addOrUpdateRecord(int rest_id, float value, String done_time) {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("health", ">>>> *** SqliteDatabase instance is null");
            return;
        }

        // Today's window is built as text. A done_time only falls inside it if it is written in
        // the same "yyyy-MM-dd HH:mm:ss" shape.
        String datetime = currentDate() + " 00:00:00";
        String datetimeEnd = currentDate() + " 23:59:59";
        ArrayList<RestRecord> rr = queryRecords(rest_id, datetime, datetimeEnd);
        // rr cannot be null here, because queryRecords returns null only when the database is
        // missing, and that case returned above.
        if(rr.isEmpty()) { //insert a new record
            try {
                ContentValues values = new ContentValues();
                values.put("rest_id", rest_id);
                values.put("value", value);
                values.put("done_time", done_time);
                // New rows start with isSubmit 0. The update branch below leaves isSubmit
                // unchanged.
                values.put("isSubmit", 0);

                database.insert("restrecord", null, values);
                Log.i("addOrUpdateRecord","--->  ---> insert rest record access!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { //already have today's rest record, update it
            // If several rows already exist for today, only the first one returned is updated.
            int id = rr.get(0).id;
            try {
                ContentValues values = new ContentValues();
                values.put("value", value);
                values.put("done_time", done_time);

                String whereClause = "id=?";
                String[] whereArgs = {String.valueOf(id)};
                database.update("restrecord", values, whereClause, whereArgs);
                Log.i("addOrUpdateRecord","--->  ---> Update rest record access!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //query data from database
    public ArrayList<RestRecord> queryRecords(int id, String fromDate, String toDate) {
        // Both date bounds are inclusive and compared as text. Returns null when no database is
        // available and an empty list when nothing matches.
        if(database == null) {
            database = DatabaseHelper.getDatabase();
        }

        if(database == null) {
            Log.i("Rest", ">>>> *** SqliteDatabase instance is null");
            return null;
        }

        String restId = "" + id;
        ArrayList<RestRecord> rr = new ArrayList<>();
        Cursor cursor = database.query( "restrecord",
                new String[] { "id, rest_id, value, done_time" },
                "rest_id = ? and done_time >=? and done_time <=?",
                new String[] { restId, fromDate, toDate },
                "",
                "",
                ""
        );

        while (cursor.moveToNext()) {
            RestRecord wr = new RestRecord();
            wr.id = Integer.parseInt(cursor.getString(0));
            wr.restId = Integer.parseInt(cursor.getString(1));
            wr.value = Float.parseFloat(cursor.getString(2));
            wr.doneTime = cursor.getString(3);
            rr.add(wr);
        }
        cursor.close();

        return rr;
    }
}
