package com.prisafen.health.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisafen.health.HealthApplication;

/**
 * 
 * alarm broadcast receiver
 * 
 * 这个类用于接收后台AlarmManager 发出的 intent
 * intent 中包含 Extra 数据： AlarmName, TaskName
 * 根据TaskName，在onReceive 方法中分不同情况调用对应的函数
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {
	public static final String alarmAction = AlarmScheduler.alarmAction;		//alarmAction 为filter里需要匹配的字符串，必须与AlarmScheduler 中的alarmAction相同

	@Override
	public void onReceive(Context context, Intent intent) {
		//取出 Extra 数据
		String alarmName = intent.getStringExtra("AlarmName");
		String taskName = intent.getStringExtra("TaskName");
		intent.putExtra("AlarmName", alarmName);
		intent.putExtra("TaskName", taskName);
		 // Only "UpdateTemplateData" and "NetSubmit" trigger work; any other TaskName is ignored.
		 // The TaskName extra must be present, because compareTo is called on it directly.
		 if(taskName.compareTo("UpdateTemplateData") == 0)
			 HealthApplication.refreshCacheIfNeeded();
		 else if(taskName.compareTo("NetSubmit") == 0){
			 HealthApplication.reserved();
		 }
	}
}
