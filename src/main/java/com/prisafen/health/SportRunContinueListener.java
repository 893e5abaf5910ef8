/*
 * Continue-button handler that calls resumeRun, the counterpart to the pauseRun that
 * SportRunGestureListener calls on a page flip.
 */
package com.prisafen.health;

import android.view.View;

/**
 * When pressing "continue" button
 * */
class SportRunContinueListener implements View.OnClickListener {
	final SportRunActivity activity;

	SportRunContinueListener(SportRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resumeRun();
	}
}
