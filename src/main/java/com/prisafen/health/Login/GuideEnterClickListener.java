/*
 * Handles the enter button on the guide's last page: it finishes GuideActivity and starts
 * LoginActivity, so back from login does not return to the guide.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.view.View;

class GuideEnterClickListener implements View.OnClickListener
{
	final GuideActivity activity;
	GuideEnterClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.finish();
		Intent intent = new Intent(activity,LoginActivity.class);
		this.activity.startActivity(intent);
	}
	
}
