/*
 * Volley error callback for the request that PhysicalSelfTestActivity pushes in onCreate; it keeps
 * a reference to that activity.
 */
package com.prisafen.health.PhysicalTest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SelfTestErrorListener implements Response.ErrorListener {
    final PhysicalSelfTestActivity activity;
    SelfTestErrorListener(PhysicalSelfTestActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
