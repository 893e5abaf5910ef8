/*
 * Volley error listener for the health screen's requests; it receives network errors and leaves
 * the screen unchanged.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HealthVolleyErrorListener implements  Response.ErrorListener {

    final StatisticalHealthActivity activity;
    HealthVolleyErrorListener(StatisticalHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
