/*
 * Forwards a row tap, with the position captured at bind time, to the adapter's clickListener,
 * which is read at click time; when that field is null the tap is ignored.
 */
package com.prisafen.health.adapter;

import android.view.View;

class AccountItemClickListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    final int position;

    AccountItemClickListener(AccountListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position);
        }
    }
}
