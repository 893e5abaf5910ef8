/*
 * Dismiss listener for the rest screen's popup; onDismiss is empty, so closing the popup changes
 * no state.
 */
package com.prisafen.health;

import android.widget.PopupWindow;

class RestPopupDismissListener implements PopupWindow.OnDismissListener {

    final StatisticalRestActivity activity;
    RestPopupDismissListener(StatisticalRestActivity activity) {
        this.activity = activity;
    }

    // 暂时不做处理
    @Override
    public void onDismiss() {
    }
}
