package com.prisafen.health;

import com.android.volley.q;
import com.android.volley.v;

/**
 * a(v) is empty; activity is stored but never used.
 */
class ItemFormatErrorListener implements q.a_2{

    final ItemFormatActivity activity;

    ItemFormatErrorListener(ItemFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(v volleyError) {

    }

}
