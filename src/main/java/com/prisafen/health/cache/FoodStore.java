/*
 * Keeps one shared in-memory catalogue of food Item records in four categories: grain, vegetable,
 * fruit and meat. The private constructor fills it with defaults. loadFromDatabase then overwrites
 * entries with rows from the "grain" SQLite table. Each row passes through updateFood, which finds
 * the Item with the same id and copies the stored values into it. Callers see persisted state only
 * after loadFromDatabase has run; before that, getFoods returns the defaults. getFoods hands out
 * the live list, so every holder sees later updates.
 */
package com.prisafen.health.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.Item;

import java.util.ArrayList;

public class FoodStore {
	/**
	 * Created on the first getInstance call and reused for every later call, so all callers share
	 * one catalogue.
	 */
	private static FoodStore instance;
	/**
	 * Holds the Items in the order the constructor adds them. Ids are matched by value, not by
	 * position: up to id 92 the index equals the id, but id 94 sits at index 93.
	 */
	private ArrayList<Item> foods;
	/**
	 * Fetched lazily by loadFromDatabase and kept for later loads; it stays null until
	 * DatabaseHelper returns a non-null handle.
	 */
	private SQLiteDatabase database;

	public static FoodStore getInstance() {
		if (instance == null) instance = new FoodStore();
		return instance;
	}

	private FoodStore(){
		foods = new ArrayList<>();
		// The same array object is passed to every Item built below. Its seven entries line up
		// with the seven weekday columns, monday to sunday, that loadFromDatabase reads.
		int[] weekday = {0,0,0,0,0,0,0};
        int[] slots = {1,1,1,1,0,1,1,0,0};

		// Every entry uses the same argument pattern: category, key, display name, id, 1 as a
		// float, 0, "09:00", the shared weekday array, a nine-entry 0/1 array, and an empty
		// string. The nine-entry array has the same length as the nine meal columns, first to
		// ninth, that updateFood copies into slots.
		foods.add(new Item("grain", "jingmi", "粳米", 0, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,1,0,1}, ""));
        foods.add(new Item("grain", "yiren", "薏仁", 1, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,1,1,1,0,0,0}, ""));
        foods.add(new Item("grain", "ganshu", "甘薯", 2, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("grain", "nangua", "南瓜", 3, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("grain", "lvdou", "绿豆", 4, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,1,0,0,0}, ""));
        foods.add(new Item("grain", "hongdou", "红豆", 5, (float) 1, 0, "09:00", weekday, new int[] {0,1,1,1,1,1,0,0,0}, ""));
        foods.add(new Item("grain", "xiaomi", "小米", 6, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,1,0,1}, ""));
        foods.add(new Item("grain", "xuenuomi", "血糯米", 7, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("grain", "caomi", "糙米", 8, (float) 1, 0, "09:00", weekday, new int[] {0,1,1,1,1,0,0,0,0}, ""));
        foods.add(new Item("grain", "zhima", "芝麻", 9, (float) 1, 0, "09:00", weekday, new int[] {0,1,1,0,0,0,0,0,0}, ""));
        foods.add(new Item("grain", "zishu", "紫薯", 10, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("grain", "gaoliang", "高粱", 11, (float) 1, 0, "09:00", weekday, new int[] {0,1,1,0,1,0,0,1,0}, ""));
        foods.add(new Item("grain", "nuomi", "糯米", 12, (float) 1, 0, "09:00", weekday, new int[] {0,1,1,0,1,0,1,0,1}, ""));
        foods.add(new Item("grain", "candou", "蚕豆", 13, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,1,0,0,0}, ""));
        foods.add(new Item("grain", "yumi", "玉米", 14, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("grain", "heidou", "黑豆", 15, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,1,0}, ""));
        foods.add(new Item("grain", "huangdou", "黄豆", 16, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("grain", "heizhima", "黑芝麻", 17, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("grain", "xiaomai", "小麦", 18, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("grain", "dami", "大米", 19, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,0,1}, ""));
        foods.add(new Item("grain", "damai", "大麦", 20, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,0,1}, ""));

        // Vegetable entries continue the id sequence from the grain block, starting at 21.
        foods.add(new Item("vegetable", "jiangdou", "豇豆", 21, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "jiucai", "韭菜", 22, (float) 1, 0, "09:00", weekday, new int[] {1,1,0,0,1,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "xiangcai", "香菜", 23, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "luobo", "萝卜", 24, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "huanggua", "黄瓜", 25, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,1,0,0,0}, ""));
        foods.add(new Item("vegetable", "sigua", "丝瓜", 26, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "donggua", "冬瓜", 27, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,1,0,0,0}, ""));
        foods.add(new Item("vegetable", "yangcong", "洋葱", 28, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,1,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "bocai", "菠菜", 29, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "tonghao", "茼蒿", 30, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "huayecai", "花椰菜", 31, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "baoxincai", "包心菜", 32, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "wandou", "豌豆", 33, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "heimuer", "黑木耳", 34, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,1,0,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "shanyao", "山药", 35, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,1,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "shengjiang", "生姜", 36, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "lajiao", "辣椒", 37, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "huluobo", "胡萝卜", 38, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "huangdouya", "黄豆芽", 39, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "kugua", "苦瓜", 40, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "baicai", "白菜", 41, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "jicai", "芥菜", 42, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "woju", "莴苣", 43, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("vegetable", "xiangchun", "香椿", 44, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "bailuobo", "白萝卜", 45, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "kongxincai", "空心菜", 46, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "xiancai", "苋菜", 47, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("vegetable", "qincai", "芹菜", 48, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,1,0}, ""));
        foods.add(new Item("vegetable", "xianggu", "香菇", 49, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "pinggu", "平菇", 50, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "ou", "藕", 51, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,1,0,0,0}, ""));
        foods.add(new Item("vegetable", "jinzhengu", "金针菇", 52, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "xiaobaicai", "小白菜", 53, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("vegetable", "huanghuacai", "黄花菜", 54, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("vegetable", "qiezi", "茄子", 55, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("vegetable", "baihe", "百合", 56, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,0,1}, ""));
        foods.add(new Item("vegetable", "yiner", "银耳", 57, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,0,1}, ""));
        foods.add(new Item("vegetable", "lvseshucai", "绿色蔬菜", 58, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,0,1}, ""));

        // Fruit entries continue the id sequence at 59, directly after the last vegetable id, 58.
        foods.add(new Item("fruit", "pingguo", "苹果", 59, (float) 1, 0, "09:00", weekday, new int[] {1,1,1,1,1,1,0,1,1}, ""));
        foods.add(new Item("fruit", "lizi", "李子", 60, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "boluo", "菠萝", 61, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "putao", "葡萄", 62, (float) 1, 0, "09:00", weekday, new int[] {1,0,1,1,0,1,1,0,0}, ""));
        foods.add(new Item("fruit", "ningmeng", "柠檬", 63, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "juzi", "橘子", 64, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,1,1,1,1,0,0}, ""));
        foods.add(new Item("fruit", "yangmei", "杨梅", 65, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,1,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "guiyuan", "桂圆", 66, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "lizhi", "荔枝", 67, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "taozi", "桃子", 68, (float) 1, 0, "09:00", weekday, new int[] {0,1,1,1,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "liulian", "榴莲", 69, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,0,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "ganzhe", "甘蔗", 70, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,0,0,0,0,0}, ""));
        foods.add(new Item("fruit", "lianzi", "莲子", 71, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("fruit", "ganlan", "橄榄", 72, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,1,1,0,0}, ""));
        foods.add(new Item("fruit", "xianlianzi", "鲜莲子", 73, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,1,1,0,0}, ""));
        foods.add(new Item("fruit", "mangguo", "芒果", 74, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,1,0,0}, ""));
        foods.add(new Item("fruit", "mugua", "木瓜", 75, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,1,0,0}, ""));
        foods.add(new Item("fruit", "jinju", "金橘", 76, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("fruit", "ganju", "柑橘", 77, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("fruit", "youzi", "柚子", 78, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("fruit", "foshou", "佛手", 79, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("fruit", "chengzi", "橙子", 80, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,1}, ""));
        foods.add(new Item("fruit", "ganpi", "柑皮", 81, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,1}, ""));

        // Meat entries continue at 82. Ids must stay unique across all categories because
        // updateFood stops at the first id match.
        foods.add(new Item("meat", "jirou", "鸡肉", 82, (float) 1, 0, "09:00", weekday, new int[] {1,1,1,1,1,1,1,1,1}, ""));
        foods.add(new Item("meat", "niurou", "牛肉", 83, (float) 1, 0, "09:00", weekday, new int[] {1,1,0,1,1,0,1,0,1}, ""));
        foods.add(new Item("meat", "yangrou", "羊肉", 84, (float) 1, 0, "09:00", weekday, new int[] {1,1,0,0,1,0,1,0,0}, ""));
        foods.add(new Item("meat", "yarou", "鸭肉", 85, (float) 1, 0, "09:00", weekday, new int[] {1,0,1,0,0,0,1,0,0}, ""));
        foods.add(new Item("meat", "zhurou", "猪肉", 86, (float) 1, 0, "09:00", weekday, new int[] {1,0,0,1,0,0,1,0,1}, ""));
        foods.add(new Item("meat", "yurou", "鱼肉", 87, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,1,0,0,0,0,0}, ""));
        foods.add(new Item("meat", "lurou", "鹿肉", 88, (float) 1, 0, "09:00", weekday, new int[] {0,1,0,0,0,1,0,0,0}, ""));
        foods.add(new Item("meat", "jiayu", "甲鱼", 89, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,0,0,0,0,0}, ""));
        foods.add(new Item("meat", "moyu", "墨鱼", 90, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,0,0,0,0,0}, ""));
        foods.add(new Item("meat", "haishen", "海参", 91, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,1,0,0,1,0}, ""));
        foods.add(new Item("meat", "huangyu", "黄鱼", 92, (float) 1, 0, "09:00", weekday, new int[] {0,0,1,0,0,0,0,0,0}, ""));
        // The ids resume at 94 after 92. From here on, each list index is one less than the id, so
        // code must look entries up by id rather than by position.
        foods.add(new Item("meat", "daiyu", "带鱼", 94, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,1,0,0,0}, ""));
        foods.add(new Item("meat", "hexia", "河虾", 95, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,1,0,0,0,0}, ""));
        foods.add(new Item("meat", "wuji", "乌鸡", 96, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,1,0,1,0}, ""));
        foods.add(new Item("meat", "lvrou", " 驴肉", 97, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("meat", "gelirou", "牡蛎肉", 98, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,1,0}, ""));
        foods.add(new Item("meat", "shenhaiyu", " 深海鱼", 99, (float) 1, 0, "09:00", weekday, new int[] {0,0,0,0,0,0,0,0,1}, ""));
	}

	/**
	 * Returns this instance's list itself, not a copy. Changes made through it or by updateFood
	 * are visible to every caller holding the reference.
	 */
	public ArrayList<Item> getFoods() {
		if(instance == null) instance = new FoodStore();
		return foods;
	}

	/**
	 * Scans the list linearly for the Item whose id equals id and overwrites its state with the
	 * given values. If no Item has that id, nothing changes and no error is raised. weekday needs
	 * at least 7 entries and meal at least 9, or the copy loops throw
	 * ArrayIndexOutOfBoundsException. For example, id 94 is found at index 93 after 94
	 * comparisons.
	 */
	public void updateFood(int id, int isSelected, String selectedTime, float target, float finished, int isAlarm, String alarmTime, int[] weekday, int[] meal){
		for (int i=0;i<foods.size();i++) {
			if (foods.get(i).id == id) {
				foods.get(i).selected = isSelected;
				foods.get(i).selectedTime = selectedTime;
				foods.get(i).target = target;
				foods.get(i).finished = finished;
				foods.get(i).isAlarm = isAlarm;
				foods.get(i).alarmTime = alarmTime;
				// The values are copied element by element into the Item's existing weekdays and
				// slots arrays; the arrays passed in are not stored.
				for(int j=0;j<7;j++) foods.get(i).weekdays[j] = weekday[j];
				for(int j=0;j<9;j++) foods.get(i).slots[j] = meal[j];
					// Stops after the first match. Because the constructor gives each Item a
					// distinct id, at most one Item is updated per call.
					break;
			}
		}
	}
	/**
	 * Applies every stored row of the "grain" table on top of the current catalogue. Call it after
	 * getInstance and before relying on getFoods for persisted selections, targets, alarms and
	 * schedules.
	 */
	public void loadFromDatabase(){
		// Looked up only while the field is null. A failed lookup therefore gets retried on the
		// next call, and a successful one is reused.
		if(database == null)
			database = DatabaseHelper.getDatabase();

		// With no database the method only logs, and the catalogue keeps whatever values it
		// already had.
		if(database == null)
			Log.i("grain", ">>>> *** SqliteDatabase instance is null");
		else{
			// The column list is a single string of comma-separated names, which SQLiteDatabase
			// places verbatim after SELECT, giving 23 result columns. Empty selection, group,
			// having and order strings add no clauses, so every row is returned, in no specified
			// order.
			Cursor c = database.query("grain", new String[]{ "grain_id, is_selected, selected_time, target, finished, is_alarm, alarm_time, monday, tuesday, wednesday, thursday, friday, saturday, sunday,first,second,third,fourth,fifth,sixth,seventh,eighth,ninth"}, "", new String[]{},"", "", "");
			while(c.moveToNext()){
				// Each cell is read as text and parsed. A null or non-numeric value makes parseInt
				// or parseFloat throw NumberFormatException, which ends the load; rows applied
				// before it keep their new values.
				int id = Integer.parseInt(c.getString(0));
				int is_selected = Integer.parseInt(c.getString(1));
				String selected_time = c.getString(2);
				float target = Float.parseFloat(c.getString(3));
				float finished = Float.parseFloat(c.getString(4));
				int is_alarm = Integer.parseInt(c.getString(5));
				String alarm_time = c.getString(6);
				int weekdays[] = new int[7];
                // Result columns 7 to 13 hold monday to sunday and fill weekdays[0] to
                // weekdays[6]; for example, sunday at column 13 lands in weekdays[6].
                for(int i=0;i<7;i++) weekdays[i] = Integer.parseInt(c.getString(7+i));
				int meals[] = new int[9];
                // Result columns 14 to 22 hold first to ninth and fill meals[0] to meals[8]; for
                // example, ninth at column 22 lands in meals[8].
                for(int i=0;i<9;i++) meals[i] = Integer.parseInt(c.getString(14+i));

				// A row whose grain_id matches no catalogue entry is ignored by updateFood.
				// Duplicate rows for one id are applied in cursor order, so the last one read
				// wins.
				updateFood(id, is_selected, selected_time, target, finished, is_alarm, alarm_time, weekdays, meals);
			}
			// Reached only after all rows are read without an exception, and releases the cursor.
			c.close();
		}
	}

}
