/*
 * Dismiss callback for a popup on the check-in food screen; onDismiss is empty, so closing the
 * popup changes nothing else.
 */
package com.prisafen.health;

import android.widget.PopupWindow;

        class CheckInPopupDismissListener implements PopupWindow.OnDismissListener {

            final CheckInFoodActivity activity;
            CheckInPopupDismissListener(CheckInFoodActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onDismiss() {
            }
        }
