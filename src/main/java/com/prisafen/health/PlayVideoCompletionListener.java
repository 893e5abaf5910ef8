/*
 * When playback completes, it counts the video as finished once more, saves that count and a sport
 * record through sportDao, returns paused_msecs 0 as the activity result, and closes the player.
 */
package com.prisafen.health;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.prisafen.health.Util.AlarmScheduler;

class PlayVideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayVideoActivity activity;

	PlayVideoCompletionListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.v("URI:::::::::", "------------------播放结束");
		// The count is incremented before the update call so the stored value includes this play,
		// e.g. 3 becomes 4.
		activity.videoItem.finished++;
		HealthApplication.sportDao.updateSportFinished(activity.videoItem);

		activity.recordTime = AlarmScheduler.getNowTime();
		// Both time arguments get the same recordTime, which is also kept on the activity.
		HealthApplication.sportDao.addSportRecord(activity.videoItem.id, 1.0f,
				activity.recordTime, activity.recordTime, "");

		Intent intent = new Intent();
		intent.putExtra("paused_msecs", 0);// Zero if playing completely
		// Request for the VideoActivity to update its progress bar
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
