package com.prisafen.health;

import android.view.Gravity;
import android.view.View;

class ShareLayoutClickListener implements View.OnClickListener {

    final WalkStatisticalActivity activity;

    ShareLayoutClickListener(WalkStatisticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View parent) {
        if (activity.sharePopup != null && !activity.sharePopup.isShowing()) {
            activity.sharePopup.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
