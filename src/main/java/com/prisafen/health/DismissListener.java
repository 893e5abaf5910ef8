package com.prisafen.health;

import android.widget.PopupWindow;

        /**
         * Dismiss callback for the popup; it does nothing.
         */
        class DismissListener implements PopupWindow.OnDismissListener {

            final CheckInFoodActivity activity;
            DismissListener(CheckInFoodActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onDismiss() {
            }
        }
