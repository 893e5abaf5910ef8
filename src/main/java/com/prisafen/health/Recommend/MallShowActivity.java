/*
 * Shows the shop goods for one food. onCreate takes the title and item_id from the Intent, finds
 * that food in HealthApplication.foodStore, and splits each detail entry into an id and
 * introduction for MallAdapter. It then sends a FunctionRequest and publishes itself in the static
 * instance that MallBuyClickListener uses. Leaving by the back key sets result code 1 with a
 * "back" extra.
 */
package com.prisafen.health.Recommend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.prisafen.health.Breakfast.MyListView;
import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.model.Item;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.net.ConnectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示某个具体食物对应的商城商品
 */

public class MallShowActivity extends AppCompatActivity {
    /**
     * Title text taken from the "class" extra, and DetailClickListener fills it with the row name.
     */
    String className;
    private MyListView listView;
    /**
     * Static handle to the most recently created activity. It is assigned only after the list and
     * request are set up, and MallBuyClickListener reads it.
     */
    public static MallShowActivity instance;
    int itemId;
    /**
     * The food whose id equals itemId. It stays null when no food matches.
     */
    Item item;
    private ArrayList<Item> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_show);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        listView = (MyListView) findViewById(R.id.mall_list_view);
        className = getIntent().getStringExtra("class");
        // item_id is the food's id (ids skip 93, so it is no list position). Id 0 is used when
        // the extra is missing.
        itemId = getIntent().getIntExtra("item_id", 0);
        toolbar.setTitle(className);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        items=HealthApplication.foodStore.getFoods();
        // The loop does not break, so with duplicate ids the last matching food wins.
        for (Item food : items) {
            if (food.id == itemId) {
                item = food;
            }
        }
        List<Map<String, Object>> mallContents = new ArrayList<>();
        // A food with itemId must exist, since item.details is read without a null check.
        int num = item.details.listItems.size();
        for (int i = 0; i < num; i++) {
            Map<String, Object> map = new HashMap<>();
            // Each entry must contain a ';'. For "123;Fresh pears", id becomes "123" and
            // introduction "Fresh pears", and any text after a second ';' is dropped.
            String[] parts = item.details.listItems.get(i).split(";");
            map.put("id", parts[0]);
            map.put("introduction", parts[1]);
            mallContents.add(map);
        }
        MallAdapter mallAdapter = new MallAdapter(this, mallContents);
        listView.setAdapter(mallAdapter);
        FunctionRequest request = new FunctionRequest();
        // The request id is the food id offset by 3000, so itemId 5 sends 3005.
        request.functionId = itemId + 3000;
        ConnectManager.getInstance().pushLoginRecord(request, new ItemDetailCallback(this), new VolleyErrorListener(this));
        instance = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is in place when the activity
        // finishes and the caller receives code 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("back", "Back Data");
            setResult(1, intent);
            Log.i("CheckInFoodActivity", "---> ---> ---> onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }
}
