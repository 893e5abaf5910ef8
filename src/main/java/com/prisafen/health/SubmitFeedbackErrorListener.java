package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * onErrorResponse is empty, so the background set in onClick stays after a failure.
 */
class SubmitFeedbackErrorListener implements Response.ErrorListener{

    final SubmitFeedbackClickListener parent;

    SubmitFeedbackErrorListener(SubmitFeedbackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
