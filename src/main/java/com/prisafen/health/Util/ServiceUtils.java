/*
 * Checks whether a service with a given class name is running by scanning the ActivityManager's
 * running-service list.
 */
package com.prisafen.health.Util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

	/**
	 * True when a running service has the given fully qualified class name. Since API 26 the system
	 * lists only this app's own services, which is all the callers ask about.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE requests every running service, so no cap on the list length can hide
		// a match.
		List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			// The comparison is exact and case-sensitive, so callers must pass the fully qualified
			// name.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
