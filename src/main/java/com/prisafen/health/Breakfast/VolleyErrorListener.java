/*
 * Receives Volley errors for the activity's request and ignores them, so a failed request changes
 * nothing on screen.
 */
package com.prisafen.health.Breakfast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {

    final BreakfastActivity activity;

    VolleyErrorListener(BreakfastActivity ac){
        activity = ac;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
