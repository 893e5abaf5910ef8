package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener implements Response.ErrorListener{

    final MainActivity activity;

    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * onErrorResponse is empty; activity is stored but never used.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}
