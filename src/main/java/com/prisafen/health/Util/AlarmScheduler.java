/*
 * Schedules repeating AlarmManager alarms for item reminders and daily background tasks, with
 * date-string helpers for their trigger times. init must run first, as every scheduling method
 * uses the static AlarmManager and contexts it sets. Each alarm has a name, and its PendingIntent
 * is kept in HealthApplication.alarmIntents under that name; later calls look it up there to skip,
 * re-arm or cancel it. Item reminders open AlarmActivity, the task alarms broadcast alarmAction
 * with AlarmName and TaskName extras, and the step alarm broadcasts its own action. Trigger times
 * pass through "yyyy-MM-dd HH:mm:ss" strings read by parseTime in the default time zone.
 */
package com.prisafen.health.Util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prisafen.health.AlarmActivity;
import com.prisafen.health.HealthApplication;
import com.prisafen.health.cache.WaterStore;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmScheduler {
	/**
	 * Null until init runs, and the arming and cancelling methods call it directly.
	 */
	public static AlarmManager alarmManager;		//alarm Manager
	/**
	 * AlarmBroadcastReceiver copies this value into its own alarmAction, so both hold the same
	 * action string.
	 */
	public static String alarmAction = "com.prisafen.health.ALARM";	//alarmAction
	/**
	 * Incremented after each PendingIntent created here, so each gets a distinct request code
	 * within the process; being static and never saved, it starts again at 0 in a new process.
	 */
	private static int requestCode = 0;		//alarmManager 中用来区分不同pendingIntent的依据
	/**
	 * Both context fields receive the same context from init; appContext backs the broadcast
	 * PendingIntents and alarmContext the activity ones.
	 */
	private static Context appContext;		//App Context
	private static Context alarmContext;
	
	//-----------------------------初始化函数------------------------
	public static void init(Context context, AlarmManager am){
		AlarmScheduler.appContext = context;
		alarmManager = am;
		alarmContext = context;
	}
	

	
	/*
	 * 设置各条目的提醒闹钟
	 */
    public static void scheduleItemAlarms() {
		//item reminder alarm
    	Log.i("MyAlarm", "---------> setItemAlarm start");
		// Index 0 of foodCache (water) is skipped here; the water reminders are set from WaterStore
		// below.
		ArrayList<FoodItem> foodItemArrayList = HealthApplication.foodCache.getFoods();
		for(int i = 1; i < foodItemArrayList.size(); ++i )
		{
			FoodItem foodItem = foodItemArrayList.get(i);
			// Only items with both selected and isAlarm equal to 1 get an alarm; each list below
			// uses the same test.
			if(foodItem.selected == 1 && foodItem.isAlarm == 1)
			{
				// The category_name form must match what scheduleAlarm and cancelAlarm build, so
				// they can find this PendingIntent later.
				String alarmName = foodItem.category + "_" + foodItem.name;
				// At 09:00, an alarmTime of "08:30" has already passed, so nextOccurrence returns
				// tomorrow at 08:30:00 and parseTime turns it into epoch milliseconds.
				String nextTime = AlarmScheduler.nextOccurrence(foodItem.alarmTime);
				long triggerTime = AlarmScheduler.parseTime(nextTime);
				// The alarm repeats daily. The name itemClass_name keys
				// alarmIntents, and a name already present is not rescheduled.
				setActivityAlarm(alarmContext, alarmName, foodItem.category, foodItem.id, triggerTime, AlarmManager.INTERVAL_DAY);
			}
		}
		
		//daily sport item reminder alarm
		ArrayList<SportItem> sportItemArrayList = HealthApplication.sportDao.getSports();
		for(int i = 0; i < sportItemArrayList.size(); ++i )
		{
			// Every element is cast, so sportDao must hold only SportItem objects.
			SportItem sportItem = sportItemArrayList.get(i);
			if(sportItem.selected == 1 && sportItem.isAlarm == 1)
			{
				String alarmName = sportItem.category + "_" + sportItem.name;
				String nextTime = AlarmScheduler.nextOccurrence(sportItem.alarmTime);
				long triggerTime = AlarmScheduler.parseTime(nextTime);
				setActivityAlarm(alarmContext, alarmName, sportItem.category, sportItem.id, triggerTime, AlarmManager.INTERVAL_DAY);
			}		
		}
		
		//record Item reminder alarm
		ArrayList<RestItem> restItemArrayList = HealthApplication.restDao.getRests();
		// Rest items and, below, health items follow the same pattern; their alarms open
		// AlarmActivity with their own category and id.
		for(int i = 0; i < restItemArrayList.size(); ++i )
		{
			RestItem restItem = restItemArrayList.get(i);
			if(restItem.selected == 1 && restItem.isAlarm == 1)
			{
				String alarmName = restItem.category + "_" + restItem.name;
				String nextTime = AlarmScheduler.nextOccurrence(restItem.alarmTime);
				long triggerTime = AlarmScheduler.parseTime(nextTime);
				setActivityAlarm(alarmContext, alarmName, restItem.category, restItem.id, triggerTime, AlarmManager.INTERVAL_DAY);
			}	
			
		}
		
		ArrayList<HealthItem> healthItemArrayList = HealthApplication.healthCache.getHealthItems();
		for(int i = 0; i < healthItemArrayList.size(); ++i )
		{
			HealthItem healthItem = healthItemArrayList.get(i);
			if(healthItem.selected == 1 && healthItem.isAlarm == 1)
			{
				String alarmName = healthItem.category + "_" + healthItem.name;
				String nextTime = AlarmScheduler.nextOccurrence(healthItem.alarmTime);
				long triggerTime = AlarmScheduler.parseTime(nextTime);
				setActivityAlarm(alarmContext, alarmName, healthItem.category, healthItem.id, triggerTime, AlarmManager.INTERVAL_DAY);
			}
		}
		
		Log.i("MyAlarm", "---------> setItemAlarm end");
		
		//Water Alarm: the water item's own switch silences every cup
		if (foodItemArrayList.get(0).isAlarm != 1) {
			// Returning here leaves the item alarms set above in place; only the water cups are
			// skipped.
			return;
		}
		// WaterStore is a singleton; queryAll returns the stored cup records, each one a candidate
		// for an alarm.
		WaterStore ws = WaterStore.getInstance();
		ArrayList<WaterStore.WaterRecord> waterRecords = ws.queryAll();
		for(int i = 0; i < waterRecords.size();i++)
		{					
			// Every water record gets all seven days and fixed switches. Only isAlarm, alarmTime and
			// waterId come from the stored record.
			int repeatDay[] = {1, 		//	周一	
							   1,		//	周二
							   1,  		//	周三	
							   1,		//	周四	
							   1,		//	周五
							   1,		//	周六
							   1};		//	周日
			
			int Switches[] = {1,		//	消息打开或者关闭
							  1,		//	是否有声
							  1,		//	是否震动
							  1,		//	是否悬浮
							  0,		//	是否上传过（目前没用）   1==上传过 0==还没上传过
							  1,		//	条目有无编辑
							  1,		//	是否一直提醒
							  0,		//	未使用
							  0};		//	未使用
			Item item = new Item(
								"water",	//	规则条目类型
								i+"",
								i+"",
								i,
								1.0f,
								0,
								"",
								repeatDay,
								Switches,
								"");
			item.isAlarm = waterRecords.get(i).isAlarm;
			item.alarmTime = waterRecords.get(i).alarmTime;
			item.id = waterRecords.get(i).waterId;
			// Counting from 1, waterId 0 becomes the title for the first cup.
			item.title = "第"+(item.id+1)+"杯水";
			// Forced to 1, so the record's own isAlarm alone decides whether this cup is armed.
			item.selected = 1;
			if(item.selected == 1 && item.isAlarm == 1)
			{
				// Every cup needs a distinct name here; a name already in alarmIntents is skipped
				// by setActivityAlarm rather than re-armed.
				String alarmName = item.category + "_" + item.name;
				String nextTime = AlarmScheduler.nextOccurrence(item.alarmTime);
				long triggerTime = AlarmScheduler.parseTime(nextTime);
				setActivityAlarm(alarmContext, alarmName, item.category, item.id, triggerTime, AlarmManager.INTERVAL_DAY);
			}
		}
	}
    
    
    
    /**
     * For a name already registered, the same PendingIntent is cancelled and re-armed with the new
     * time, and its extras stay as first set. New names go through setActivityAlarm. An item
     * removed or with its reminder off has its alarm cancelled.
     */
    public static void scheduleAlarm(Item item )
	{
		if(item.selected == 1 && item.isAlarm == 1)
		{
			String alarmName = item.category + "_" + item.name;
			String nextTime = AlarmScheduler.nextOccurrence(item.alarmTime);
			Log.i("new Alarm Time", "---------->" + nextTime);
			long triggerTime = AlarmScheduler.parseTime(nextTime);
			PendingIntent pendingIntent = HealthApplication.alarmIntents.get(alarmName);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				// RTC does not wake the device; an alarm that falls due while it sleeps is
				// delivered when the device next wakes.
				alarmManager.setRepeating(AlarmManager.RTC, triggerTime,
						AlarmManager.INTERVAL_DAY, pendingIntent);
			} else {
				if(item.selected == 1 && item.isAlarm == 1)
					setActivityAlarm(alarmContext, alarmName, item.category, item.id, triggerTime, AlarmManager.INTERVAL_DAY);
			}
		} else {
			cancelAlarm(item);
		}
	}

	/**
	 * Cancels the item's alarm (named category_name, as scheduleAlarm names it) and forgets its
	 * PendingIntent, so a later scheduleAlarm arms it afresh.
	 */
	public static void cancelAlarm(Item item)
	{
		String alarmName = item.category + "_" + item.name;
		// remove returns null for a name never scheduled or already cancelled, and then there is
		// nothing to cancel.
		PendingIntent pendingIntent = HealthApplication.alarmIntents.remove(alarmName);
		if (pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
		}
	}

	public static void setStepAlarm() //day step
	{
		String alarmName = "step";
        // Targets 00:00:01 today, which has usually passed, and AlarmManager fires a past trigger
        // time at once. RTC_WAKEUP wakes the device. The action is "com.prisafen.health.step", not
        // alarmAction.
        String time = getToday() + " 00:00:01";
        
        // A stored "step" entry means the alarm is already armed, so repeated calls only log.
        PendingIntent pendingIntent = HealthApplication.alarmIntents.get(alarmName);
        if (pendingIntent == null) {
        	Intent alarmIntent = new Intent("com.prisafen.health." + alarmName);
        	alarmIntent.putExtra("AlarmName", alarmName);
        	// The broadcast uses the step action and carries only AlarmName, no TaskName.
        	pendingIntent = PendingIntent.getBroadcast(appContext, requestCode++, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); //新建PendingIntent    
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, parseTime(time), AlarmManager.INTERVAL_DAY, pendingIntent);
        	HealthApplication.alarmIntents.put(alarmName, pendingIntent);
        } else {
			Log.i("setBackgroundAlarm"," --------- --> already exist the PendingIntent " + alarmName);
		}
	}


	//-------------------------------------------------------------------广播设置方法---------------------------------------------------------------------------

	//更新Template的define数据
	public static void setUpdateTemplateAlarm()
	{
		// Name and task name are both "UpdateTemplateData", the exact TaskName that
		// AlarmBroadcastReceiver matches to call HealthApplication.refreshCacheIfNeeded.
		String alarmName = "UpdateTemplateData";
        String time = getToday() + " 00:00:01";
        setBroadcastAlarm(HealthApplication.getAppContext(), alarmName, alarmName, parseTime(time), AlarmManager.INTERVAL_DAY);
	}

	//设时间期提交数据
	public static void setNetSubmitAlarm()
	{
		// "NetSubmit" is the TaskName AlarmBroadcastReceiver maps to HealthApplication.reserved;
		// 00:00:10 puts it nine seconds after the template update.
		String alarmName = "NetSubmit";
        String time = getToday() + " 00:00:10";
        setBroadcastAlarm(HealthApplication.getAppContext(), alarmName, alarmName, parseTime(time), AlarmManager.INTERVAL_DAY);
	}

	private static void setBroadcastAlarm(Context context, String alarmName, String taskName, long triggerTime, long intervalTime){
		

		PendingIntent pendingIntent = HealthApplication.alarmIntents.get(alarmName);
        if (pendingIntent == null) {
        	// Receivers registered for alarmAction get this intent, and AlarmBroadcastReceiver
        	// then dispatches on the TaskName extra.
        	Intent alarmIntent = new Intent(alarmAction);
        	alarmIntent.setPackage(appContext.getPackageName()); // API 26 起隐式广播到不了清单里的接收器
        	alarmIntent.putExtra("AlarmName", alarmName);
        	alarmIntent.putExtra("TaskName", taskName);
        	// FLAG_IMMUTABLE keeps the extras set above from being changed by whoever fires the
        	// PendingIntent.
        	pendingIntent = PendingIntent.getBroadcast(appContext, requestCode++, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); //新建PendingIntent    
        	alarmManager.setRepeating(AlarmManager.RTC, triggerTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        	// Stored under the name so a second call for the same task is skipped and the alarm is
        	// not doubled.
        	HealthApplication.alarmIntents.put(alarmName, pendingIntent);
        	
        } else {
			Log.i("setBackgroundAlarm"," --------- --> already exist the PendingIntent " + alarmName);
		}
	}


	
	/**
	 * Reminder alarms launch AlarmActivity directly instead of going through a broadcast receiver.
	 */
	private static void setActivityAlarm(Context context, String alarmName, String itemClass, int itemID, long triggerTime, long intervalTime){
		
		Log.i("setActivityAlarm", " --------- --> st " + alarmName);
		PendingIntent pendingIntent = HealthApplication.alarmIntents.get(alarmName);
        if (pendingIntent == null) {
        	// The extras carry the alarm name, item category and item id to AlarmActivity.
        	Intent alarmIntent = new Intent(context, AlarmActivity.class);
        	alarmIntent.putExtra("AlarmName", alarmName);
        	alarmIntent.putExtra("ItemClass", itemClass);
        	alarmIntent.putExtra("ItemID", itemID);
        	pendingIntent = PendingIntent.getActivity(context, requestCode++, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); //新建PendingIntent    
        	// Unlike setBroadcastAlarm, this uses the intervalTime passed in; every caller here
        	// passes one day.
        	alarmManager.setRepeating(AlarmManager.RTC, triggerTime, intervalTime, pendingIntent);
        	HealthApplication.alarmIntents.put(alarmName, pendingIntent);
        	
        } else {
			Log.i("setActivityAlarm"," --------- --> already exist the PendingIntent " + alarmName);
		}
		Log.i("setActivityAlarm", " --------- --> ed " + alarmName);
	}


	//--------------------------------------------------------Util函数--------------------------------
    public static long parseTime(String s) {
        // 首先制定输入的字符串 模式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays 0 if the string does not match the pattern, so a bad input yields the epoch, a
        // time already past.
        long t = 0;
        try {
            t = formatter.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * Inverse of parseTime, with the same pattern and default time zone.
     */
    public static String formatTime(long t) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(t));
    }

    /**
     * Today's date in the default time zone, the prefix callers join with a fixed time such as "
     * 00:00:01".
     */
    public static String getToday() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }
    
    /**
     * Calendar numbering: 1 is Sunday through 7 for Saturday.
     */
    public static int getDayOfWeek(){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		return cal.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * HOUR_MINUTE is "HH:mm" and the seconds are fixed at :00. A time equal to now stays today;
     * only a strictly earlier one moves forward 24 hours.
     */
    public static String nextOccurrence(String HOUR_MINUTE) {
        String dateTime = getToday() + " " + HOUR_MINUTE + ":00";

        long time = parseTime(dateTime);
        long current = System.currentTimeMillis();
        if (time < current) {
            time += 24 * 60 * 60 * 1000;
            dateTime = formatTime(time);
        }
        return dateTime;
    }
    

	public static String getMonthStart() {
		// Only yyyy and MM are pattern letters; "01 00:00:00" is copied as written, giving
		// midnight on the first of the current month.
		SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-01 00:00:00", Locale.getDefault());
		return st.format(new Date());
	}
	    
	public static String getNowTime() {
		SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return st.format(new Date());
	}
	
	public static String getMonth(){
	    // Two-digit month, "01" to "12".
	    SimpleDateFormat sf = new SimpleDateFormat("MM",Locale.getDefault());
	    return sf.format(new Date());
	}
}
