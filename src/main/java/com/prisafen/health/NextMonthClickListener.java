/*
 * Advances the check-in food screen's calendar by one month, copies the new year and 1-based month
 * into the activity and has it redraw.
 */
package com.prisafen.health;

import android.view.View;

import java.util.Calendar;

    class NextMonthClickListener implements View.OnClickListener {

        final CheckInFoodActivity activity;
        NextMonthClickListener(CheckInFoodActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // From the last month, the calendar moves to day 1 of the first month of the next
            // year.
            if(activity.calendar.get(Calendar.MONTH) == activity.calendar.getActualMaximum(Calendar.MONTH) ) {
                activity.calendar.set((activity.calendar.get(Calendar.YEAR) + 1), activity.calendar.getActualMinimum(Calendar.MONTH), 1);
            } else {
                activity.calendar.set(Calendar.MONTH, (activity.calendar.get(Calendar.MONTH) + 1));
            }
            activity.year = activity.calendar.get(Calendar.YEAR);
            activity.month = activity.calendar.get(Calendar.MONTH) + 1;
            activity.refreshCalendar();
        }
    }
