/*
 * Click listener shared by the weekday buttons; each tap flips only the clicked view's selected
 * flag and stores nothing itself.
 */
package com.prisafen.health;

import android.view.View;

/**
 * Toggles one weekday button of the item detail screen. The day's on/off is kept in the button's
 * selected state; saveItem reads it back into item.weekdays.
 */
class WeekClickListener implements View.OnClickListener{

    final ItemDetailActivity activity;

    WeekClickListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
    }

}
