/*
 * Returns the default display's width and height in pixels as a two-element array. From API 13 it
 * reads them through Display.getSize; older versions fall back to getWidth and getHeight, and the
 * NewApi lint check is suppressed because of this version branch.
 */
package com.prisafen.health.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize {
	//作用：获取屏幕宽度 和 高度
		@SuppressLint("NewApi") public static int[] getScreenSize(Context context) {
			int screenWidth = 0, screenHeight = 0;
			Point point = new Point();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
			{
				wm.getDefaultDisplay().getSize(point);
				screenWidth = point.x;
				screenHeight = point.y;		//自动获取屏幕的宽度和长度
			}
			else 
			{
				Display dp = wm.getDefaultDisplay();
				screenWidth = dp.getWidth();
				screenHeight = dp.getHeight();
			}
			return new int[]{screenWidth, screenHeight};
					
		}
}
