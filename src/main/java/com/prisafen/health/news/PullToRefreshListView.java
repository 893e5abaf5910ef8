/*
 * A ListView that notices an upward drag released while its last row is visible and then sends
 * message 204 to the application's secondary handler. Normal list touch handling still runs for
 * every event.
 */
package com.prisafen.health.news;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.prisafen.health.HealthApplication;

/**
 * 新闻列表：已经显示到最后一条时再向上拉，松手后给新闻页的 Handler 发 204（加载更多）。
 */
public class PullToRefreshListView extends ListView {

    // 上拉超过这个距离（px）才算一次加载更多
    private static final int PULL_DISTANCE = 60;

    private float downY;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start of the gesture is recorded; ACTION_MOVE events are ignored and only
                // the release is compared against it.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                Handler handler = HealthApplication.getSecondaryHandler();
                // A positive difference means the finger moved up: down at y 500 and up at 420
                // gives 80, which is more than 60 and triggers. An empty list never triggers, and
                // nothing is sent while no secondary handler is set.
                if (downY - ev.getY() > PULL_DISTANCE && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1 && handler != null) {
                    handler.sendEmptyMessage(204);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so scrolling and item clicks behave as in a plain
        // ListView.
        return super.onTouchEvent(ev);
    }
}
