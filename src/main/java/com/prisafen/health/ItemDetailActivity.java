/*
 * Shows and edits one health item (food, sport, rest or health) picked by the "class" and
 * "item_id" intent extras. onCreate calls loadItem to find the item in its category store, fills
 * the views from the item's fields, then picks the background, labels and visible rows from the
 * item's category and name, and sends a function record whose id encodes category and item.
 * onStart registers a receiver that moves the progress bar for this item's video download, and
 * onStop unregisters it. Pressing back runs saveItem, which copies the views back into the item,
 * updates it, schedules its alarm, hands it to its category store and sets result code 1.
 */
package com.prisafen.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.SwitchButton.SwitchButton;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.FunctionRequest;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class ItemDetailActivity extends AppCompatActivity {

    boolean isWalk;
    int mode;

    Item item;
    private TextView contentText;
    private TextView perText;
    TextView alarmTimeText;
    private SwitchButton alarmSwitch;
    private EditText targetEdit;
    private LinearLayout targetLayout;
    RelativeLayout downloadLayout;
    ImageView downloadButton;
    private Button[] weekButtons;

    RelativeLayout downloadingLayout;
    LinearLayout predownloadLayout;
    TextView videoNameText;
    private ProgressBar progressBar;
    TextView selectText;
    TextView percentText;

    Bitmap backgroundBitmap;
    private BitmapDrawable backgroundDrawable;
    AppBarLayout appBarLayout;

    MyReceiver downloadReceiver;

    private GoogleApiClient appIndexClient;
    /**
     * Set by loadItem to 0 for food, 1 for sport, 2 for rest and 3 for health. onCreate uses it to
     * build the function id.
     */
    private int categoryIndex;
    FileDownloader.DownloadController downloadRequest;
    static String pendingName;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);

        alarmTimeText = (TextView) findViewById(R.id.itemdetail_tv_alarmtime);
        contentText = (TextView) findViewById(R.id.itemdetail_tv_content);
        perText = (TextView) findViewById(R.id.itemdetail_tv_per);
        targetEdit = (EditText) findViewById(R.id.itemdetail_et_target);

        selectText = (TextView) findViewById(R.id.itemdetail_tv_select);

        weekButtons = new Button[7];
        weekButtons[0] = (Button) findViewById(R.id.itemdetail_checkbox_week1);
        weekButtons[1] = (Button) findViewById(R.id.itemdetail_checkbox_week2);
        weekButtons[2] = (Button) findViewById(R.id.itemdetail_checkbox_week3);
        weekButtons[3] = (Button) findViewById(R.id.itemdetail_checkbox_week4);
        weekButtons[4] = (Button) findViewById(R.id.itemdetail_checkbox_week5);
        weekButtons[5] = (Button) findViewById(R.id.itemdetail_checkbox_week6);
        weekButtons[6] = (Button) findViewById(R.id.itemdetail_checkbox_week7);
        for (int i = 0; i < 7; i++) {
            // Each of the seven day buttons gets its own listener holding this activity. Button
            // index i matches item.weekdays[i].
            weekButtons[i].setOnClickListener(new WeekClickListener(this));
        }

        predownloadLayout = (LinearLayout) findViewById(R.id.itemdetail_layout_predownload);
        downloadingLayout = (RelativeLayout) findViewById(R.id.itemdetail_layout_downloading);
        alarmSwitch = (SwitchButton) findViewById(R.id.itemdetail_switch_isalarm);
        downloadLayout = (RelativeLayout) findViewById(R.id.itemdetail_layout_download);
        videoNameText = (TextView) findViewById(R.id.itemdetail_tv_videoname);
        downloadButton = (ImageView) findViewById(R.id.itemdetail_btn_download);

        progressBar = (ProgressBar) findViewById(R.id.itemdetail_pbar_download);

        targetLayout = (LinearLayout) findViewById(R.id.itemdetail_layout_target);

        percentText = (TextView) findViewById(R.id.precent_video_down);

        setSupportActionBar(toolbar);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        // loadItem must run before any line below that reads item, and before the function id is
        // built, because it sets both item and categoryIndex.
        loadItem();

        contentText.setText(item.details.introduction);

        toolbar.setTitle(item.category);

        alarmTimeText.setText(item.alarmTime);
        for (int i = 0; i < 7; i++) {
            // A day shows as selected only when its weekdays entry is 1. Any other value shows it
            // unselected.
            weekButtons[i].setSelected(item.weekdays[i] == 1);
        }

        alarmSwitch.setChecked(item.isAlarm == 1);

        // A "run" target keeps its fraction, so 3.5 shows as "3.5". Other items are cast to int
        // first, which truncates: 3.5 shows as "3".
        if (item.name.compareTo("run") == 0) {
            targetEdit.setText(String.valueOf(item.target));
        } else {
            targetEdit.setText(String.valueOf(((int) item.target)));
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        // Each category branch sets the app bar background, the unit label and which rows stay
        // visible. For food the unit label is the meal name, and the target row stays only for
        // "water".
        if (item.category.compareTo("food") == 0) {
            backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.bg_food);
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            appBarLayout.setBackground(backgroundDrawable);

            perText.setText(((FoodItem) item).mealName);
            downloadLayout.setVisibility(View.GONE);

            if (item.name.compareTo("water") != 0) {
                targetLayout.setVisibility(View.GONE);
            }
        } else if (item.category.compareTo("sport") == 0) {
            backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.bg_sport);
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            appBarLayout.setBackground(backgroundDrawable);

            // Only "run" and "walk" keep the target row among sports.
            if (item.name.compareTo("run") != 0 && item.name.compareTo("walk") != 0) {
                targetLayout.setVisibility(View.GONE);
            }
            perText.setText(((SportItem) item).note2);

            // The video path is the video directory, a slash, the item name and ".mp4". For an
            // item named x that gives "<videoDir>/x.mp4".
            String videoPath = HealthApplication.getVideoDir() + "/" + item.name + ".mp4";
            // A file already on disk counts as a finished download: the finish icon shows,
            // progress is full at 100%, and the button is disabled so it cannot start again.
            if (HealthApplication.fileExists(videoPath)) {
                backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.download_finish);
                downloadButton.setImageBitmap(backgroundBitmap);
                downloadingLayout.setVisibility(View.GONE);
                videoNameText.setText("下载完成");
                progressBar.setProgress(100);
                percentText.setText("100%");
                downloadButton.setEnabled(false);
            } else {
                // Pending downloads are keyed by category and name joined with no separator, so
                // "sport" plus "run" gives "sportrun". MyReceiver matches broadcasts against the
                // same key.
                FileDownloader.DownloadController dr = HealthApplication.pendingRequests.get(item.category + item.name);
                if (dr != null) {
                    // When isDownloading() returns true, the progress row is shown and the button is disabled.
                    // Otherwise the pre-download row returns with its own label and the button
                    // stays enabled.
                    if (dr.isDownloading()) {
                        predownloadLayout.setVisibility(View.GONE);
                        downloadingLayout.setVisibility(View.VISIBLE);
                        downloadButton.setEnabled(false);
                    } else {
                        videoNameText.setText("继续下载");
                        predownloadLayout.setVisibility(View.VISIBLE);
                        downloadingLayout.setVisibility(View.GONE);
                        downloadButton.setEnabled(true);
                    }
                } else {
                    downloadingLayout.setVisibility(View.GONE);
                    backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.download);
                    videoNameText.setText("下载视频");
                }
            }

        } else if (item.category.compareTo("rest") == 0) {
            backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.bg_rest);
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            appBarLayout.setBackground(backgroundDrawable);

            targetLayout.setVisibility(View.GONE);
            perText.setText("次");
            downloadLayout.setVisibility(View.GONE);
        } else if (item.category.compareTo("health") == 0) {
            backgroundBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.bg_health);
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            appBarLayout.setBackground(backgroundDrawable);

            targetLayout.setVisibility(View.GONE);
            perText.setText("次");
            downloadLayout.setVisibility(View.GONE);
        }

        mode = 0;

        // These name checks run after the category branch, so "walk", "run" and "yoga2" hide the
        // download row whatever the branch set.
        if (item.name.compareTo("walk") == 0) {
            isWalk = true;
            downloadLayout.setVisibility(View.GONE);
        }

        if (item.name.compareTo("run") == 0) {
            downloadLayout.setVisibility(View.GONE);
        }

        if (item.name.compareTo("yoga2") == 0) {
            downloadLayout.setVisibility(View.GONE);
        }

        // Sport items with id 2 or less keep the add/delete label. Higher sport ids hide it.
        if (item.category.compareTo("sport") == 0 && item.id > 2) {
            selectText.setVisibility(View.GONE);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar.setTitle(item.title);

        setupTouchListener();

        appIndexClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();

        downloadButton.setOnClickListener(new DownloadClickListener(this));

        // selected == 1 shows the delete style. Any other value shows the add style.
        if (item.selected == 1) {
            selectText.setText("删除");
            selectText.setTextColor(getResources().getColor(R.color.add_text_color));
            selectText.setBackgroundResource(R.drawable.bg_tv_delete);
        } else {
            selectText.setText("添加");
            selectText.setTextColor(getResources().getColor(R.color.white));
            selectText.setBackgroundResource(R.drawable.bg_tv_add);
        }

        selectText.setOnClickListener(new FavoriteToggleClickListener(this));

        FunctionRequest request = new FunctionRequest();
        // The id is 1000 + categoryIndex × 100 + item id. For example, sport (1) with item id 5
        // gives 1105. Ids stay distinct per category only while item ids are below 100.
        request.functionId = 1000 + categoryIndex * 100 + item.id;

        // The callback and error listener each hold this activity.
        ConnectManager.getInstance().pushLoginRecord(request, new ItemDetailResultCallback(this), new ItemDetailErrorListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new receiver is registered on every start and unregistered on stop. It feeds this
        // item's download progress into the bar.
        downloadReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prisafen.health.download");
        // On Android 13 (TIRAMISU) and later a runtime receiver must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching it. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Reads the "class" and "item_id" extras, with item_id defaulting to 0. It scans the matching
     * store in order and keeps the first item whose id matches. categoryIndex is set as soon as
     * the class matches, even when no id matches. If no class matches, both item and categoryIndex
     * are left as they were.
     */
    private void loadItem() {
        String className = getIntent().getStringExtra("class");
        int item_id = getIntent().getIntExtra("item_id", 0);
        if (className.compareTo("food") == 0) {
            ArrayList<FoodItem> foods = FoodCache.getInstance().getFoods();
            categoryIndex = 0;
            for (int i = 0; i < foods.size(); i++) {
                if (foods.get(i).id == item_id) {
                    item = foods.get(i);
                    return;
                }
            }
        } else if (className.compareTo("sport") == 0) {
            ArrayList<SportItem> sports = SportDao.getInstance().getSports();
            categoryIndex = 1;
            for (int i = 0; i < sports.size(); i++) {
                if (sports.get(i).id == item_id) {
                    item = sports.get(i);
                    return;
                }
            }
        } else if (className.compareTo("rest") == 0) {
            ArrayList<RestItem> rests = RestDao.getInstance().getRests();
            categoryIndex = 2;
            for (int i = 0; i < rests.size(); i++) {
                if (rests.get(i).id == item_id) {
                    item = rests.get(i);
                    return;
                }
            }
        } else if (className.compareTo("health") == 0) {
            ArrayList<HealthItem> items = HealthCache.getInstance().getHealthItems();
            categoryIndex = 3;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == item_id) {
                    item = items.get(i);
                    return;
                }
            }
        }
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

    public void setupTouchListener() {
        alarmTimeText.setOnTouchListener(new TimePickerTouchListener(this));
    }

    @Override
    public void onBackPressed() {
        Log.i("ItemDetailActivity", " --> onBackPressed");

        // Saving happens before super.onBackPressed, so the result is set before the activity
        // finishes.
        saveItem();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("ItemDetailActivity", " --> onDestroy");

        // Releases the decoded background, then clears the app bar background so the view no
        // longer points at the recycled drawable.
        HealthApplication.recycleDrawable(backgroundDrawable);
        HealthApplication.recycleBitmap(backgroundBitmap);

        appBarLayout.setBackgroundResource(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("ItemDetailActivity", " --> onKeyDown");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the alarm switch, target, alarm time and weekday buttons back into item. It then
     * updates the item, schedules its alarm from the new values and saves it to its category
     * store. This order lets the scheduler and the store see the edited fields.
     */
    private void saveItem() {
        if (alarmSwitch.isChecked()) {
            item.isAlarm = 1;
        } else {
            item.isAlarm = 0;
        }

        try {
            // Valid text such as "2.5" becomes 2.5f. The same field serves "run" and the
            // integer-shown targets.
            item.target = Float.parseFloat(targetEdit.getText().toString());
        } catch (NumberFormatException e) {
            // keep the previous target when the field is empty or not a number
        }

        item.alarmTime = alarmTimeText.getText().toString();
        // Each day button is written back as 1 when selected and 0 otherwise, so weekdays only
        // ever holds 0 or 1 after a save.
        for (int i = 0; i < 7; i++) {
            if (weekButtons[i].isSelected()) {
                item.weekdays[i] = 1;
            } else {
                item.weekdays[i] = 0;
            }
        }

        item.update();

        AlarmScheduler.scheduleAlarm(item);
        saveToManager();

        Intent intent = new Intent();
        intent.putExtra("back", "Back Data");
        // Result code 1 with a "back" extra. ItemFormatActivity also sets code 1 when its back key
        // is pressed.
        setResult(1, intent);
    }

    /**
     * Dispatches on the category string to the matching store. An item whose category matches none
     * of the four is not saved here.
     */
    public void saveToManager() {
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
        // Pairs with the registration in onStart, so each start creates and each stop releases
        // exactly one receiver.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Handles "com.prisafen.health.download" broadcasts. Progress is shown only for the download
     * whose name equals this item's category + key.
     */
    public class MyReceiver extends BroadcastReceiver {

        public MyReceiver() {
            Log.i("ItemDetailActivity", " --> --> MyReceiver Construct");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing percent reads as 0. Casting to int truncates, so 42.7 shows as 42 on the
            // bar and "42%" in the text.
            String name = intent.getStringExtra("download_name");
            float percent = intent.getFloatExtra("percent", 0.0f);
            if (name.compareTo(item.category + item.name) == 0) {
                progressBar.setProgress((int) percent);
                percentText.setText(String.format("%d%%", (int) percent));
            }
        }
    }
}
