/*
 * Handles the add/delete button on the item detail screen. The walk item gets a notice dialog
 * instead. Any other item has its selected flag flipped, and the button's text and colors follow
 * the flag.
 */
package com.prisafen.health;

import android.support.v7.app.AlertDialog;
import android.view.View;

class FavoriteToggleClickListener  implements View.OnClickListener{
    final ItemDetailActivity activity;

    FavoriteToggleClickListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isWalk) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity);
            builder.setMessage("非常抱歉，该项为系统默认选项，不能删除！");
            builder.setTitle("提示");
            // DismissDialogListener closes the dialog; selected is left as it was.
            builder.setPositiveButton("确定", new DismissDialogListener(this));
            builder.create().show();
        } else {
            // Any value other than 1 counts as not selected and becomes 1 below.
            if (activity.item.selected == 1) {
                activity.item.selected = 0;
                activity.selectText.setText("添加");
                activity.selectText.setTextColor(activity.getResources().getColor(R.color.white));
                activity.selectText.setBackgroundResource(R.drawable.bg_tv_add);
            } else {
                activity.item.selected = 1;
                activity.selectText.setText("删除");
                activity.selectText.setTextColor(activity.getResources().getColor(R.color.add_text_color));
                activity.selectText.setBackgroundResource(R.drawable.bg_tv_delete);
            }
        }
    }

}
