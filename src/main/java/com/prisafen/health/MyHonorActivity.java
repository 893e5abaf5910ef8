package com.prisafen.health;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prisafen.health.adapter.HonorAdapter;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;

import java.util.ArrayList;

/**
 * Badges of every item in the category named by the "class" extra (food, sport, rest or health).
 */
public class MyHonorActivity extends AppCompatActivity {
    RecyclerView honorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honor);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle("我的勋章");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String className = getIntent().getStringExtra("class");
        ArrayList<?> items;
        if ("sport".equals(className)) {
            items = SportDao.getInstance().getSports();
        } else if ("rest".equals(className)) {
            items = RestDao.getInstance().getRests();
        } else if ("health".equals(className)) {
            items = HealthCache.getInstance().getHealthItems();
        } else {
            items = FoodCache.getInstance().getFoods();
        }
        honorList = (RecyclerView) findViewById(R.id.honor_list);
        honorList.setLayoutManager(new LinearLayoutManager(this));
        honorList.setAdapter(new HonorAdapter(this, R.layout.honor_list_content, items));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
