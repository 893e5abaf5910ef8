package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * onErrorResponse is empty; activity is stored but never used.
 */
class ItemDetailErrorListener implements Response.ErrorListener{

    final ItemDetailActivity activity;

    ItemDetailErrorListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}
