/*
 * Reports a failed password-change request from Volley with a short generic toast on
 * ModifyPasswordActivity; the VolleyError is neither logged nor shown, and no state changes.
 */
package com.prisafen.health.Login;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ModifyPasswordErrorListener implements Response.ErrorListener 
{

    final ModifyPasswordActivity activity;
    ModifyPasswordErrorListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

        Toast.makeText(activity, "异常", Toast.LENGTH_SHORT).show();
    }
}
