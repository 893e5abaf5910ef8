package com.prisafen.health.Recommend;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.R;

import java.util.Map;

class DetailClickListener implements View.OnClickListener {
    final RecommendDetailAdapter adapter;
    final Map item;

    DetailClickListener(RecommendDetailAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundResource(R.drawable.bg_tv_delete);
        Intent intent = new Intent(v.getContext(), MallShowActivity.class);
        // The row name becomes the title of the mall screen. item_id is the row id parsed as an
        // int, the food id that MallShowActivity looks up.
        intent.putExtra("class", item.get("name").toString());
        intent.putExtra("item_id", Integer.parseInt(item.get("id").toString()));
        v.getContext().startActivity(intent);
    }
}
