package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.prisafen.health.news.NewsDetail;
import com.prisafen.health.news.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Issue 4: the news cover on the home screen, the news list (online and from its cache) and a news page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
    private static final int SERVED = 8;   // news in stubs/server/news.txt

    private static int shown(NewsActivity news) {
        ListAdapter adapter = news.newsListView.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private static List<String> titles(NewsActivity news) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shown(news); i++) titles.add(((NewsItem) news.newsListView.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void coverListPageAndMoreComeFromTheServer() {
        File cover = new File(HealthApplication.getExternalDir() + "/news.png");
        MainActivity main = HomeTest.home();
        TestSupport.idleUntil(cover::exists);
        assertEquals("早起一杯温水", main.newsTitleText.getText().toString());
        assertNotNull(main.newsFlag.getDrawable());

        main.newsLayout.performClick();
        NewsActivity news = TestSupport.startNext(NewsActivity.class);
        TestSupport.idleUntil(() -> shown(news) == Math.min(SERVED, NewsActivity.newsOffset));
        news.newsListView.performItemClick(news.newsListView.getChildAt(1), 1, 1);
        NewsDetail detail = TestSupport.startNext(NewsDetail.class);
        NewsItem second = NewsActivity.newsList.get(1);
        assertEquals(second.getHtmlPath(), shadowOf((WebView) detail.findViewById(R.id.news_detail_web)).getLastLoadedUrl());

        // pulled up past the last news: the next page (6 more asked) and a fresh cover
        int asked = NewsActivity.newsOffset;
        main.newsTitleText.setText("");
        news.newsListView.setSelection(shown(news) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        news.newsListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        news.newsListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        news.newsListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSupport.idleUntil(() -> shown(news) == Math.min(SERVED, asked + 6)
                && main.newsTitleText.getText().length() > 0);
    }

    @Test
    public void offlineListComesFromTheCacheOfTheLastOnlineOne() {
        MainActivity main = HomeTest.home();
        main.newsLayout.performClick();
        NewsActivity online = TestSupport.startNext(NewsActivity.class);
        int count = Math.min(SERVED, NewsActivity.newsOffset);
        TestSupport.idleUntil(() -> shown(online) == count);
        List<String> served = titles(online);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.newsLayout.performClick();
        NewsActivity offline = TestSupport.startNext(NewsActivity.class);
        assertEquals(served, titles(offline));
    }
}
