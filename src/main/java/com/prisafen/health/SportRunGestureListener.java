/*
 * Fling handler for SportRunActivity's view flipper. A horizontal swipe of more than 120 pixels in
 * either direction flips the page with a matching slide animation and pauses the run; the other
 * gestures are not handled.
 */
package com.prisafen.health;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

/**
 * Gesture listener for switching the flipper pages
 * */
class SportRunGestureListener implements GestureDetector.OnGestureListener {

	final SportRunActivity activity;

	SportRunGestureListener(SportRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// This compares the start and end x, e.g. 400 to 250 gives 150, a right-to-left swipe; 250
		// to 400 gives -150, the other branch; anything within 120 does nothing.
		if (e1.getX() - e2.getX() > 120) {// 从右向左滑动
			if (activity.flipperIndex == 0) {
				activity.viewFlipper.setInAnimation(AnimationUtils
						.loadAnimation(activity, R.anim.slider_left_in));
				activity.viewFlipper.setOutAnimation(AnimationUtils
						.loadAnimation(activity, R.anim.slider_left_out));
				activity.viewFlipper.showNext();
				// Both branches act only while flipperIndex is 0 and then raise it to 1, so later
				// flings leave the page and the run alone while it stays nonzero.
				activity.flipperIndex++;
				activity.pauseRun();
			}

		} else if (e1.getX() - e2.getX() < -120) {// 从左向右滑动
			if (activity.flipperIndex == 0) {
				activity.viewFlipper.setInAnimation(AnimationUtils
						.loadAnimation(activity, R.anim.slider_right_in));
				activity.viewFlipper.setOutAnimation(AnimationUtils
						.loadAnimation(activity, R.anim.slider_right_out));
				activity.viewFlipper.showPrevious();
				activity.flipperIndex++;
				activity.pauseRun();
			}

		}

		// It returns true for every fling, including one below the threshold.
		return true;
	}
}
