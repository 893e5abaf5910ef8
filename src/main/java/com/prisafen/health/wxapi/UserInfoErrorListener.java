package com.prisafen.health.wxapi;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserInfoErrorListener implements Response.ErrorListener {
    final WXEntryActivity activity;

    UserInfoErrorListener(WXEntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("WXEntryActivity", volleyError.getMessage(), volleyError);
    }
}
