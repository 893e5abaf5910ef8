package com.prisafen.health;

import android.view.View;

/**
 * When pressing "complete" button
 * */
class SportRunButtonListener implements View.OnClickListener {
	final SportRunActivity activity;

	SportRunButtonListener(SportRunActivity mSportRunActivity) {
		activity = mSportRunActivity;
	}

	@Override
	public void onClick(View v) {

		// The complete button ends the run; SportRunActionListener handles continue.
		activity.endRun();
	}
}
