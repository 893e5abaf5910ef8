/*
 * Forwards each ViewPager page selection, by swipe or by setCurrentItem, to
 * GuideActivity.updateDots so the dots and enter button follow the pager; scroll progress and
 * state events are ignored.
 */
package com.prisafen.health.Login;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
	final GuideActivity guideActivity;

	GuidePageListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		guideActivity.updateDots(arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
