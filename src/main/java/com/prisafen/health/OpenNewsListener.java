/*
 * Click listener that opens NewsActivity from MainActivity with a plain start, so no result comes
 * back.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

class OpenNewsListener implements View.OnClickListener{

    final MainActivity activity;

    OpenNewsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, NewsActivity.class);
        activity.startActivity(intent);
    }

}
