/*
 * Opens the shop's item detail page for one goods entry when its buy button is clicked. It takes
 * ItemService from AlibabaSDK and hosts the page in MallShowActivity.instance. TradeCallback
 * receives the result of the trade flow.
 */
package com.prisafen.health.Recommend;

import android.view.View;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.prisafen.health.R;

import java.util.HashMap;
import java.util.Map;

class MallBuyClickListener implements View.OnClickListener {
    final MallAdapter adapter;
    final Map item;

    MallBuyClickListener(MallAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundResource(R.drawable.bg_tv_delete);
        ItemService itemService = AlibabaSDK.getService(ItemService.class);
        HashMap<String, String> exParams = new HashMap<String, String>();
        // The map's "id" must be numeric, because Long.valueOf throws otherwise.
        // MallShowActivity.instance is only assigned at the end of its onCreate.
        itemService.showItemDetailByItemId(MallShowActivity.instance,
                new TradeCallback(this), null, Long.valueOf(item.get("id").toString()), 2, exParams);
    }
}
