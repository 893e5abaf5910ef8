/*
 * Scrolls the main ScrollView back to the top in steps, reposting itself on uiHandler until the
 * offset reaches 0, and then sets scrollPosted.
 */
package com.prisafen.health;

import android.util.Log;
import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {

    final MainActivity activity;

    ScrollToTopTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        int y = activity.scrollView.getScrollY();
        Log.i("MainActivity","onResume --> --> -->" + y);
        if (y == 0) {
            activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
            activity.scrollPosted = true;
            Log.i("MainActivity","onResume --> --> --> Thread.currentThread()");
        } else if (y > 10) {
            activity.scrollView.scrollBy(0, -10);
            activity.uiHandler.postDelayed(this, 20);
        } else {
            activity.scrollView.scrollBy(0, -y);
            activity.uiHandler.postDelayed(this, 500);
        }
    }

}
