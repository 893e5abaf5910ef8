package com.prisafen.health;

import android.widget.PopupWindow;

/**
 * Dismissing the walk share popup triggers nothing.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final WalkStatisticalActivity activity;

    PopupDismissListener(WalkStatisticalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
    }
}
