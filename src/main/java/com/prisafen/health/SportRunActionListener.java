package com.prisafen.health;

import android.view.View;

/**
 * When pressing "continue" button
 * */
class SportRunActionListener implements View.OnClickListener {
	final SportRunActivity activity;

	SportRunActionListener(SportRunActivity mSportRunActivity) {
		activity = mSportRunActivity;
	}

	@Override
	public void onClick(View v) {
		// The continue button resumes the run that a fling paused.
		activity.resumeRun();
	}
}
