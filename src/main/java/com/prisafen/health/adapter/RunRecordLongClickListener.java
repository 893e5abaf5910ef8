/*
 * Reports a long press on a run-record row to the adapter's ItemActionListener with the row's
 * current layout position, and never consumes the event.
 */
package com.prisafen.health.adapter;

import android.view.View;

class RunRecordLongClickListener implements View.OnLongClickListener {

        final RunRecordAdapter adapter;
        final RunRecordAdapter.RunRecordViewHolder holder;

        RunRecordLongClickListener(RunRecordAdapter adapter, RunRecordAdapter.RunRecordViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = holder.getLayoutPosition();
            adapter.listener.onItemLongPress(holder.itemView, pos);
            // Returning false leaves the long press unconsumed, so Android may also deliver a
            // normal click to the view when the finger lifts.
            return false;
        }
    }
