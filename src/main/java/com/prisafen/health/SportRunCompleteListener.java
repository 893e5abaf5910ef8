package com.prisafen.health;

import android.view.View;

/**
 * When pressing "complete" button
 * */
class SportRunCompleteListener implements View.OnClickListener {
	final SportRunActivity activity;

	SportRunCompleteListener(SportRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The complete button ends the run; SportRunContinueListener handles continue.
		activity.endRun();
	}
}
