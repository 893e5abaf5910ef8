/*
 * Lazily created singleton over the private "HealthSharedPreferences" file of the application
 * context, so HealthApplication.getAppContext must be ready before the first getInstance. One
 * editor is reused for every write, and each put commits at once. Missing keys read as "", false
 * or 0, except where the two-argument getBoolean supplies its own default.
 */
package com.prisafen.health.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisafen.health.HealthApplication;

//---------------------------------Shared Perferences -----------------------------------
//读写 "HealthSharedPreferences" 文件的管理类（单例）

public class SharedPrefs 
{
	private static SharedPrefs instance;			//懒汉模式，单例模式
	private SharedPreferences prefs;				//文件声明
	private SharedPreferences.Editor editor;		//写数据管理
	//---------------------------------单例------------------------------
	private SharedPrefs()							//构造函数，操作SharedPrefs文件的管理类
	{					
		prefs = HealthApplication.getAppContext().getSharedPreferences("HealthSharedPreferences", Context.MODE_PRIVATE); //创建文件
		editor = prefs.edit();
	}
	// -----------------------------对 Shared Prefs 的操作---------------------
	public static SharedPrefs getInstance()			//返回实例对象（懒汉），第一次调用时创建，之后返回原先的对象
	{
		if( instance == null)
			instance = new SharedPrefs();
		return instance;
	}
	
	public void putString(String key, String value)	//写字符串value
	{
		editor.putString(key, value);
		// commit, unlike apply, blocks the calling thread until the file is written.
		editor.commit();
	}
	public String getString(String key)				//取字符串value
	{
		return prefs.getString(key, "");
	}
	
	public void putBoolean(String key, boolean value)	//写boolean value
	{
		editor.putBoolean(key, value);
		editor.commit();
	}
	public boolean getBoolean(String key)				//取boolean value
	{
		return prefs.getBoolean(key, false);
	}
	public boolean getBoolean(String key, boolean defValue)
	{
		return prefs.getBoolean(key, defValue);
	}
	
	
	public void putLong(String key, long value)		//写long value
	{
		editor.putLong(key, value);
		editor.commit();
	}
	public long getLong(String key){
		return prefs.getLong(key, 0);
	}
}
