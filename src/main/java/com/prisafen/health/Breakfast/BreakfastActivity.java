/*
 * Reads the first physical record to get the screen title and a level, then turns that level into
 * an index into each cached item's slots array. It filters the food, sport, rest and health lists
 * by that index and builds one list of key/value maps per section, marking some items selected and
 * saving them as it goes. The four section adapters are nested under one RecommendAdapter, which
 * adds a submit row after them. A request is then sent with this activity's callback and error
 * listener, and both back paths also start MainActivity.
 */
package com.prisafen.health.Breakfast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.MainActivity;
import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.cache.PhysicalCache;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.net.ConnectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the plan's items in one section per entry of tabTitles. Only items whose slots entry
 * for the current level is at least 1 are listed, and the preselected ones are saved back to their
 * caches.
 */
public class BreakfastActivity extends AppCompatActivity {

    /**
     * Outer list with one row per section, followed by the submit row.
     */
    ListView listView;
    /**
     * Source of the physical records; only the first record is read.
     */
    public PhysicalCache dataManager;
    TextView physisResultView;

    /**
     * Holds one placeholder entry; RecommendAdapter adds this list's size as extra rows after the
     * sections, so the single entry yields the submit row.
     */
    private List<String> tabs;
    /**
     * Titles are paired by index with adapters[i] in the final loop, so their order must stay
     * food, sport, rest, health to match the adapters.
     */
    private String[] tabTitles = {"饮食","运动","作息","健康指标"};

    /**
     * Stays -1 until onCreate reads it from the first record. It is then used as an index into
     * every item's slots array.
     */
    int level = -1;
    /**
     * Lists from the application caches; onCreate sets selected on some of these objects before
     * saving them back.
     */
    ArrayList<FoodItem> cachedFoods;
    ArrayList<SportItem> cachedSports;
    ArrayList<RestItem> cachedRests;
    ArrayList<HealthItem> cachedHealths;
    /**
     * Set only at the end of onCreate, after the lists are built and the request has been sent.
     */
    public static BreakfastActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakfast);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle("订制计划");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.breakfast_list);
        List<Map<String, Object>> mapList;

        physisResultView = (TextView) findViewById(R.id.physis_result);
        dataManager = PhysicalCache.getInstance();
        mapList = new ArrayList<>();
        // records.get(0) is read twice below, so at least one record must exist when this screen
        // opens.
        ArrayList<PhysicalCache.PhysicalRecord> records = dataManager.getRecords();
        physisResultView.setText(records.get(0).name +"改善计划");
        // The raw amount is stored here and only becomes a slots index after the check below.
        level = records.get(0).amount;

        tabs = new ArrayList<String>();
        tabs.add("test");

        // Turns the amount into a slots index, e.g. amount 37 gives level 3. Zero or
        // negative amounts are left unchanged.
        if(level > 0){
            level /= 10;
        }

        cachedFoods = HealthApplication.foodCache.getFoods();
        cachedSports = HealthApplication.sportDao.getSports();
        cachedRests = HealthApplication.restDao.getRests();
        cachedHealths = HealthApplication.healthCache.getHealthItems();

        Map<String, Object> item;
        HashMap<String, Object> map;


        mapList = new ArrayList<>();

        for(int i = 0; i < cachedFoods.size();i++){
            FoodItem foodItem = cachedFoods.get(i);
            // An item whose slot at this level is below 1 is left out of the list and is neither
            // selected nor saved.
            if(foodItem.slots[level]<1){
                continue;
            }

            // BreakfastItemAdapter reads these keys: name is the shown title, DataItem the
            // introduction, id and Class find the cached item, and Class with mName build the icon
            // file name.
            map = new HashMap<>();
            map.put("name", foodItem.title);
            map.put("mName", foodItem.name);
            map.put("id", foodItem.id);
            map.put("Class", foodItem.category);
            map.put("DataItem" , foodItem.details.dataItem);

            // i is the cache index, not the shown position, so skipped items still use up the
            // first five slots. Every item with name "meat" is also preselected.
            if(i < 5 || foodItem.name.compareTo("meat") == 0){
                foodItem.selected = 1;
                saveItem(foodItem);
            }

            mapList.add(map);
        }

        BreakfastItemAdapter[] adapters = new BreakfastItemAdapter[4];

        adapters[0] = new BreakfastItemAdapter(this, mapList);

        mapList = new ArrayList<>();
        // Only sport indexes 0 to 2 are checked, whatever the cache size, and index 0 is skipped
        // unless the main screen reports a step sensor. E.g. without a sensor, only sports 1 and 2
        // can appear.
        for (int i = 0; i < 3; i++) {
            if(MainActivity.instance.hasStepSensor || i  != 0 ){
                SportItem sportItem = cachedSports.get(i);
                if(sportItem.slots[level] < 1){
                    continue;
                }else{
                    map = new HashMap<>();
                    map.put("name",sportItem.title);
                    map.put("mName", sportItem.name);
                    map.put("id", sportItem.id);
                    map.put("Class", sportItem.category);
                    map.put("DataItem" , sportItem.details.dataItem);

                    // i is below 3 throughout this loop, so every sport that passes the slots
                    // check is preselected and saved.
                    if( i < 3){
                        sportItem.selected = 1;
                        saveItem(sportItem);
                    }

                    mapList.add(map);
                }
            }
        }

        adapters[1] = new BreakfastItemAdapter(this, mapList);

        mapList = new ArrayList<>();
        for (int i = 0; i < cachedRests.size();i++) {
            RestItem restItem = cachedRests.get(i);
            if(restItem.slots[level] < 1){
                continue;
            }else{
                map = new HashMap<>();
                map.put("name",restItem.title);
                map.put("mName", restItem.name);
                map.put("id", restItem.id);
                map.put("Class", restItem.category);
                map.put("DataItem" , restItem.details.dataItem);

                // Every listed rest item is preselected and saved, with no limit on position.
                restItem.selected = 1;
                saveItem(restItem);
                mapList.add(map);
            }
        }
        adapters[2] = new BreakfastItemAdapter(this, mapList);

        mapList = new ArrayList<>();
        for (int i = 0; i < cachedHealths.size();i++) {
            HealthItem healthItem = cachedHealths.get(i);
            if(healthItem.slots[level] < 1){
                continue;
            }else{
                map = new HashMap<>();
                map.put("name",healthItem.title);
                map.put("mName", healthItem.name);
                map.put("id", healthItem.id);
                map.put("Class", healthItem.category);
                map.put("DataItem" , healthItem.details.dataItem);

                // Only the health item at cache index 0 can be preselected, and only if it passed
                // the slots check.
                if(i < 1){
                    healthItem.selected = 1;
                    saveItem(healthItem);
                }

                mapList.add(map);
            }
        }
        adapters[3] = new BreakfastItemAdapter(this, mapList);

        mapList = new ArrayList<>();

        // Each row map pairs a section title with its adapter under the keys name and list, which
        // RecommendAdapter reads back.
        for(int i = 0;i<tabTitles.length;i++){
            item = new HashMap<>();
            item.put("name", tabTitles[i]);
            item.put("list", adapters[i]);
            mapList.add(item);
        }
        RecommendAdapter recommendAdapter = new RecommendAdapter(this, mapList,tabs);
        listView.setAdapter(recommendAdapter);

        // The result of this request goes to BreakfastCallback and any failure goes to
        // VolleyErrorListener.
        FunctionRequest functionRequest = new FunctionRequest();
        functionRequest.functionId = 10;
        ConnectManager.getInstance().pushLoginRecord(
                functionRequest, new BreakfastCallback(this),
                new VolleyErrorListener(this));

        instance = this;

    }

    /**
     * The up arrow runs the normal back action and then starts MainActivity. Any other menu item
     * is passed to the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean hasHandler = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                startActivity(new Intent(this,MainActivity.class));
                break;
            default:
                hasHandler = super.onOptionsItemSelected(item);
                break;
        }

        return hasHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MainActivity.class));
        }
        return super.onKeyDown(keyCode , event);
    }


    /**
     * Sends an item to the store for its category string. A category other than food, sport, rest
     * or health is not saved. The branches match BreakfastItemAdapter.saveSelection.
     */
    public void saveItem(Item item) {
        if (item.category.compareTo("food") == 0) {
            HealthApplication.foodCache.saveItem(item);
        } else if (item.category.compareTo("sport") == 0) {
            HealthApplication.sportDao.saveSport(item);
        } else if (item.category.compareTo("rest") == 0) {
            HealthApplication.restDao.saveRest(item);
        } else if (item.category.compareTo("health") == 0) {
            HealthApplication.healthCache.saveItem(item);
        }
    }
}
