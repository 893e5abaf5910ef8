/*
 * Shows one news entry's web page under a toolbar that carries the entry's title and an up arrow
 * that closes the screen. The entry is read from the static NewsActivity.newsList, so that list
 * must still hold the item when this activity is created.
 */
package com.prisafen.health.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisafen.health.NewsActivity;
import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;

/**
 * 一条生活小知识的网页；news_id 是它在 NewsActivity.newsList 中的位置。
 */
public class NewsDetail extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        StatusBarHelper.setStatusBarColor(this, R.color.health_theme_color);

        // A missing extra defaults to position 0; an index beyond the list throws
        // IndexOutOfBoundsException.
        NewsItem item = NewsActivity.newsList.get(getIntent().getIntExtra("news_id", 0));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(item.getTitle());
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above, so these two calls
        // must come after it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.news_detail_web);
        // 页内链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(item.getHtmlPath());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this activity rather than navigating to a parent, returning to
            // whichever screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
