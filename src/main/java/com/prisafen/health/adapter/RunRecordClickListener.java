/*
 * Reports a tap on a run-record row to the adapter's ItemActionListener, passing the row view and
 * its position at the moment of the tap. RunRecordAdapter attaches it only when that listener is
 * set.
 */
package com.prisafen.health.adapter;

import android.view.View;

class RunRecordClickListener implements View.OnClickListener {

        final RunRecordAdapter adapter;
        final RunRecordAdapter.RunRecordViewHolder holder;

        RunRecordClickListener(RunRecordAdapter adapter, RunRecordAdapter.RunRecordViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read when tapped, so a row that moved after binding reports
            // where it is now.
            int pos = holder.getLayoutPosition();
            adapter.listener.onItemPress(holder.itemView, pos);
        }
    }
