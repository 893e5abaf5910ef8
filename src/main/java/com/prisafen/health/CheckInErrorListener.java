/*
 * Error callback for the check-in food screen's Volley requests; onErrorResponse has an empty
 * body, so a failure leaves the screen unchanged.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

    class CheckInErrorListener implements Response.ErrorListener{


        final CheckInFoodActivity activity;
        CheckInErrorListener(CheckInFoodActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
