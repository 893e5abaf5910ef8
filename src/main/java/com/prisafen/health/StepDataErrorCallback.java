/*
 * Volley error listener for the walk statistics screen's step data requests; it keeps the activity
 * reference but discards every error.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StepDataErrorCallback implements Response.ErrorListener {

    final WalkStatisticalActivity activity;
    StepDataErrorCallback(WalkStatisticalActivity activity) {
        this.activity = activity;
    }

    /**
     * Network errors from the walk screen are ignored.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
