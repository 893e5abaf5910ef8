package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * onErrorResponse is empty; activity is stored but never used.
 */
class ItemFormatErrorListener implements Response.ErrorListener{

    final ItemFormatActivity activity;

    ItemFormatErrorListener(ItemFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}
