package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Its onErrorResponse is empty; the owner is stored but never read.
 */
class EmptyErrorListener implements Response.ErrorListener{

    final DatabaseHelper owner;

    EmptyErrorListener(DatabaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

}
