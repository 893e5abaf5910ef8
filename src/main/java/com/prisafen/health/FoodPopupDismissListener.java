/*
 * Dismiss listener for the food screen's popup; onDismiss is empty, so closing the popup changes
 * no state.
 */
package com.prisafen.health;

import android.widget.PopupWindow;

class FoodPopupDismissListener implements PopupWindow.OnDismissListener {

    final StatisticalFoodActivity activity;

    FoodPopupDismissListener(StatisticalFoodActivity activity) {
        this.activity = activity;
    }

    // 暂时不做处理
    @Override
    public void onDismiss() {
    }
}
