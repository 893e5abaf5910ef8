/*
 * Opens RunHistoryReviewActivity for a tapped run record, passing that record's file path as the
 * "FilePath" extra. Long presses do nothing.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

class RunItemClickListener implements ItemActionListener {

    final StatisticalRunActivity activity;
    RunItemClickListener(StatisticalRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPress(View view, int position) {
        Intent intent = new Intent(activity, RunHistoryReviewActivity.class);
        // position indexes activity.records directly, so it must be within that list's bounds.
        intent.putExtra("FilePath", activity.records.get(position).filePath);
        activity.startActivity(intent);
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }
}
