/*
 * Shows the rest screen's share popup at the bottom of the clicked view's root view.
 */
package com.prisafen.health;

import android.view.Gravity;
import android.view.View;

class RestPopupClickListener implements View.OnClickListener {

    final StatisticalRestActivity activity;

    RestPopupClickListener(StatisticalRestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View parent) {
        // Skips when the popup has not been created or is already showing, so repeated taps do not
        // show it again.
        if (activity.sharePopup != null && !activity.sharePopup.isShowing()) {
            activity.sharePopup.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
        }

    }
}
