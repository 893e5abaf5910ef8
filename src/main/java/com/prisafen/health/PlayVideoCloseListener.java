/*
 * Close-button handler for the video player: it calls the activity's returnPausedPosition first
 * and then finishes the activity.
 */
package com.prisafen.health;

import android.view.View;

class PlayVideoCloseListener implements View.OnClickListener {

	final PlayVideoActivity activity;

	PlayVideoCloseListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// go back now!
		activity.returnPausedPosition();
		activity.finish();
	}

}
