/*
 * Shows a pull-to-refresh list of short health articles, loading them at startup either from a
 * JSON file on external storage or through a paged network request. With no connection,
 * loadCachedNews parses the file into NewsItem objects and binds them through NewsAdapter.
 * Otherwise requestNextPage grows the shared offset and hands the static CountRequest to
 * requestHandler. The list, the request and the offset are static, so other classes can reach them
 * and they outlive one activity instance. A secondary handler is registered with HealthApplication
 * for the activity's lifetime, and a usage record is pushed to the server on every creation.
 */
package com.prisafen.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.e.request.count.CountRequest;
import com.prisafen.health.news.NewsAdapter;
import com.prisafen.health.news.NewsItem;
import com.prisafen.health.news.PullToRefreshListView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity{
    String filePath;
    /**
     * Assigned only at the end of onCreate and never reset here, so it is null while the first
     * onCreate runs.
     */
    public static NewsActivity instance = null;

    PullToRefreshListView newsListView;
    NewsAdapter newsAdapter;
    private NewsItem currentNews;
    RequestQueue requestQueue;
    /**
     * Replaced with a fresh empty list on every onCreate, and again at the start of each cache
     * load.
     */
    public static List<NewsItem> newsList;
    public static CountRequest newsRequest;
    /**
     * Static, so a new activity does not reset it: the first requestNextPage after the process
     * starts yields 6, and a later instance continues from the previous value, for example 12.
     */
    public static int newsOffset = 0;

    /**
     * requestHandler receives each page request as a Message; refreshHandler is the one handed to
     * HealthApplication.
     */
    private Handler requestHandler = new NewsHandler(this);
    private Handler refreshHandler = new NewsActivityHandler(this);

    FileOutputStream outputStream;
    private FileInputStream inputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_news);
        StatusBarHelper.setStatusBarColor(this, R.color.health_theme_color);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("生活小知识");
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        newsList = new ArrayList<NewsItem>();
        filePath = HealthApplication.getExternalDir().toString()+"/test.json";
        System.out.println("filePath:"+filePath);
        requestQueue = Volley.newRequestQueue(this);//初始化请求分列
        newsListView = (PullToRefreshListView)findViewById(R.id.frame_listview_news);
        newsRequest = new CountRequest();
        // requestNextPage overwrites this when online, so it stays 1 only on the offline path.
        newsRequest.count = 1;
        // The check uses MainActivity's application context, so MainActivity.instance must already
        // be set before this activity is created.
        if(!isNetworkAvailable(MainActivity.instance.getApplicationContext())){//若无网络
            loadCachedNews();
        }else{
            requestNextPage();
        }
        // Registered after the first load has started, and undone in onDestroy, so the application
        // only holds this handler while the activity exists.
        HealthApplication.setSecondaryHandler(refreshHandler);//添加网络Handler
        newsListView.setOnItemClickListener(new NewsItemClickListener(this));

        /* 生活小知识记录 */
        FunctionRequest functionRequest = new FunctionRequest();
        functionRequest.functionId = 1;
        ConnectManager.getInstance().pushLoginRecord(functionRequest,
                new NewsResponseListener(this), new NewsErrorListener(this));
        instance = this;
    }

    /* 加载下一页 */
    void requestNextPage(){
        // The offset grows by 6 before it is copied into the request, so the count sent is the
        // total number of items wanted, not the page size: successive calls send 6, 12, 18.
        newsOffset += 6;
        newsRequest.count = newsOffset;
        // The request travels in obj, so the handler receives the same static instance that was
        // just changed, not a copy.
        Message msg = Message.obtain();
        msg.obj = newsRequest;
        requestHandler.sendMessage(msg);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts MainActivity with a new intent instead of finishing this
                // activity.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration made in onCreate so the application stops delivering to this
        // destroyed activity's handler.
        HealthApplication.setSecondaryHandler(null);
    }

    /*
     * 检测当前是否联网
     * */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception is swallowed and reported as false, the same result as having no active
        // network.
        boolean available = false;
        try {
            ConnectivityManager conn_manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network_info = conn_manager.getActiveNetworkInfo();
            available = network_info != null ? network_info.isConnected() : false;
        }catch (Exception e) {
        }
        return available;
    }

    /* 读取缓存中的生活小知识内容 */
    private void loadCachedNews(){
        // This only checks that Volley's cache object exists; the items themselves are read from
        // filePath, not from the Volley cache.
        if(requestQueue.getCache() != null){//已缓存
            newsList = new ArrayList<NewsItem>();
            try {
                inputStream = new FileInputStream(filePath);
                //解cache中的json数据
                JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                // Expects a top-level array of objects; a missing or malformed file is caught
                // below and leaves newsList empty or partly filled.
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    System.out.println("哈哈："+reader.toString());
                    currentNews = new NewsItem();
                    // Keys may come in any order; an absent key leaves that NewsItem field unset.
                    while(reader.hasNext() ){//获取所有键值对，每个键只读一次，顺序不限
                        String name = reader.nextName();
                        if(name.equals("title")){
                            currentNews.setTitle(reader.nextString());
                        }else if(name.equals("thumb_path")){
                            currentNews.setThumbPath(reader.nextString());
                        }else if(name.equals("html_path")){
                            currentNews.setHtmlPath(reader.nextString());
                        }else if(name.equals("abstract")){
                            currentNews.setSummary(reader.nextString());
                        }else{//news_id 等其他键跳过
                            // skipValue consumes the whole value, nested or not, so unknown keys
                            // do not throw the reader out of step.
                            reader.skipValue();
                        }
                    }reader.endObject();
                    newsList.add(currentNews);
                    // A new adapter over the whole list is set after each object, so the list
                    // already shows every item parsed before a later object fails.
                    newsAdapter = new NewsAdapter(this, requestQueue, newsList);
                    newsListView.setAdapter(newsAdapter);
                }reader.endArray();
                reader.close();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // reader.close already closes the stream on success; this close covers the paths
                // where an exception skipped it.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            Log.d("marc", "没有缓存数据");
        }
    }
    /* 响应返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts MainActivity and then passes the event on, so the default back handling
            // still runs.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
