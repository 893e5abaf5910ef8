/*
 * Forwards a long press, with the bound row position, to the adapter's longClickListener and
 * returns its result; with no listener it returns false, so the press is not consumed.
 */
package com.prisafen.health.adapter;

import android.view.View;

class AccountItemLongClickListener implements View.OnLongClickListener {
    final AccountListAdapter adapter;
    final int position;

    AccountItemLongClickListener(AccountListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            return adapter.longClickListener.onItemLongClick(v, position);
        }
        return false;
    }
}
