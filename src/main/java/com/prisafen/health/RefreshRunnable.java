/*
 * Hands the activity's check-in list to the calendar adapter as marked days, then notifies the
 * adapter so the grid redraws.
 */
package com.prisafen.health;

    class RefreshRunnable implements Runnable {
        final CheckInFoodActivity activity;
        RefreshRunnable(CheckInFoodActivity activity) {
            this.activity = activity;
        }
        @Override
        public void run() {
            activity.checkInAdapter.setMarkedDays(activity.checkInList);
            activity.checkInAdapter.notifyDataSetChanged();
        }
    }
