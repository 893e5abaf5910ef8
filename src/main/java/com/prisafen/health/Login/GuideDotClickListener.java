/*
 * Turns a tap on a guide dot into a page change: it reads the index initDots stored as the dot's
 * tag and asks GuideActivity to show that page.
 */
package com.prisafen.health.Login;

import android.util.Log;
import android.view.View;

class GuideDotClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideDotClickListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// 设置viewpager的当前界面为选中的小点所对应的界面
		int position=(Integer)view.getTag();
		Log.e("GuideActivity","点击了地"+position+"个小点");
		this.activity.selectPage(position);
		this.activity.updateDots(position);
	}
}
