/*
 * Error listener that MallShowActivity passes with its FunctionRequest. It holds the activity and
 * takes no action on a VolleyError.
 */
package com.prisafen.health.Recommend;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
    final MallShowActivity activity;

    VolleyErrorListener(MallShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
