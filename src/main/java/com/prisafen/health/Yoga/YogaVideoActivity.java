/*
 * Shows the yoga exercise list. onCreate takes the cached sport items and turns each item from
 * index 3 onward into a map of display fields for YogaVideoAdapter. It attaches a
 * YogaItemClickListener that maps taps back into the same videoItems list. The "class" and
 * "item_id" extras the activity was started with are kept and passed on unchanged when the toolbar
 * setting item opens ItemDetailActivity, and the toolbar home arrow acts as back.
 */
package com.prisafen.health.Yoga;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.prisafen.health.Breakfast.MyListView;
import com.prisafen.health.ItemDetailActivity;
import com.prisafen.health.R;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YogaVideoActivity extends AppCompatActivity {
    MyListView listView;
    YogaVideoAdapter adapter;
    /**
     * Full cached sport list; a list row at position n shows the entry at index n + 3.
     */
    ArrayList<SportItem> videoItems;
    List<Map<String, Object>> data;
    /**
     * Extras from the starting intent, kept only to pass on to ItemDetailActivity; itemId is 0
     * when the extra is absent.
     */
    private String className;
    private int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yoga_video);

        StatusBarHelper.setStatusBarColor(this, R.color.yoga_hui);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255,255,255));

        className = getIntent().getStringExtra("class");
        itemId = getIntent().getIntExtra("item_id", 0);

        listView = (MyListView) this.findViewById(R.id.yoga_video);
        toolbar.setTitle("瑜伽练习");
        this.setSupportActionBar(toolbar);//此方法属于AppcompatActivity，替代getActionBar()

        /** 启用Toolbar图标为“home”按钮 */
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        data = new ArrayList<Map<String, Object>>();
        SportDao cache =  SportDao.getInstance();
        // YogaItemClickListener reads the same list later.
        videoItems = cache.getSports();
        // 前三项不在瑜伽列表中显示
        for(int m=3; m<videoItems.size(); m++){
            SportItem item = videoItems.get(m);
            // Each map uses the keys YogaVideoAdapter reads, and "class" and "name_e" together
            // form the picture file name.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name",item.title);
            map.put("name_e",item.name);
            map.put("introduction", item.details.introduction);
            map.put("class", item.category);
            map.put("age", item.details.dataItem);

            data.add(map);
        }

        adapter = new YogaVideoAdapter(this, data);
        listView.setAdapter(adapter);
        // The listener gets the activity itself so it can read videoItems and start the next
        // screen.
        listView.setOnItemClickListener(new YogaItemClickListener(this));
    }

    /**
     * 初始化 menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the setting and home items as handled, and any other id goes to the
        // superclass.
        switch (item.getItemId()){
            case R.id.toolbar_setting:
                Intent intent = new Intent(this, ItemDetailActivity.class);
                intent.putExtra("class", className);
                intent.putExtra("item_id", itemId);
                this.startActivity(intent);
                break;
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
