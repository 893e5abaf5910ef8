/*
 * Edits one reminder item (its weekdays, target, alarm switch and reminder times) and saves it
 * back to its store. onCreate looks the item up from the intent extras, fills the views, builds
 * the list of reminder times and sends a function record. When that record gets a reply, a flag is
 * stamped in the food cache database. saveItem copies the views back into the item, schedules its
 * alarm, stores it and sets result 1; it runs from the add button and on back press. The static
 * alarmOn flag holds the switch state that the list adapter is built with.
 */
package com.prisafen.health;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.Breakfast.MyListView;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.SwitchButton.SwitchButton;
import com.prisafen.health.adapter.WaterSetAdapter;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.WaterStore;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.e.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterSetActivity extends AppCompatActivity {
    /**
     * Decoded only for the food category, and freed again in onDestroy together with
     * backgroundDrawable.
     */
    private Bitmap backgroundBitmap;
    TextView selectText;

    MyListView timeListView;

    /**
     * One map per reminder row, each with a "time" string such as "07:00". The list is filled once
     * in onCreate and handed to the adapter.
     */
    List<Map<String, Object>> timeItems;
    /**
     * Seven maps, one per weekday in weekButtons order, each holding item.weekdays[i] as a string
     * under "num".
     */
    List<Map<String, Object>> weekItems;
    private Button[] weekButtons;

    WaterSetAdapter adapter;

    AppBarLayout appBar;
    private BitmapDrawable backgroundDrawable;
    private TextView contentText;
    private TextView perText;
    private EditText targetEdit;
    SwitchButton alarmSwitch;
    private LinearLayout targetLayout;
    /**
     * Set by loadItem and used as the hundreds part of the function id.
     */
    private int categoryIndex;
    /**
     * Static, so it outlives this screen. It mirrors the switch after onCreate and after each
     * released tap, and it is the enabled state the adapter starts with.
     */
    public static boolean alarmOn;

    /**
     * The item being edited. loadItem sets it, and every later step in onCreate reads it, so it
     * must be found before any view is filled.
     */
    Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_set);

        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        timeListView = (MyListView) findViewById(R.id.set_time_listview);
        contentText = (TextView) findViewById(R.id.itemdetail_tv_content);
        perText = (TextView) findViewById(R.id.itemdetail_tv_per);
        targetEdit = (EditText) findViewById(R.id.itemdetail_et_target);
        selectText = (TextView) findViewById(R.id.itemdetail_tv_select);

        // Button index 0..6 matches index 0..6 of item.weekdays. The loops below and
        // saveItem all rely on this order.
        weekButtons = new Button[7];
        weekButtons[0] = (Button) findViewById(R.id.itemdetail_checkbox_week1);
        weekButtons[1] = (Button) findViewById(R.id.itemdetail_checkbox_week2);
        weekButtons[2] = (Button) findViewById(R.id.itemdetail_checkbox_week3);
        weekButtons[3] = (Button) findViewById(R.id.itemdetail_checkbox_week4);
        weekButtons[4] = (Button) findViewById(R.id.itemdetail_checkbox_week5);
        weekButtons[5] = (Button) findViewById(R.id.itemdetail_checkbox_week6);
        weekButtons[6] = (Button) findViewById(R.id.itemdetail_checkbox_week7);

        weekItems = new ArrayList<Map<String, Object>>();
        timeItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 7; i++) {
            final int position = i;
            // Each day's on/off is kept in the button's selected state, and saveItem
            // reads it back from there.
            weekButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weekButtons[position].setSelected(!weekButtons[position].isSelected());
                }
            });
        }
        alarmSwitch = (SwitchButton) findViewById(R.id.itemdetail_switch_isalarm);
        targetLayout = (LinearLayout) findViewById(R.id.itemdetail_layout_target);

        setSupportActionBar(toolbar);

        loadItem();
        contentText.setText(item.details.introduction);
        toolbar.setTitle(item.category);
        for (int i = 0; i < 7; i++) {
            weekButtons[i].setSelected(item.weekdays[i] == 1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("num", "" + item.weekdays[i]);
            weekItems.add(map);
        }
        alarmSwitch.setChecked(item.isAlarm == 1);
        // A "run" item keeps its fractional target, so 2.5 shows as "2.5". Any other name drops
        // the fraction, so 8.0 shows as "8" and 2.5 as "2".
        if(item.name.compareTo("run") == 0){
            targetEdit.setText(String.valueOf(item.target));
        }else {
            targetEdit.setText(String.valueOf((int)item.target));
        }

        appBar = (AppBarLayout) findViewById(R.id.app_bar);

        // Only food items get the background picture and the meal name. Among them, only "water"
        // keeps the target row visible.
        if (item.category.compareTo("food") == 0) {
            backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.bg_food);
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            appBar.setBackground(backgroundDrawable);
            perText.setText(((FoodItem) item).mealName);
            if (item.name.compareTo("water") != 0) {
                targetLayout.setVisibility(View.GONE);
            }
        }

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        bar.setTitle(item.title);

        // item.selected decides both the label and the click action: 1 means the item is already
        // added, so the button removes it.
        if (item.selected == 1) {
            selectText.setText("删除");
            selectText.setTextColor(getResources().getColor(R.color.add_text_color));
            selectText.setBackgroundResource(R.drawable.bg_tv_delete);
        } else {
            selectText.setText("添加");
            selectText.setTextColor(getResources().getColor(R.color.white));
            selectText.setBackgroundResource(R.drawable.bg_tv_add);
        }
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing stores selected = 0 and cancels the alarm without saving edits. Adding
                // stores first, then saveItem writes the edited fields and stores again.
                if (item.selected == 1) {
                    item.selected = 0;
                    storeItem();
                    AlarmScheduler.cancelAlarm(item);
                    Intent intent = new Intent();
                    intent.putExtra("back", "Back Data");
                    setResult(1, intent);
                    finish();
                } else {
                    item.selected = 1;
                    storeItem();
                    saveItem();
                }
            }
        });

        WaterStore waterStore = WaterStore.getInstance();
        ArrayList<WaterStore.WaterRecord> records = waterStore.queryAll();
        // Stored water records supply the times when there are at least as many records as the
        // target: a target of 3 with 5 records uses the first 3 alarm times.
        if ((int)item.target <= records.size()) {
            for (int i = 0; i < (int) item.target; i++ ) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("time", records.get(i).alarmTime);
                timeItems.add(map);
            }
        } else {
            // spread the reminders evenly between 07:00 and 23:00, rounded to half hours
            for (int i = 0; i < (int) item.target; i++) {
                // 16.0F * i is a float, so the division keeps fractions. For a target of 5, i=1
                // gives 10.2 and "10:00", and i=3 gives 16.6 and "16:30". The fraction is cut down
                // to :00 or :30, and since i < target the last time stays before 23:00.
                float f = 7.0F + 16.0F * i / (int) item.target;
                Map<String, Object> map = new HashMap<String, Object>();
                 if (f - (int)f < 0.5) {
                    // Hours below 10 get a leading zero, so every time has the HH:MM form.
                    map.put("time", f < 10.0F ? "0" + (int)f + ":00" : (int)f + ":00");
                } else {
                    map.put("time", f < 10.0F ? "0" + (int)f + ":30" : (int)f + ":30");
                 }
                timeItems.add(map);
            }
        }

        // Returning true consumes the event, so the switch does not toggle itself. The state is
        // flipped here, once a tap is released, and passed to the adapter so the rows redraw.
        alarmSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (alarmSwitch.isChecked() == true) {
                    alarmOn = false;
                } else {
                    alarmOn = true;
                }
                alarmSwitch.setChecked(alarmOn);
                adapter.enabled = alarmOn;
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // alarmOn is taken from the switch, which was set from item.isAlarm above, before the
        // adapter is built with it. The touch listener above uses adapter only on later taps,
        // after this assignment.
        if (alarmSwitch.isChecked()) {
            alarmOn = true;
        } else {
            alarmOn = false;
        }

        adapter = new WaterSetAdapter(this, alarmOn, timeItems, weekItems);
        timeListView.setAdapter(adapter);

        FunctionRequest request = new FunctionRequest();
        // categoryIndex is 0 for food, so item id 5 sends function id 1005.
        request.functionId = categoryIndex * 100 + 1000 + item.id;
        ConnectManager.getInstance().pushLoginRecord(request, new ResultListener() {
            @Override
            public void onResult(BaseResponse response) {
                // The response body is not checked. Any reply runs the updateFlag statement with
                // two bind values, the current time and the item id, and an SQLException is only
                // logged.
                String sqlString = HealthApplication.foodCache.updateFlag(item.id, item.category);
                try {
                    Log.i("aaaa", sqlString);
                    HealthApplication.foodCache.database.execSQL(sqlString, new Object[] {AlarmScheduler.getNowTime(), item.id});
                } catch (SQLException e) {
                    Log.i("aaaa", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("aaaa",error.toString());
            }
        });

        instance = this;
    }

    /**
     * Holds the most recently created screen, assigned at the end of onCreate.
     */
    public static WaterSetActivity instance = null;

    /**
     * Reads "class" and "item_id" from the intent; item_id defaults to 0 when absent.
     */
    private void loadItem() {
        String className = getIntent().getStringExtra("class");
        int detailFoodId = getIntent().getIntExtra("item_id", 0);

        // Only the "food" class is looked up, and the first food with a matching id wins.
        // Otherwise item stays null.
        if (className.compareTo("food") == 0) {
            ArrayList<FoodItem> items = FoodCache.getInstance().getFoods();
            categoryIndex = 0;

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == detailFoodId) {
                    item = items.get(i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button finishes without calling saveItem, so edits are kept only when
        // leaving by the back button.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // The settings and result are saved before super.onBackPressed finishes the screen.
        Log.i("ItemDetailActivity", " --> onBackPressed");
        saveItem();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the food background, then clears the app bar background so nothing still draws the
        // recycled drawable.
        super.onDestroy();
        Log.i("ItemDetailActivity", " --> onDestroy");
        HealthApplication.recycleDrawable(backgroundDrawable);
        HealthApplication.recycleBitmap(backgroundBitmap);
        appBar.setBackgroundResource(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the back key; the key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("ItemDetailActivity", " --> onKeyDown");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the screen state back into item. The switch becomes isAlarm (1 or 0), the target
     * field is parsed as a float ("6" becomes 6.0), and each weekday button's selected state
     * becomes 0 or 1 in item.weekdays. It then runs item.update, schedules the alarm, stores the
     * item and sets result 1, but leaves finishing to the caller.
     */
    private void saveItem() {
        if (alarmSwitch.isChecked()) {
            item.isAlarm = 1;
        }else {
            item.isAlarm = 0;
        }
        try {
            item.target = Float.parseFloat(targetEdit.getText().toString());
        } catch (NumberFormatException e) {
            // keep the previous target when the field is empty or not a number
        }
        for (int i = 0 ;i < 7 ;i++){
            if(weekButtons[i].isSelected()){
                item.weekdays[i] = 1;
            }else {
                item.weekdays[i] = 0;
            }
        }
        // Runs after all fields are set; the scheduling and storing below use the same updated
        // item.
        item.update();

        AlarmScheduler.scheduleAlarm(item);
        storeItem();
        Intent intent = new Intent();
        intent.putExtra("back", "Back Data");
        setResult(1, intent);
    }

    /**
     * Picks the store by item.category; a category other than food, sport, rest or health is not
     * saved.
     */
    public void storeItem(){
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

    @Override
    public void onStop() {
        super.onStop();

    }

}
