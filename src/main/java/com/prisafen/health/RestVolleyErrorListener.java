/*
 * Volley error listener for the rest screen's requests; it receives network errors and leaves the
 * screen unchanged.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RestVolleyErrorListener implements Response.ErrorListener {

    final StatisticalRestActivity activity;

    RestVolleyErrorListener(StatisticalRestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
