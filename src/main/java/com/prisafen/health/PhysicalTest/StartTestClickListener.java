/*
 * Handles the submit click: computes the result, records it in PhysicalCache with today's date,
 * and opens PhysicalTestStartActivity with classNum. It then finishes the self-test screen.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.R;
import com.prisafen.health.cache.PhysicalCache;
import com.prisafen.health.chart.ChartBuilder;

class StartTestClickListener implements View.OnClickListener {
    final QuestionAdapter adapter;

    StartTestClickListener(QuestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundResource(R.drawable.bg_tv_delete);
        // resultClass is only meaningful after computeResult, so the result must be computed
        // before it is saved and sent. computeResult rewrites parts of scores in place on every
        // call.
        adapter.computeResult();
        PhysicalCache cache = PhysicalCache.getInstance();
        cache.markSelected(1);
        cache.savePhysical(0, "", ChartBuilder.getTodayDate(), adapter.resultClass, true);
        Intent resultIntent = new Intent(v.getContext(), PhysicalTestStartActivity.class);
        resultIntent.putExtra("classNum", adapter.resultClass);
        v.getContext().startActivity(resultIntent);
        PhysicalSelfTestActivity.instance.finish();
    }
}
