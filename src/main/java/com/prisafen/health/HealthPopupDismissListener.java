/*
 * Dismiss listener for the health screen's popup; onDismiss is empty, so closing the popup changes
 * no state.
 */
package com.prisafen.health;

import android.widget.PopupWindow;

class HealthPopupDismissListener implements PopupWindow.OnDismissListener {

    final StatisticalHealthActivity activity;

    HealthPopupDismissListener(StatisticalHealthActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
    }
}
