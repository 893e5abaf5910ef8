/*
 * Shows food, sport, rest and health items as four tabs above a ViewPager of four pages. Each
 * page's first child is a RecyclerView backed by an ItemListAdapter over its category store, with
 * a listener that opens the tapped item. Tab clicks (onClick) and page swipes (onPageSelected)
 * both reset all four tabs and then highlight one, which keeps the highlight in step with the
 * page. The screen starts on food unless the "class" extra is "sport". When a result arrives for
 * request code 1, the tab selected by selectedTab gets its adapter set again to redraw its list.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisafen.health.Util.CustomLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import com.prisafen.health.adapter.ItemListAdapter;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.FunctionRequest;

import java.util.ArrayList;
import java.util.List;

public class ItemFormatActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private LinearLayout foodLayout;
    private LinearLayout sportLayout;
    private LinearLayout restLayout;
    private LinearLayout healthLayout;

    private ImageView foodIcon;
    private ImageView sportIcon;
    private ImageView restIcon;
    private ImageView healthIcon;

    /**
     * Holds only the most recently decoded tab icon, since each decode replaces it. onDestroy
     * recycles whatever it holds at that point.
     */
    private Bitmap iconBitmap;

    private TextView foodText;
    private TextView sportText;
    private TextView restText;
    private TextView healthText;

    private ViewPager contentPager;

    private ViewListPagerAdapter pagerAdapter;

    private List<View> pageViews;

    private View page1;
    private View page2;
    private View page3;
    private View page4;

    RecyclerView foodList;
    RecyclerView sportList;
    RecyclerView restList;
    RecyclerView healthList;

    ItemListAdapter foodAdapter;
    ItemListAdapter sportAdapter;
    ItemListAdapter restAdapter;
    ItemListAdapter healthAdapter;

    FoodCache foodManager;
    SportDao sportManager;
    RestDao restManager;
    HealthCache healthManager;

    ArrayList<FoodItem> foodItems;
    ArrayList<SportItem> sportItems;
    ArrayList<RestItem> restItems;
    ArrayList<HealthItem> healthItems;

    String className;

    /**
     * Read by onActivityResult to choose which list to refresh. It defaults to 0, which is food.
     */
    int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("ItemFormatActivity", "--> --> --> onCreate 1");
        setContentView(R.layout.activity_item_format);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // bindViews must run first: it creates contentPager and the four pages, which
        // setupListeners and the list setup below use.
        bindViews();
        setupListeners();

        Log.i("ItemFormatActivity", "--> --> --> onCreate 2");

        foodManager = FoodCache.getInstance();
        sportManager = SportDao.getInstance();
        restManager = RestDao.getInstance();
        healthManager = HealthCache.getInstance();

        foodItems = foodManager.getFoods();
        sportItems = sportManager.getSports();
        restItems = restManager.getRests();
        healthItems = healthManager.getHealthItems();

        className = getIntent().getStringExtra("class");

        // The cast assumes each page layout has its RecyclerView as child 0. The four list blocks
        // below repeat this setup with their own page, adapter and open listener.
        foodList = (RecyclerView) ((ViewGroup) page1).getChildAt(0);
        foodList.setLayoutManager(new CustomLayoutManager(this));
        foodAdapter = new ItemListAdapter(this, R.layout.item_list_content, foodItems);
        foodAdapter.itemClickListener = new OpenFoodItemListener(this);
        Log.i("ItemFormatActivity", "--> --> --> onCreate 3");
        foodList.setAdapter(foodAdapter);
        foodList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The food adapter uses the stored foodItems list. The other three adapters fetch from
        // their store again, taking the same lists the fields above hold.
        sportAdapter = new ItemListAdapter(this, R.layout.item_list_content, sportManager.getSports());
        sportAdapter.itemClickListener = new OpenSportItemListener(this);
        sportList = (RecyclerView) ((ViewGroup) page2).getChildAt(0);
        sportList.setLayoutManager(new CustomLayoutManager(this));
        sportList.setAdapter(sportAdapter);
        sportList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        restAdapter = new ItemListAdapter(this, R.layout.item_list_content, restManager.getRests());
        restAdapter.itemClickListener = new OpenRestItemListener(this);
        restList = (RecyclerView) ((ViewGroup) page3).getChildAt(0);
        restList.setLayoutManager(new CustomLayoutManager(this));
        restList.setAdapter(restAdapter);
        restList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        healthAdapter = new ItemListAdapter(this, R.layout.item_list_content, healthManager.getHealthItems());
        healthAdapter.itemClickListener = new OpenHealthItemListener(this);
        healthList = (RecyclerView) ((ViewGroup) page4).getChildAt(0);
        healthList.setLayoutManager(new CustomLayoutManager(this));
        healthList.setAdapter(healthAdapter);
        healthList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The null check covers an intent with no "class" extra. Only "sport" moves the pager, to
        // page 1. Because the page listener is already attached, this also moves the highlight to
        // the sport tab.
        if (className != null && className.compareTo("sport") == 0) {
            contentPager.setCurrentItem(1);
        }

        FunctionRequest request = new FunctionRequest();
        // Fixed function id 4 for this screen, sent through the same login-record call that the
        // detail screen uses.
        request.functionId = 4;
        ConnectManager.getInstance().pushLoginRecord(request, new ItemFormatResultCallback(this), new ItemFormatErrorListener(this));
    }

    private void setupListeners() {
        foodLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        restLayout.setOnClickListener(this);
        healthLayout.setOnClickListener(this);

        contentPager.setOnPageChangeListener(this);
    }

    private void bindViews() {
        foodLayout = (LinearLayout) findViewById(R.id.ll_food);
        sportLayout = (LinearLayout) findViewById(R.id.ll_sport);
        restLayout = (LinearLayout) findViewById(R.id.ll_rest);
        healthLayout = (LinearLayout) findViewById(R.id.ll_health);

        foodIcon = (ImageView) findViewById(R.id.iv_food);
        sportIcon = (ImageView) findViewById(R.id.iv_sport);
        restIcon = (ImageView) findViewById(R.id.iv_rest);
        healthIcon = (ImageView) findViewById(R.id.iv_health);

        // Initial icons mark food as on and the others as off, matching the pager's default page
        // 0.
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.food_on);
        foodIcon.setImageBitmap(iconBitmap);
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.sport_off);
        sportIcon.setImageBitmap(iconBitmap);
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.rest_off);
        restIcon.setImageBitmap(iconBitmap);
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.health_off);
        healthIcon.setImageBitmap(iconBitmap);

        foodText = (TextView) findViewById(R.id.tv_food);
        sportText = (TextView) findViewById(R.id.tv_sport);
        restText = (TextView) findViewById(R.id.tv_rest);
        healthText = (TextView) findViewById(R.id.tv_health);

        contentPager = (ViewPager) findViewById(R.id.vp_content);

        // Pages are inflated without a parent and added in order, which gives pager positions 0 to
        // 3 for food, sport, rest and health.
        page1 = View.inflate(this, R.layout.page_01, null);
        page2 = View.inflate(this, R.layout.page_02, null);
        page3 = View.inflate(this, R.layout.page_03, null);
        page4 = View.inflate(this, R.layout.page_04, null);

        pageViews = new ArrayList<>();
        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);

        pagerAdapter = new ViewListPagerAdapter(pageViews);

        contentPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Resetting first turns every tab off, so only the clicked tab ends up highlighted.
        resetTabs();
        switch (v.getId()) {
            case R.id.ll_food:
                foodText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.food_on);
                foodIcon.setImageBitmap(iconBitmap);
                // Moving the pager also fires onPageSelected, which sets the same highlight a
                // second time.
                contentPager.setCurrentItem(0);
                break;
            case R.id.ll_sport:
                sportText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.sport_on_white);
                sportIcon.setImageBitmap(iconBitmap);
                contentPager.setCurrentItem(1);
                break;
            case R.id.ll_rest:
                restText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.rest_on_white);
                restIcon.setImageBitmap(iconBitmap);
                contentPager.setCurrentItem(2);
                break;
            case R.id.ll_health:
                healthText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.health_on_white);
                healthIcon.setImageBitmap(iconBitmap);
                contentPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Turns all four tabs back to the off icon and the plain text colour. Both tab handlers call
     * it before highlighting one tab.
     */
    private void resetTabs() {
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.food_off);
        foodIcon.setImageBitmap(iconBitmap);
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.sport_off);
        sportIcon.setImageBitmap(iconBitmap);
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.rest_off);
        restIcon.setImageBitmap(iconBitmap);
        iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.health_off);
        healthIcon.setImageBitmap(iconBitmap);

        foodText.setTextColor(0xff727070);
        sportText.setTextColor(0xff727070);
        restText.setTextColor(0xff727070);
        healthText.setTextColor(0xff727070);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Swipes end here. Positions 0 to 3 match the page order built in bindViews, and any other
        // position leaves every tab off.
        resetTabs();
        switch (position) {
            case 0:
                foodText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.food_on);
                foodIcon.setImageBitmap(iconBitmap);
                break;
            case 1:
                sportText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.sport_on_white);
                sportIcon.setImageBitmap(iconBitmap);
                break;
            case 2:
                restText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.rest_on_white);
                restIcon.setImageBitmap(iconBitmap);
                break;
            case 3:
                healthText.setTextColor(0xd0f35c55);
                iconBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.health_on_white);
                healthIcon.setImageBitmap(iconBitmap);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only the home arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 返回键
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. The result code and data are not read. Setting the same
        // adapter again makes the list rebind its rows, which shows any edits saved on the detail
        // screen.
        if (requestCode == 1) {
            switch (selectedTab) {
                case 0:
                    foodList.setAdapter(foodAdapter);
                    break;

                case 1:
                    sportList.setAdapter(sportAdapter);
                    break;

                case 2:
                    restList.setAdapter(restAdapter);
                    break;

                case 3:
                    healthList.setAdapter(healthAdapter);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets result 1 with a "back" extra before default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("back", "Back Data");
            setResult(1, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The check skips a bitmap that is already recycled. Clearing the field drops the
        // reference afterwards.
        if (!iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }
}
