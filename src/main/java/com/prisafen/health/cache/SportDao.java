/*
 * Keeps the sport items and the current day's step data in memory, backed by the SQLite tables
 * "sport", "walkTempData", "walkrecord" and "sportrecord". A single shared instance starts with
 * thirteen default items. loadSports overlays stored settings by id and rebuilds WalkData from
 * walkTempData. resetFinished first archives the day's steps through saveDailyWalkRecord, then
 * zeroes finished in the table and the cache. The archive writes an hourly walkrecord row and a
 * sportrecord row for sport 0, then clears the temporary step data. The query methods read those
 * archives back over text date ranges.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.SportItem;

import java.util.ArrayList;

public class SportDao {

    private ArrayList<SportItem> sports;
    /**
     * Shared mutable step state. hourly[0] holds the counter baseline, and it survives reset() but
     * not saveDailyWalkRecord.
     */
    public WalkData mWalkData;

    private SQLiteDatabase database;
    private static SportDao instance;

    private SportDao() {
        sports = new ArrayList<SportItem>();

        int[] weeks = {1,1,1,1,1,0,0};
        int[] weekFlags = {0,0,0,0,0,0,0};
        int[] allday = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] allSlots = {1, 1, 1, 1, 1, 1, 1, 1, 1};
        // Id 0 is the id that saveDailyWalkRecord passes to addSportRecord, so the archived daily
        // step total is filed under this walk item.
        sports.add(new SportItem("walk", "走路", 0, 10.0f, "步", 10000.0f, 0, "09:00", weekFlags, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1},""));
        sports.add(new SportItem("run", "跑步", 1, 20.0f, "Km", 2.0f, 0, "15:30", weekFlags, new int[]{1, 1, 0, 1, 1, 1, 1, 1, 0},""));

        sports.add(new SportItem("yoga2", "瑜伽", 2, 1.0f, "次", 1.0f, 0, "20:25", weekFlags, allSlots,""));
        sports.add(new SportItem("yogayin", "阴瑜伽", 3, 1.0f, "次", 1.0f, 0, "20:25", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_sleep",  "睡前瑜伽", 4, 1.0f, "次", 1.0f, 0, "20:25", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_relieve_neck", "缓解颈部疲劳", 5, 1.0f, "次", 1.0f, 0, "20:25", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_spondylotherapy", "脊椎理疗", 6, 1.0f, "次", 1.0f, 0, "20:25", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_breathe", "瑜伽的呼吸", 7, 1.0f, "次", 1.0f, 0, "20:40", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_sun_salutation", "拜日式", 8, 1.0f, "次", 1.0f, 0, "21:00", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_inverted1", "倒立1", 9, 1.0f, "次", 1.0f, 0, "21:20", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_inverted2", "倒立2", 10, 1.0f, "次", 1.0f, 0, "21:20", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_spinal",  "肩颈理疗", 11, 1.0f, "次", 1.0f, 0, "21:20", weekFlags, allSlots,""));
        sports.add(new SportItem("yoga_detox",  "排毒", 12, 1.0f, "次", 1.0f, 0, "21:20", weekFlags, allSlots,""));

        mWalkData = new WalkData();
    }

    public static SportDao getInstance() {

        if(instance == null) {
            instance = new SportDao();
        }

        return instance;
    }

    public ArrayList<SportItem> getSports() {

        if(instance == null) {
            instance = new SportDao();
        }

        return sports;
    }

    /**
     * Updates only the first item with a matching id; an unknown id is ignored. weeks needs at
     * least 7 entries.
     */
    public void updateSport(int id, int is_selected, String selected_time, float target, float finished, int is_alarm, String alarm_time, int weeks[]) {
        for (int i=0; i< sports.size(); i++) {
            if (sports.get(i).id == id) {
                sports.get(i).selected = is_selected;
                sports.get(i).selectedTime = selected_time;
                sports.get(i).target = target;
                sports.get(i).finished = finished;
                sports.get(i).isAlarm = is_alarm;
                sports.get(i).alarmTime = alarm_time;
                for(int j=0; j< 7; j++)
                    sports.get(i).weekdays[j] = weeks[j];
                break;
            }
        }
    }

    /**
     * The archive has to run first, because it reads mWalkData before clearing it. Like the update
     * below, it uses the database field directly, so that field must already have been fetched, or
     * the failures are only logged.
     */
    public void resetFinished(String currentDate) {

        saveDailyWalkRecord(currentDate);
        try {
                ContentValues values = new ContentValues();
                values.put("finished", 0);
                String whereClause = "";
                String[] whereArgs = {};
                // The empty where clause zeroes finished in every sport row.
                database.update("sport", values, whereClause, whereArgs);
                Log.i("updateFinishedValue","--->  ---> Update sport value access!");
        } catch (Exception e) {
            Log.i("updateFinishedValue","***  ---> Update sport value access!");
            e.printStackTrace();
        }

        // reset cached finished values
        for (int i=0; i< sports.size(); i++) {
            sports.get(i).finished = 0.0f;
        }
    }

    public void loadSports() {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("Sport", ">>>> *** SqliteDatabase instance is null");
            return;
        }
        Cursor cursor = database.query( "sport",
                new String[] { "sport_id, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday" },
                "",
                new String[] {},
                "",
                "",
                ""
        );

        while (cursor.moveToNext()) {

            int id = Integer.parseInt( cursor.getString( 0 ) );
            int is_selected = Integer.parseInt( cursor.getString( 1 ) );
            String selected_time = cursor.getString( 2 );
            float target = Float.parseFloat( cursor.getString( 3 ) );
            float finished = Float.parseFloat( cursor.getString( 4 ) );
            int is_alarm = Integer.parseInt( cursor.getString( 5 ) );
            String alarm_time = cursor.getString( 6 );
            int[] weeks = new int[7];
            for(int i=0; i< weeks.length; i++) {
                weeks[i] = Integer.parseInt(cursor.getString(i + 7));
            }

            updateSport(id, is_selected, selected_time, target, finished, is_alarm, alarm_time, weeks);
        }
        cursor.close();

        // In walkTempData, hour_id 0 is the step counter's baseline, 1 to 23 are hourly counts and
        // any hour_id of 24 or more carries expendSeconds. For example, rows (8, 500), (9, 1200)
        // and (24, 90000) give total 1700 and expendSeconds 90000.
        Cursor walkTempCursor = database.query( "walkTempData",
                new String[] { "hour_id, value" },
                "",
                new String[] {},
                "",
                "",
                ""
        );
        // Sums hours 1 to 23 only, so the baseline in row 0 never counts toward the total.
        int total = 0;
        // reset() leaves hourly[0] alone, so the previous baseline stays unless a row 0 overwrites
        // it.
        mWalkData.reset();
        while (walkTempCursor.moveToNext()) {
            int id = Integer.parseInt( walkTempCursor.getString( 0 ) );
            int val = Integer.parseInt( walkTempCursor.getString( 1 ) );

            Log.i("Sport", ">>>> load mWalkData " + id + "|" + val);
            // If more than one row has an id of 24 or more, the last one read wins.
            if(id >= 24) {
                mWalkData.expendSeconds = val;
            }
            else {
                mWalkData.hourly[id] = val;
                if (id > 0)
                    total += val;
            }
        }
        walkTempCursor.close();
        mWalkData.total = total;
    }

    /**
     * Throws ClassCastException for a non-SportItem. It only updates an existing row keyed by
     * sport_id and never inserts one.
     */
    public void saveSport(Item item) {

        SportItem sport = (SportItem)item;

        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("Sport", ">>>> *** SqliteDatabase instance is null");
            return;
        }

        ContentValues values = new ContentValues();
        values.put( "is_selected", sport.selected);
        values.put( "selected_time", sport.selectedTime);
        values.put( "target", sport.target);
        values.put( "finished", sport.finished);
        values.put( "is_alarm", sport.isAlarm);
        values.put( "alarm_time", sport.alarmTime);
        //weeks
        values.put("monday", sport.weekdays[0]);
        values.put("tuesday", sport.weekdays[1]);
        values.put("wednesday", sport.weekdays[2]);
        values.put("thursday", sport.weekdays[3]);
        values.put("friday", sport.weekdays[4]);
        values.put("saturday", sport.weekdays[5]);
        values.put("sunday", sport.weekdays[6]);

        String whereClause = "sport_id=?";
        String[] whereArgs = {String.valueOf(sport.id)};
        database.update( "sport", values, whereClause, whereArgs);
    }

    /**
     * Writes just the finished column. It takes the base Item, so no cast is needed.
     */
    public void updateSportFinished(Item item) {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("sport", ">>>> *** SqliteDatabase instance is null");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("finished", item.finished);
            int sportId = item.id;
            String whereClause = "sport_id=?";
            String[] whereArgs = {String.valueOf(sportId)};
            database.update("sport", values, whereClause, whereArgs);
            Log.i("updateFinishedValue", "--->  ---> Update sport value access!");
        } catch (Exception e) {
            Log.i("updateFinishedValue", "***  ---> Update sport value access!");
            e.printStackTrace();
        }
    }

    //get finished value from sport list
    public float getFinished(int id) {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("Sport", ">>>> *** SqliteDatabase instance is null");
            return 0.0f;
        }

        Cursor cursor = database.query( "sport",
                new String[] { "finished" },
                "sport_id=?",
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

    //archive data

    public static class SportRecord {

        /**
         * For walk archives, value is the day's step total and both times are that day at
         * 00:00:00.
         */
        public int sportId;
        public float value;
        public String startTime;
        public String endTime;
        public String filePath;
    }

    /**
     * Holds one day of steps: 24 hourly slots, the running total, the expendSeconds value and a
     * timestamp.
     */
    public static class WalkData {

        public int[] hourly;
        public int total;
        public int expendSeconds;
        public long timestamp;

        public WalkData() {
            hourly = new int[24];
            reset();
        }

        /**
         * Starts at index 1, so the baseline in hourly[0] is kept.
         */
        public void reset() {
            for(int i=1; i<24; i++)
                hourly[i] = 0;

            total = 0;
            expendSeconds = 0;
            timestamp = 0;
        }

        /**
         * Sums all 24 slots, hourly[0] included. The total built in loadSports and
         * queryWalkRecords leaves index 0 out.
         */
        public int computeTotal() {
            total = 0;
            for(int i=0; i<24; i++)
                total += hourly[i];

            return total;
        }
    }

    /**
     * Archives the day, then clears the temporary data. Failed inserts are only printed, and the
     * clearing steps still run.
     */
    private void saveDailyWalkRecord(String date) {//save to database
        try {
            ContentValues values = new ContentValues();
            values.put("walkdate", date);
            // Integer division truncates, so 90000 is stored as 90 and 90999 is also stored as 90.
            values.put("expendSeconds", mWalkData.expendSeconds/1000);
            // Fills the columns hour01 to hour23; hour00 is not written.
            for(int i=1; i<24; i++)
                values.put(String.format("hour%02d", i), mWalkData.hourly[i]);

            values.put("isSubmit", 0);
            values.put("submit_time", "");

            database.insert("walkrecord", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The archived value is the total of hours 1 to 23, filed under sport 0 with start and end
        // both at midnight of that date.
        addSportRecord(0, mWalkData.total, date + " 00:00:00", date + " 00:00:00",  "");

        //clear walkTempData in database
        try {
            ContentValues values = new ContentValues();
            values.put("value", 0);
            // Sets value to 0 in every walkTempData row, including the baseline row and any row of
            // 24 or more. Errors are ignored.
            database.update("walkTempData", values, "", new String[]{});
        } catch (Exception e) {
        }

        //reset WalkData
        for(int i=0; i<24; i++)
            mWalkData.hourly[i] = 0;

        mWalkData.total = 0;
        mWalkData.expendSeconds = 0;
        mWalkData.timestamp = 0;

    }

    //query data from database
    public ArrayList<WalkData> queryWalkRecords(String fromDate, String toDate) {
        if(database == null) {
            database = DatabaseHelper.getDatabase();
        }

        if(database == null) {
            Log.i("walkData", ">>>> *** SqliteDatabase instance is null");
            return null;
        }

        ArrayList<WalkData> records = new ArrayList<>();
        Cursor cursor = database.query( "walkrecord",
                new String[] { "walkdate,expendSeconds,hour00,hour01,hour02,hour03,hour04,hour05,hour06,hour07,hour08,hour09,hour10,hour11,hour12,hour13,hour14,hour15,hour16,hour17,hour18,hour19,hour20,hour21,hour22,hour23,isSubmit,submit_time" },
                " walkdate >=? and walkdate <=?",
                new String[] { fromDate, toDate },
                "",
                "",
                ""
        );

        while (cursor.moveToNext()) {
            WalkData wd = new WalkData();
            // This is the value as stored, already divided by 1000 in saveDailyWalkRecord.
            wd.expendSeconds = Integer.parseInt(cursor.getString(1));
            // hour00 is never written (hour 0 holds the step sensor's baseline), so it stays 0.
            for(int i= 1; i<24; i++) {
                // Column 0 is walkdate, 1 is expendSeconds and 2 is hour00, so column i + 2 holds
                // hour i.
                wd.hourly[i] = Integer.parseInt(cursor.getString(i + 2));
                wd.total += wd.hourly[i];
            }
            records.add(wd);
        }
        cursor.close();

        return records;
    }


    //register sport record
    public void addSportRecord(int sport_id, float value, String start_time, String end_time, String file_path) {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("Sport", ">>>> *** SqliteDatabase instance is null");
            return;
        }

        String sql = "insert into sportrecord(sport_id, value, start_time, end_time, file_path) values (?, ?, ?, ?, ?)";
        try {
            database.execSQL(sql, new Object[] { sport_id, value, start_time, end_time, file_path });
            Log.i("Sport addRecord", ">>>> add record sucess");
        } catch(Exception e) {
            Log.i("Sport addRecord", ">>>> **** add record failed");
        }
    }

    //query data from database
    public ArrayList<SportRecord> querySportRecords(int id, String fromDate, String toDate) {
        String sportid = "" + id;
        if(database == null) {
            database = DatabaseHelper.getDatabase();
        }

        if(database == null) {
            Log.i("Sport", ">>>> *** SqliteDatabase instance is null");
            return null;
        }

        ArrayList<SportRecord> records = new ArrayList<>();
        Cursor cursor = database.query( "sportrecord",
                new String[] { "sport_id, value, start_time, end_time, file_path" },
                "sport_id = ? and start_time >=? and start_time <=?",
                new String[] { sportid, fromDate, toDate },
                "",
                "",
                ""
        );

        while (cursor.moveToNext()) {
            SportRecord sr = new SportRecord();
            sr.sportId = Integer.parseInt(cursor.getString(0));
            sr.value = Float.parseFloat(cursor.getString(1));
            sr.startTime = cursor.getString(2);
            sr.endTime = cursor.getString(3);
            sr.filePath = cursor.getString(4);
            records.add(sr);
        }
        cursor.close();

        return records;
    }
}
