/*
 * Opens the check-in food screen's share popup at the bottom of the tapped view's root window.
 */
package com.prisafen.health;

import android.view.Gravity;
import android.view.View;

    class ShowPopupClickListener implements View.OnClickListener {

        final CheckInFoodActivity activity;
        ShowPopupClickListener(CheckInFoodActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The popup is shown only when it exists and is not already open, so repeated taps do
            // nothing.
            if(activity.sharePopup!=null && !activity.sharePopup.isShowing()) {
                activity.sharePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }
