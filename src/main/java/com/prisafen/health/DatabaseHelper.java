/*
 * Manages the app's single SQLite database file, MyDB.db. getDatabase(Context) lazily creates one
 * process-wide helper and connection, first copying a MyDB.db from the external directory if the
 * app has none of its own. On a new file, onCreate builds item tables for food, sport, rest,
 * health, physical, grain, user and water, fills each from an in-memory catalog singleton, and
 * adds a record table for five of them. Moving to schema version 2 rebuilds the sport table from
 * defaults, adds water if absent, logs the user out and sets First_Boot. Every create and insert
 * error is logged and swallowed, so a failed statement leaves that table or row missing instead of
 * aborting the rest.
 */
package com.prisafen.health;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.FoodStore;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.cache.UserDao;
import com.prisafen.health.cache.WaterStore;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.model.UserInfo;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.LogoutRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The constructor is private, so callers reach the database only through the static getDatabase
 * methods, which keep the single helper and its connection in static fields.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	
	
	/**
	 * Set on the first successful getDatabase(Context); together with database it decides whether
	 * a new helper must be opened.
	 */
	private static DatabaseHelper instance;
	/**
	 * Connection handed to every caller; it stays null until getDatabase(Context) has finished
	 * opening. tableExists(String) reads this field rather than a passed handle.
	 */
	private static SQLiteDatabase database;
	//锁对象
    private static final Object lock=new Object();

	   /**
	    * True only while onUpgrade runs createSportTables, which makes that method skip
	    * sportrecord, walkTempData and walkrecord so their existing rows survive the sport
	    * rebuild.
	    */
	   private static boolean upgrading=false;
	private DatabaseHelper(Context context) {
		// A file with no stored version makes SQLiteOpenHelper call onCreate. A file stored at
		// version 1 makes it call onUpgrade with oldVersion 1 and newVersion 2.
		super(context, "MyDB.db", null, 2);

	}

	//创建数据库
	public static SQLiteDatabase getDatabase(Context context)
	{
		//使用双重校验锁,保证只有一个实例(单例模式的同步实现方式)
		if(instance==null||database==null)
		{


			// First check runs without the lock; only when either static field is null does the
			// slower path below run.
			Log.i("DBHelper", ">>>> will init Database, application context="+
					context);
			// Copies only when an external copy exists and the app-private path has none, so an
			// existing internal database is never overwritten. Example: external MyDB.db present
			// and no internal file means copy, then open. Internal file already present means skip
			// straight to the locked block.
			if (HealthApplication.fileExists(HealthApplication.getExternalDir() + "/MyDB.db" )&&!HealthApplication.fileExists(context.getDatabasePath("MyDB.db").getAbsolutePath()))
			{
				HealthApplication.copyFile(HealthApplication.getExternalDir() + "/MyDB.db", context.getDatabasePath("MyDB.db").getAbsolutePath());
				instance = new DatabaseHelper(context);
				// Both static fields are now set, so the locked block below sees them non-null and
				// this readable handle is the one returned.
				database = instance.getReadableDatabase();
			}


			// Second check inside the lock: two threads that both passed the outer check reach
			// here in turn, and only the first creates the helper.
			synchronized (lock) {
                if(instance==null||database==null)
                {
                    Log.i("DBHelper", ">>>> init Database, application context="+
                            context);
                    instance = new DatabaseHelper(context);
                    // getWritableDatabase runs onCreate or onUpgrade before it returns, so during
                    // those callbacks the static database field is still null.
                    database = instance.getWritableDatabase();
                }
            }

		}
		// Later calls return this cached connection without using the context.
		return database;
	}
	/**
	 * Does not open anything; returns null until getDatabase(Context) has succeeded.
	 */
	public static SQLiteDatabase getDatabase()
	{

		return database;
	}


	/**
	 * Called by SQLiteOpenHelper only for a newly created file. Each create helper skips its table
	 * if it already exists, logs its own failures, and so never stops the helpers after it from
	 * running.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		

		// Java monitors are reentrant, so taking the lock here cannot deadlock when this runs from
		// inside getDatabase's locked block.
		synchronized (lock)
		{
			//创建各个表
			createFoodTable(db);
			createSportTables(db);
			createRestTable(db);
			createHealthTable(db);
			createPhysicalTable(db);
			createGrainTable(db);

			createUserTable(db);
			createWaterTable(db);
		}

	}

	/**
	 * Rebuilds the sport catalog, makes sure the water table exists, then logs out and marks the
	 * next start as a first boot.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("DBHelper", "Upgrade SQLiteDB from version:"+oldVersion+" to version:"+newVersion);
		// Equal or lower versions leave the schema untouched.
		if (oldVersion<newVersion)
		{

			synchronized (lock)
			{

				// Renaming frees the name sport, so the existence check in createSportTables comes
				// back false and a fresh table is built; the old rows wait in _temp_sport until
				// the drop below.
				db.execSQL("alter table "+"sport"+" rename to _temp_"+"sport");
				// Must be true before createSportTables and false again afterwards; otherwise the
				// sport record tables would be created again, or skipped on a later onCreate.
				upgrading=true;
				createSportTables(db);
				upgrading=false;
				// The renamed table is dropped without copying its rows, so earlier sport
				// selections and targets are replaced by the SportDao defaults.
				db.execSQL("drop table "+"_temp_sport");

				// createWaterTable checks existence through this handle, so a version-1 file that
				// lacks water gets the table and its seed rows here.
				createWaterTable(db);
				// The logout request is sent through ConnectManager with callbacks built from this
				// helper; the schema steps above do not wait on its result.
				ConnectManager.getInstance().logout(new LogoutRequest(),new EmptyResultCallback(this),new EmptyErrorListener(this));
				// Stores true under the First_Boot key through SharedPrefs.
				SharedPrefs.getInstance().putBoolean("First_Boot",true);

            }


		}

	}

    /**
     * Checks sqlite_master through the shared static connection. It returns false for a null name,
     * for a table that is absent, and for any exception. That includes the case where the static
     * field is not yet assigned, as during the first onCreate or onUpgrade.
     */
    public boolean tableExists(String tableName)
	{
		boolean result = false;
		if(tableName == null)
		{
			return false;
		}
		Cursor cursor = null;
		try
		{
			// The name is bound as a parameter. count(*) always yields one row, holding 0 or 1 for
			// a given table name.
			String sql = "select count(*) from sqlite_master where type = 'table' and name = ?";
			cursor = database.rawQuery(sql, new String[]{tableName});
			if(cursor.moveToNext())
			{
				int count = cursor.getInt(0);
				if(count>0)
				{
					result = true;
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			
		}
		return result;
		
	}

    /**
     * Same check as above but against the handle passed in. The create helpers use it after CREATE
     * TABLE, and there its result is only logged.
     */
    public boolean tableExists(SQLiteDatabase db,String tableName)
	{
		boolean result = false;
		if(tableName == null)
		{
			return false;
		}
		Cursor cursor = null;
		try
		{
			String sql = "select count(*) from sqlite_master where type = 'table' and name = ?";
			cursor = db.rawQuery(sql, new String[]{tableName});
			if(cursor.moveToNext())
			{
				int count = cursor.getInt(0);
				if(count>0)
				{
					result = true;
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			
		}
		return result;
		
	}

	//创建饮食表
	private void createFoodTable(SQLiteDatabase db)
	{
		// Builds and seeds the food table from FoodCache, then creates foodrecord. Everything
		// after the existence check runs only when food is absent.
		String createTable = null;
		SQLiteDatabase database = null;
		// Goes through the shared static field, so inside onCreate this check returns false and
		// creation proceeds.
		if (tableExists("food"))
		{
			Log.i("DBHelper", ">>>> food database already exist");
		}
		else
		{
			database = db;
			try {
				// SQLite accepts float(6,2) and tinyint as type names with numeric affinity; the
				// sizes in parentheses are not enforced.
				createTable = "create table food(id INTEGER PRIMARY KEY AUTOINCREMENT, food_id INTEGER not null, food_name varchar(32) not null, food_cn_name varchar(32) not null,  food_type varchar(32), heat float(6,2), per varchar(16), is_selected tinyint, selected_time datetime, target float(6,2), finished float(6, 2),is_alarm tinyint, alarm_time varchar(16), monday tinyint, tuesday tinyint, wednesday tinyint, thursday tinyint, friday tinyint, saturday tinyint, sunday tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table food success");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table food failed");
			}
			// The result is only logged; seeding still runs, and each insert then fails and is
			// skipped on its own.
			if (!tableExists(database,"food"))
			{
				Log.i("DBHelper", ">>>> table food is not existed");
			}
			//初始化饮食表
			ArrayList<FoodItem> foods = FoodCache.getInstance().getFoods();
			// Only a food whose name is exactly water is seeded as selected.
			ArrayList<String> specialTypes = new ArrayList<String>();//需要特殊处理的类型
			specialTypes.add("water");
			FoodItem food = null;
			for (int i=0; i<foods.size(); i++)
			{
				food = foods.get(i);
				boolean isSpecial = false;
				int plus = 0;
				try {
					for (int j=0; j<specialTypes.size(); j++)
					{
						String input = specialTypes.get(j);
						// compareTo equal to 0 is an exact, case-sensitive match. A null name
						// throws here and the catch below skips that row.
						if (food.name.compareTo(input) == 0)
						{
							isSpecial = true;
						}
					}
					if (isSpecial)
					{
						// plus is written into is_selected: name water gives 1, any other name
						// gives 0.
						plus = 1;
					}
					// Column names are built as <tableName>_id and so on, so item.category must
					// match the table created above. weekdays needs at least seven entries (monday
					// first), otherwise the exception skips that row.
					String insertFoods = String.format(Locale.US, "insert into %s(%s_id, %s_name, %s_cn_name, food_type, heat, per, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday) values(%d, '%s', '%s', '%s', %f, '%s', %d, '%s', %f, %f, %d, '%s', %d, %d, %d, %d, %d, %d, %d)",
							food.category, food.category, food.category, food.category, food.id, food.name, food.title, food.detail,food.amount,food.mealName, plus,
							getCurrentTime(), food.target, food.finished, food.isAlarm, food.alarmTime,
							food.weekdays[0], food.weekdays[1], food.weekdays[2], food.weekdays[3], food.weekdays[4], food.weekdays[5], food.weekdays[6]);
					// Locale.US keeps %f using a dot with six decimals, e.g. amount 52.5 is
					// written as 52.500000 whatever the device language.
					database.execSQL(insertFoods);
				}catch (Exception e)
				{
					// Only this row is lost; the loop goes on with the next food.
					Log.i("DBHelper", ">>>> insert into food failed");
				}

			}
			
			//创建饮食记录表
			try
			{
				// Created after seeding, whether or not any seed insert failed; rows link back to
				// food through food_id.
				createTable = "create table foodrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, food_id int, value float(6,2), done_time datetime, isSubmit tinyint, submit_time datetime)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table foodrecord sucess");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table foodrecord failed");
			}
		}
		
	}
	
	//创建饮水表
	private void createWaterTable(SQLiteDatabase db)
	{
		// Builds and seeds the water table from WaterStore. Unlike the other helpers it tests
		// existence through the passed handle, so it also works from onUpgrade.
		String createTable = null;
		SQLiteDatabase database;
		if (tableExists(db, "water"))
		{
			Log.i("DBHelper", ">>>> water database already exist");
		}
		else
		{
			database = db;
			try {
				createTable = "create table water(id INTEGER PRIMARY KEY AUTOINCREMENT, water_id INTEGER not null, water_name varchar(32) not null, water_cn_name varchar(32) not null, is_selected tinyint, selected_time datetime, target float(6,2), finished float(6, 2),is_alarm tinyint, alarm_time varchar(16), monday tinyint, tuesday tinyint, wednesday tinyint, thursday tinyint, friday tinyint, saturday tinyint, sunday tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table water success");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table water failed");
			}
			if (!tableExists(database, "water"))
			{
				Log.i("DBHelper", ">>>> table water is not existed");
			}
			//初始化饮水表
			ArrayList<Item> foods = WaterStore.getInstance().getWaterItems();
			// The list stays empty, so isSpecial is never true and the branch below does nothing.
			ArrayList<String> specialTypes = new ArrayList<String>();//需要特殊处理的类型
			Item food = null;
			for (int i=0; i<foods.size(); i++)
			{
				food = foods.get(i);
				boolean isSpecial = false;
				try {
					for (int j=0; j<specialTypes.size(); j++)
					{
						String input = specialTypes.get(j);
						if (food.name.compareTo(input) == 0)
						{
							isSpecial = true;
						}
					}
					if (isSpecial)
					{

					}
					
					// is_selected is the literal 1 for every row, written quoted as '1'. The
					// tinyint column's numeric affinity stores it as the integer 1. weekdays needs
					// seven entries, monday first, or the row is skipped.
					String insertFoods = String.format(Locale.US, "insert into %s(%s_id, %s_name, %s_cn_name, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday) values(%d, '%s', '%s', '%d', '%s', %f, %f, %d, '%s', %d, %d, %d, %d, %d, %d, %d)",
							food.category, food.category, food.category, food.category, food.id, food.name, food.title, 1, getCurrentTime(), food.target, food.finished, food.isAlarm, food.alarmTime,food.weekdays[0], food.weekdays[1], food.weekdays[2], food.weekdays[3], food.weekdays[4], food.weekdays[5], food.weekdays[6]);
					database.execSQL(insertFoods);
				}catch (Exception e)
				{
					Log.i("DBHelper", ">>>> insert into water failed");
				}
				
			}
		}
		
		
	}

	
	
	/**
	 * Builds and seeds the sport table from SportDao. Unless upgrading is set, it then creates
	 * sportrecord, walkTempData and walkrecord.
	 */
	private void createSportTables(SQLiteDatabase db)
	{
		String createTable = null;
		SQLiteDatabase database = null;
		// During onUpgrade the rename has already removed sport, so this check is false and the
		// table is rebuilt.
		if (tableExists("sport"))
		{
			Log.i("DBHelper", ">>>> sport database already exist");
		}
		else
		{
			database = db;
			try {
				createTable = "create table sport(id INTEGER PRIMARY KEY AUTOINCREMENT, sport_id INTEGER not null, sport_name varchar(32) not null, sport_cn_name varchar(32) not null, heat float(6,2), per varchar(16), is_selected tinyint, selected_time datetime, target float(6,2), finished float(6, 2),is_alarm tinyint, alarm_time varchar(16), monday tinyint, tuesday tinyint, wednesday tinyint, thursday tinyint, friday tinyint, saturday tinyint, sunday tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table sport success");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table sport failed");
			}
			if (!tableExists(database,"sport"))
			{
				Log.i("DBHelper", ">>>> table sport is not existed");
			}
			//初始化运动表
			ArrayList<SportItem> sports = SportDao.getInstance().getSports();
			ArrayList<String> specialTypes = new ArrayList<String>();//需要特殊处理的类型
			// Sports named exactly walk or run are seeded as selected; all others get 0.
			specialTypes.add("walk");
			specialTypes.add("run");
			SportItem sport = null;
			for (int i=0; i<sports.size(); i++)
			{
				sport = sports.get(i);
				boolean isSpecial = false;
				int isWalkOrRun = 0;
				try {
					for (int j=0; j<specialTypes.size(); j++)
					{
						String input = specialTypes.get(j);
						if (sport.name.compareTo(input) == 0)
						{
							isSpecial = true;
						}
					}
					if (isSpecial)
					{
						isWalkOrRun = 1;
					}
					
					// distance fills the heat column and note2 fills per; Locale.US keeps the
					// decimal point fixed. Seven weekday entries are needed, or the row is
					// skipped.
					String insertSports = String.format(Locale.US, "insert into %s(%s_id, %s_name, %s_cn_name, heat, per, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday) values(%d, '%s', '%s', %f, '%s', %d, '%s', %f, %f, %d, '%s', %d, %d, %d, %d, %d, %d, %d)",
							sport.category, sport.category, sport.category, sport.category, sport.id, sport.name, sport.title, sport.distance,sport.note2, isWalkOrRun,
							getCurrentTime(), sport.target, sport.finished, sport.isAlarm, sport.alarmTime,
							sport.weekdays[0], sport.weekdays[1], sport.weekdays[2], sport.weekdays[3], sport.weekdays[4], sport.weekdays[5], sport.weekdays[6]);
					database.execSQL(insertSports);
				}
				catch (Exception e)
				{
					Log.i("DBHelper", ">>>> insert into sport failed");
				}
				
			}
			
			//创建运动记录表
            if (!upgrading)
            {
                // Runs only from onCreate, because onUpgrade sets upgrading, so existing sport
                // records, hourly temp data and walk history are kept across the rebuild.
                try
                {
                    createTable = "create table sportrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, sport_id int, value float(6,2), start_time datetime, end_time datetime, file_path varchar(128), isSubmit tinyint, submit_time datetime)";
                    database.execSQL(createTable);
                    Log.i("DBHelper", ">>>> create table sportrecord sucess");
                } catch (Exception e)
                {
                    Log.i("DBHelper", ">>>> create table sportrecord failed");
                }
                try
                {
                    // Holds one counter per hour slot, each starting at 0.
                    createTable = "create table walkTempData (id INTEGER PRIMARY KEY AUTOINCREMENT, hour_id tinyint, value int)";
                    database.execSQL(createTable);
                    Log.i("DBHelper", ">>>> create table walkTempData sucess");
                    String insertWalkRecords = null;
                    // Inclusive bound: hour_id runs 0 through 24, giving 25 rows. A failing insert
                    // jumps to the catch and leaves the remaining rows uninserted.
                    for (int i = 0; i <= 24; i++)
                    {
                        insertWalkRecords = String.format("insert into walkTempData(hour_id, value) values(%d, %d)",
                                i, 0);
                        database.execSQL(insertWalkRecords);
                    }
                } catch (Exception e)
                {
                    Log.i("DBHelper", ">>>> create table walkTempData failed");
                }
                String createWalkRecordTable;
                try
                {
                    // One row carries hour00 to hour23 (24 columns), a total expendSeconds and the
                    // submit status.
                    createWalkRecordTable = "create table walkrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, walkdate datetime, expendSeconds int, hour00 int, hour01 int, hour02 int, hour03 int, hour04 int, hour05 int, hour06 int, hour07 int, hour08 int, hour09 int, hour10 int, hour11 int, hour12 int, hour13 int, hour14 int, hour15 int, hour16 int, hour17 int, hour18 int, hour19 int, hour20 int, hour21 int, hour22 int, hour23 int, isSubmit tinyint, submit_time datetime)";
                    database.execSQL(createWalkRecordTable);
                    Log.i("DBHelper", ">>>> create table walkrecord sucess");
                } catch (Exception e)
                {
                    Log.i("DBHelper", ">>>> create table walkrecord failed");
                }
            }

		}
		
	}
	
	//创建休息表
	private void createRestTable(SQLiteDatabase db)
	{
		// Builds and seeds the rest table from RestDao, then creates restrecord, only when rest is
		// absent.
		String createTable = null;
		SQLiteDatabase database;
		if (tableExists("rest"))
		{
			Log.i("DBHelper", ">>>> rest database already exist");
		}
		else
		{
			database = db;
			try {
				createTable = "create table rest(id INTEGER PRIMARY KEY AUTOINCREMENT, rest_id INTEGER not null, rest_name varchar(32) not null, rest_cn_name varchar(32) not null, is_selected tinyint, selected_time datetime, target float(6,2), finished float(6, 2), is_alarm tinyint, alarm_time varchar(16), monday tinyint, tuesday tinyint, wednesday tinyint, thursday tinyint, friday tinyint, saturday tinyint, sunday tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table rest success");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table rest failed");
			}
			if (!tableExists(database,"rest"))
			{
				Log.i("DBHelper", ">>>> table rest is not existed");
			}
			//初始化休息表
			ArrayList<RestItem> rests = RestDao.getInstance().getRests();
			RestItem rest = null;
			for (int i=0; i<rests.size(); i++)
			{
				rest = rests.get(i);

				try {
					
					// Every rest row starts unselected (is_selected 0); a missing weekday entry
					// skips the row.
					String insertRests = String.format(Locale.US, "insert into %s(%s_id, %s_name, %s_cn_name, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday) values(%d, '%s', '%s', %d, '%s', %f, %f, %d, '%s', %d, %d, %d, %d, %d, %d, %d)",
							rest.category, rest.category, rest.category, rest.category, rest.id, rest.name, rest.title, 0, getCurrentTime(), rest.target, rest.finished, rest.isAlarm, rest.alarmTime,rest.weekdays[0], rest.weekdays[1], rest.weekdays[2], rest.weekdays[3], rest.weekdays[4], rest.weekdays[5], rest.weekdays[6]);
					database.execSQL(insertRests);
				}catch (Exception e)
				{
					Log.i("DBHelper", ">>>> insert into rest failed");
				}
				
			}
			
			//创建休息记录表
			try {
				// Rows link back to rest through rest_id.
				createTable = "create table restrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, rest_id int, value float(6,2), done_time datetime, isSubmit tinyint, submit_time datetime)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table restrecord sucess");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table restrecord failed");
			}
		}
		
		
	}

	
	//创建杂项表
	private void createHealthTable(SQLiteDatabase db)
	{
		// Builds and seeds the health table from HealthCache, then creates healthrecord, only when
		// health is absent.
		String createTable = null;
		SQLiteDatabase database;
		if (tableExists("health"))
		{
			Log.i("DBHelper", ">>>> health database already exist");
		}
		else
		{
			database = db;
			try {
				createTable = "create table health(id INTEGER PRIMARY KEY AUTOINCREMENT, health_id INTEGER not null, health_name varchar(32) not null, health_cn_name varchar(32) not null, is_selected tinyint, selected_time datetime, target float(6,2), finished float(6, 2), is_alarm tinyint, alarm_time varchar(16), monday tinyint, tuesday tinyint, wednesday tinyint, thursday tinyint, friday tinyint, saturday tinyint, sunday tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table health success");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table health failed");
			}
			if (!tableExists(database,"health"))
			{
				Log.i("DBHelper", ">>>> table health is not existed");
			}
			//初始化杂项表
			ArrayList<HealthItem> healths = HealthCache.getInstance().getHealthItems();
			HealthItem health = null;
			for (int i=0; i<healths.size(); i++)
			{
				health = healths.get(i);

				try {
					
					// Every health row starts unselected, with the same seven-weekday layout as
					// rest.
					String insertRests = String.format(Locale.US, "insert into %s(%s_id, %s_name, %s_cn_name, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday) values(%d, '%s', '%s', %d, '%s', %f, %f, %d, '%s', %d, %d, %d, %d, %d, %d, %d)",
							health.category, health.category, health.category, health.category, health.id, health.name, health.title, 0, getCurrentTime(), health.target, health.finished, health.isAlarm, health.alarmTime,health.weekdays[0], health.weekdays[1], health.weekdays[2], health.weekdays[3], health.weekdays[4], health.weekdays[5], health.weekdays[6]);
					database.execSQL(insertRests);
				}catch (Exception e)
				{
					Log.i("DBHelper", ">>>> insert into health failed");
				}
				
			}
			
			//创建杂项记录表
			try {
				// Rows link back to health through health_id.
				createTable = "create table healthrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, health_id int, value float(6,2), done_time datetime, isSubmit tinyint, submit_time datetime)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table healthrecord sucess");
			}catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table healthrecord failed");
			}
		}
		
		
	}

	private void createPhysicalTable(SQLiteDatabase db)
	{
		// Creates the physical table with a single seed row and no record table.
		String createTable = null;
		SQLiteDatabase database;
		String physical="physical";
		if (tableExists(physical))
		{
			Log.i("DBHelper", ">>>> physical database already exist");
		}
		else
		{
			database = db;
			try
			{
				createTable = "create table " +physical+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "+physical+"_id INTEGER not null, "+physical+"_name varchar(32) not null, "+physical+"_cn_name varchar(32) not null, is_selected tinyint, selected_time datetime,num tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table physical success");
			}
			catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table physical failed");
			}
			if (!tableExists(database, physical))
			{
				Log.i("DBHelper", ">>>> table physical is not existed");
			}
			//插入初始记录
			try
			{

				// The seed row has physical_id 0, empty strings for both names (these satisfy NOT
				// NULL), is_selected 0 and num 0.
				String insertRests = String.format("insert into %s(%s_id, %s_name, %s_cn_name, is_selected, selected_time,num) values(%d, '%s', '%s', %d, '%s',%d)",
						physical, physical, physical,physical, 0, "", "", 0, getCurrentTime(),0);
				database.execSQL(insertRests);
			}
			catch (Exception e)
			{
				Log.i("DBHelper", ">>>> insert into rest failed");
			}
		}


	}

	private void createGrainTable(SQLiteDatabase db)
	{
		// Builds and seeds the grain table from FoodStore, then creates grainrecord, with every
		// table name taken from the literal grain.
		String createTable = null;
		SQLiteDatabase database = null;
		String grain = "grain";
		if (tableExists(grain))
		{
			Log.i("DBHelper", ">>>> grain database already exist");
		}
		else
		{
			database = db;
			try
			{
				createTable = "create table "+grain+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "+grain+"_id INTEGER not null, "+grain+"_name varchar(32) not null, "+grain+"_cn_name varchar(32) not null,  is_selected tinyint, selected_time datetime, target float(6,2), finished float(6, 2), is_alarm tinyint, alarm_time varchar(16), monday tinyint, tuesday tinyint, wednesday tinyint, thursday tinyint, friday tinyint, saturday tinyint, sunday tinyint, first tinyint,second tinyint ,third tinyint,fourth tinyint,fifth tinyint,sixth tinyint,seventh tinyint ,eighth tinyint,ninth tinyint)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create grain food success");
			}
			catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create grain food failed");
			}
			if (!tableExists(database, grain))
			{
				Log.i("DBHelper", ">>>> table grain is not existed");
			}
			//初始化主食表
			ArrayList<Item> items = FoodStore.getInstance().getFoods();
			// The list stays empty, so plus stays 0 and every grain row starts unselected.
			ArrayList<String> specialTypes = new ArrayList<String>();//需要特殊处理的类型
			Item item = null;
			for (int i = 0; i < items.size(); i++)
			{
				item = items.get(i);
				boolean isSpecial = false;
				int plus = 0;
				try
				{
					for (int j = 0; j < specialTypes.size(); j++)
					{
						String input = specialTypes.get(j);
						if (item.name.compareTo(input) == 0)
						{
							isSpecial = true;
						}
					}
					if (isSpecial)
					{
						plus = 1;
					}
					// Uses the literal grain table name rather than item.category. slots needs at
					// least nine entries, otherwise that row is skipped.
					String insertItems = String.format(Locale.US, "insert into %s(%s_id, %s_name, %s_cn_name, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday,first ,second  ,third ,fourth ,fifth ,sixth ,seventh,eighth,ninth) values(%d, '%s', '%s', %d,'%s', %f, %f, %d,'%s',%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d)",
							grain, grain, grain, grain, item.id, item.name, item.title, plus,
							getCurrentTime(), item.target, item.finished, item.isAlarm, item.alarmTime,
							item.weekdays[0], item.weekdays[1], item.weekdays[2], item.weekdays[3], item.weekdays[4], item.weekdays[5], item.weekdays[6],
							item.slots[0],item.slots[1],item.slots[2],item.slots[3],item.slots[4],item.slots[5],item.slots[6],item.slots[7],item.slots[8]);
					database.execSQL(insertItems);
				}
				catch (Exception e)
				{
					Log.i("DBHelper", ">>>> insert into grain failed");
				}

			}

			//创建记录表
			try
			{
				// Concatenation gives the table name grainrecord with the column grain_id.
				createTable = "create table "+grain+"record (id INTEGER PRIMARY KEY AUTOINCREMENT, "+grain+"_id int, value float(6,2), done_time datetime, isSubmit tinyint, submit_time datetime)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create table "+grain+"record sucess");
			} catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create table "+grain+"record failed");
			}
		}


	}

	private void createUserTable(SQLiteDatabase db)
	{
		// Creates the user table and inserts one row per UserDao entry; no record table follows.
		String createTable = null;
		SQLiteDatabase database;
		String user = "user";
		if (tableExists(user))
		{
			Log.i("DBHelper", ">>>> " +user+ " database already exist");
		}
		else
		{
			database = db;
			try
			{
				// Every text column except user_sex's neighbours age, height and grade is NOT
				// NULL, so each insert must supply text for them.
				createTable = "create table "+user+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "+user+"_id INTEGER not null, "+user+"_name varchar(32) not null, "+user+"_sex varchar(32) not null,  age tinyint, height  float(6,2), phone_num varchar(32) not null, sign_name varchar(32) not null,grade tinyint, email varchar(32) not null,"+user+"_image varchar(32) not null)";
				database.execSQL(createTable);
				Log.i("DBHelper", ">>>> create "+user+ "  success");
			}
			catch (Exception e)
			{
				Log.i("DBHelper", ">>>> create "+user+ "  failed");
			}
			if (!tableExists(database, user))
			{
				Log.i("DBHelper", ">>>> table grain is not existed");
			}
			//初始化用户表
			ArrayList<UserInfo> items = UserDao.getInstance().getUsers();
			UserInfo item = null;
			for (int i = 0; i < items.size(); i++)
			{
				item = items.get(i);

				try
				{

					// Values go through bind arguments instead of being formatted into the SQL, so
					// quotes or percent signs in names cannot break the statement.
					String insertItems = "insert into "+user+"("+user+"_id, "+user+"_name, "+user+"_sex, age, height, phone_num, sign_name, grade, email, "+user+"_image) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

					database.execSQL(insertItems, new Object[]{
							item.userId, String.valueOf(item.userName), String.valueOf(item.userSex), item.age, item.height,
							String.valueOf(item.phoneNum), String.valueOf(item.signName), item.grade,
							String.valueOf(item.email), String.valueOf(item.userImage)});
				} catch (Exception e)
				{
					Log.i("DBHelper", ">>>> insert into user failed");
				}

			}
		}

	}

	//获取当前系统时间，格式为yyyy-MM-dd HH:mm:ss
    public String getCurrentTime()
	{
		// Builds a new SimpleDateFormat on each call, so concurrent callers never share one. HH
		// gives a 24-hour clock, and this text is what the seed rows store in selected_time.
		String strTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		strTime = sdf.format(date);
		return strTime;
	}
	
	
}
