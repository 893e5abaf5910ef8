/*
 * Volley error listener for the food screen's requests; it receives network errors and leaves the
 * screen unchanged.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FoodVolleyErrorListener implements Response.ErrorListener {

    final StatisticalFoodActivity activity;

    FoodVolleyErrorListener(StatisticalFoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // 不做处理
    }
}
