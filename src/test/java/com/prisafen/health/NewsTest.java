/*
 * Robolectric tests, run in native graphics mode so bitmaps really encode and decode, of the news
 * cover on home, the NewsActivity list and its paging, the NewsDetail page and the offline cache.
 * Loads happen in the background, so tests poll with idleUntil until the list size or the cover
 * file shows the load finished. Online data comes from the stub server, which serves SERVED items.
 * Clearing the active network makes NewsActivity read the JSON cache instead.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/** Issue 4: the news cover on the home screen, the news list (online and from its cache) and a news page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
    /**
     * Caps every expected count: the list shows min(SERVED, asked).
     */
    private static final int SERVED = 8;   // news in stubs/server/news.txt

    private static int shown(NewsActivity news) {
        ListAdapter adapter = news.newsListView.getAdapter();
        // Reports 0 until an adapter is set, so idleUntil can poll before the first load lands.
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
        // The cover file appearing in the external dir marks the cover download as finished.
        TestSupport.idleUntil(cover::exists);
        assertEquals("早起一杯温水", main.newsTitleText.getText().toString());
        assertNotNull(main.newsFlag.getDrawable());

        main.newsLayout.performClick();
        NewsActivity news = TestSupport.startNext(NewsActivity.class);
        TestSupport.idleUntil(() -> shown(news) == Math.min(SERVED, NewsActivity.newsOffset));
        // Clicking row 1 opens NewsDetail, which loads that item's html path into its WebView.
        news.newsListView.performItemClick(news.newsListView.getChildAt(1), 1, 1);
        NewsDetail detail = TestSupport.startNext(NewsDetail.class);
        NewsItem second = NewsActivity.newsList.get(1);
        assertEquals(second.getHtmlPath(), shadowOf((WebView) detail.findViewById(R.id.news_detail_web)).getLastLoadedUrl());

        // pulled up past the last news: the next page (6 more asked) and a fresh cover
        int asked = NewsActivity.newsOffset;
        // Blanking the title and later waiting for text proves the cover was fetched again.
        main.newsTitleText.setText("");
        news.newsListView.setSelection(shown(news) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The gesture goes from y 300 down to y 100 while the last row is selected, an upward pull
        // that asks for six more items.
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
        // A null active network sends NewsActivity down its offline path, which must show the
        // titles cached by the online load.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.newsLayout.performClick();
        NewsActivity offline = TestSupport.startNext(NewsActivity.class);
        assertEquals(served, titles(offline));
    }

    /** The cache read offline takes an item's keys in any order. */
    @Test
    public void offlineCacheKeysInAnotherOrder() throws IOException {
        MainActivity main = HomeTest.home();
        // The cached item objects may list their keys in any order, and the second object has no
        // news_id. Both must still parse in file order.
        Files.write(new File(HealthApplication.getExternalDir(), "test.json").toPath(), ("["
                + "{\"title\":\"甲\",\"news_id\":0,\"abstract\":\"一\",\"html_path\":\"a.html\",\"thumb_path\":\"a.png\"},"
                + "{\"abstract\":\"二\",\"title\":\"乙\",\"thumb_path\":\"b.png\",\"html_path\":\"b.html\"}]")
                .getBytes(StandardCharsets.UTF_8));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.newsLayout.performClick();
        NewsActivity offline = TestSupport.startNext(NewsActivity.class);
        assertEquals(Arrays.asList("甲", "乙"), titles(offline));
        assertEquals("b.html", NewsActivity.newsList.get(1).getHtmlPath());
    }

    /** A cover picture that already has the cover's shape is shown whole and stays drawable. */
    @Test
    public void coverOfTheCoversShapeStaysDrawable() {
        MainActivity main = HomeTest.home();
        // A picture exactly the size of the cover area goes through the handler as PNG bytes under
        // "value". The drawable left on newsFlag must not be recycled.
        Bitmap picture = Bitmap.createBitmap(main.newsLayout.getWidth(), main.newsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putByteArray("value", main.bitmapToPng(picture));
        msg.setData(data);
        main.handler.handleMessage(msg);
        assertFalse(((BitmapDrawable) main.newsFlag.getDrawable()).getBitmap().isRecycled());
    }
}
