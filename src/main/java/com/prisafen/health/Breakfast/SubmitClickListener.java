package com.prisafen.health.Breakfast;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.MainActivity;

/**
 * The last row's button: the chosen items are already saved by their toggles, so it enters the
 * plan by refreshing the home grid (MainActivity is singleTask, the one below comes back) and
 * closing the plan screen.
 */
class SubmitClickListener implements View.OnClickListener {

    final RecommendAdapter adapter;

    SubmitClickListener(RecommendAdapter ad){
        adapter = ad;
    }

    @Override
    public void onClick(View v) {
        MainActivity.instance.refreshViews();
        v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
        BreakfastActivity.instance.finish();
    }
}
