/*
 * Click handler for a section row's image; it keeps its adapter but takes no action when clicked.
 */
package com.prisafen.health.Breakfast;

import android.view.View;

class RecommendClassClickListener implements View.OnClickListener {

    final RecommendAdapter adapter;

    RecommendClassClickListener(RecommendAdapter ad){
        adapter = ad;
    }

    @Override
    public void onClick(View v) {

    }
}
