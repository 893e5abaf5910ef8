/*
 * Shows one health measurement item: it finds the item named by the launching intent's "item_id"
 * in the shared HealthCache, fills in today's value and a line chart, and lets the user save, page
 * months and share a screenshot. onCreate must call initViews before any view field is used, and
 * must resolve currentItem before the toolbar title and the options menu read it. Save, month
 * paging, popup clicks and the network callbacks are handed to listener objects that receive this
 * activity, so they can reach fields such as currentValueEdit, calendar, titleView and chartData.
 * The share icons route back to onClick, and QQ results come back through onActivityResult.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.HealthCache.HealthRecord;
import com.prisafen.health.chart.ChartHelper;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.weibo.WeiboHelper;
import com.prisafen.health.weibo.WeiboShareUtil;
import com.prisafen.health.wxapi.WXHelper;
import com.prisafen.health.wxapi.WeChatShare;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StatisticalHealthActivity extends AppCompatActivity implements View.OnClickListener{
    private View shareView;
    private ImageView weixinButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qqZoneButton;
    private ImageView friendButton;
    private LinearLayout shareLayout;
    private ImageView shareFriendImage;
    private TextView unitView;
    LineChart lineChart;
    TextView titleView;
    Calendar calendar;
    /**
     * Today's value for the item: the first record found for today at 20:00, or 50.0 when there is
     * none; the distance-to-goal text is computed from it.
     */
    float currentValue;
    /**
     * Read from the "item_id" extra; it selects the cached item, the unit and the function id sent
     * to the server.
     */
    int itemId = 0;
    String itemClass;
    /**
     * Unit suffix chosen from itemId; ids outside 0 to 4 leave it null.
     */
    String unit;
    private Button okButton;
    /**
     * Today's date as yyyy-MM-dd, used to build the record lookup timestamp.
     */
    String currentDate;
    TextView maxTextView, lowTextView, goalTextView;
    EditText currentValueEdit;
    LineData chartData;

    PopupWindow sharePopup;
    boolean ready = false;

    QQShareHelper qqHelper;

    WeiboHelper weiboHelper;

    public WXHelper weChatHelper;
    public HealthItem currentItem;
    /**
     * Shared HealthCache instance; it supplies both the item list and today's record.
     */
    public HealthCache dataStore;

    /**
     * Created on the first QQ share and then kept; onActivityResult forwards results to Tencent
     * only once it exists.
     */
    IUiListener qqListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens for the value field, so
        // the chart keeps its size.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_statistical_health);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarHelper.setStatusBarColor(this,R.color.run_splash_color);


        // The cache must be fetched before the item lookup and the record query below.
        dataStore = HealthCache.getInstance();

        // Binds the chart, value field, labels and OK button; every later use of those fields
        // depends on this call running first.
        initViews();

        shareFriendImage = (ImageView) findViewById(R.id.statistical_share_firend);
        shareView = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
        shareLayout = (LinearLayout) findViewById(R.id.shart_layout);
        // Full screen width and wrapped height; the trailing false makes it unfocusable here, and
        // setFocusable below then turns focus on.
        sharePopup = new PopupWindow(shareView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // With a background set and outside touches enabled, a tap outside the popup dismisses it.
        sharePopup.setBackgroundDrawable(new ColorDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setOnDismissListener(new HealthPopupDismissListener(this));

        // Clicks on the share area are handed to a listener that holds this activity.
        shareLayout.setOnClickListener(new HealthPopupClickListener(this));

        weixinButton = (ImageView)shareView.findViewById(R.id.statistical_btn_shareweixin);
        weiboButton = (ImageView)shareView.findViewById(R.id.statistical_btn_shareweibo);
        qqButton = (ImageView)shareView.findViewById(R.id.statistical_btn_shareqq);
        qqZoneButton = (ImageView)shareView.findViewById(R.id.statistical_btn_shareqqzone);
        friendButton = (ImageView)shareView.findViewById(R.id.statistical_btn_share_firend);
        // All five share icons live in the popup view and report to onClick, which tells them
        // apart by view id.
        weixinButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);

        weixinButton.setImageResource(R.drawable.btn_cilck_share_item_weixin);
        weiboButton.setImageResource(R.drawable.btn_cilck_share_item_weibo);
        qqButton.setImageResource(R.drawable.btn_cilck_share_item_qq);
        friendButton.setImageResource(R.drawable.btn_cilck_share_item_pengyouquan);
        qqZoneButton.setImageResource(R.drawable.btn_cilck_share_item_qq_zone);


        calendar = Calendar.getInstance();
        // The launcher must supply extras; getInt returns 0 when "item_id" is absent, which
        // selects the first unit case.
        Bundle bundle = this.getIntent().getExtras();
        itemClass = bundle.getString("class");
        itemId = bundle.getInt("item_id");

        ArrayList<HealthItem> items = dataStore.getHealthItems();
        // Linear search for the cached item whose id equals itemId, and the first match wins; if
        // none matches, currentItem stays null and the title line below fails, so the id must
        // exist in the cache.
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).id == itemId){
                currentItem = items.get(i);
                break;
            }
        }

        toolbar.setTitle(currentItem.title);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Maps the item id to its display unit; for example, id 0 gives kg and id 4 gives mmol/L.
        switch (itemId) {
            case 0:
                unit = "kg";
                break;
            case 1:
                unit = "cm";
                break;
            case 2:
                unit = "次/分";
                break;
            case 3:
                unit = "kpa";
                break;
            case 4:
                unit = "mmol/L";
                break;
        }
        unitView.setText(unit);
        currentDate = getTodayDate();
        // Both range bounds are the same timestamp, today at 20:00:00, so the lookup targets that
        // single instant.
        ArrayList<HealthRecord> records = dataStore.getRecords(itemId, currentDate + " 20:00:00", currentDate +
                " 20:00:00");
        // With no record for today the value falls back to 50.0, the same base the goal text
        // subtracts below, so a fresh item shows a distance of 0.0.
        if (records.isEmpty()) {
            currentValueEdit.setText("50.0");
            currentValue = 50.0f;
        } else {
            // If several records come back, only the first is used.
            currentValue = records.get(0).value;
            currentValueEdit.setText(currentValue + "");
        }
        okButton.setOnClickListener(new HealthSaveClickListener(this));

        titleView = (TextView) findViewById(R.id.title);
        // The header shows the year and month held by calendar; the paging listeners below receive
        // this activity and can reach both calendar and titleView.
        titleView.setText(DateFormat.format("yyyy年MMM", calendar));
        findViewById(R.id.previous).setOnClickListener(new HealthPrevMonthClickListener(this));
        findViewById(R.id.next).setOnClickListener(new HealthNextMonthClickListener(this));

        // One-element int array starting at 0, passed into the chart builder.
        int[] n = {0};

        // Builds the chart data from itemClass, itemId and the current calendar.
        chartData = ChartHelper.buildChartData(itemClass, itemId, calendar, n);
        ChartHelper.styleChart(lineChart, chartData, Color.rgb(255, 255, 255));
        // After styling assigns the data, the chart has to recompute its ranges and redraw;
        // getYMax and getYMin below read those recomputed ranges.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();

        maxTextView.setText(lineChart.getYMax() + unit);
        lowTextView.setText(lineChart.getYMin() + unit);
        // Distance to goal is currentValue minus 50.0, computed as a double; a value of 65.5 shows
        // 15.5 followed by the unit.
        goalTextView.setText((currentValue - 50.0) + unit);

        FunctionRequest request = new FunctionRequest();
        // Health items use function ids of 80 plus the item id, so item 3 sends 83.
        request.functionId = 80 + itemId;
        // Sent last in onCreate; the success and error callbacks each receive this activity.
        ConnectManager.getInstance().pushLoginRecord(request, new HealthRequestCallback(this), new
                HealthVolleyErrorListener(this));

    }
    /**
     * Looks up the views that onCreate fills later; it sets no text and no listeners.
     */
    void initViews() {
        lineChart = (LineChart) findViewById(R.id.LineChart);
        unitView = (TextView)findViewById(R.id.unit_health);
        currentValueEdit = (EditText)findViewById(R.id.current_health_text);
        lowTextView = (TextView)findViewById(R.id.low_text_view);
        maxTextView = (TextView)findViewById(R.id.max_text_view);
        goalTextView = (TextView)findViewById(R.id.distance_goal_text_view);
        okButton = (Button) findViewById(R.id.statisticalhealth_btn_ok);
    }

    /**
     * Formats the current system time as year-month-day with dashes in the default locale,
     * building a new formatter on every call.
     */
    public String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String dateString = formatter.format(curDate);
        return dateString;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; any other item returns the superclass result.
        boolean actionSucceed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation calls onBackPressed directly, so it bypasses onKeyDown and does
                // not set the result that the back key sets.
                onBackPressed();
                break;

            case R.id.toolbar_setting:
                Intent intent = new Intent(this, ItemDetailActivity.class);
                intent.putExtra("class", currentItem.category);
                intent.putExtra("item_id", currentItem.id);
                // Opens the item's detail screen with request code 1; its result also arrives in
                // onActivityResult, which acts on it only when a QQ listener exists.
                startActivityForResult(intent, 1);
                break;

            default:
                actionSucceed = super.onOptionsItemSelected(item);
                break;
        }

        return actionSucceed;
    }

    /**
     * 按返回键时向调用方设置返回结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the hardware back key sets result code 1 with a "back" extra; the result is set
        // before the superclass handles the key, because it has to be in place before the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("StatisticalFoodActivity", " --> onKeyDown");
            Intent intent = new Intent();
            intent.putExtra("back", "Back Data");
            setResult(1, intent);
            Log.i("StatisticalHealth", "---> ---> ---> onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Every tap on a share icon first saves a fresh screenshot to the same file in the
        // external directory, overwriting the previous one, before any target is chosen.
        String path = HealthApplication.getExternalDir() + "/1.bmp";
        WeChatShare.saveBitmap(WeChatShare.captureScreen(this), path);
        switch (v.getId()) {
            case R.id.statistical_btn_shareweixin:
                // The return value is discarded; the image is sent through LoginActivity.wxApi.
                WXHelper.getInstance(this);
                // This is the same call as the friend button's except for the boolean argument,
                // which is false here and true there.
                WeChatShare.shareImage(path, "桔子健康", "description description description",
                        "FENGJINGTITLE", false, LoginActivity.wxApi);
                break;
            case R.id.statistical_btn_shareweibo:
                WeiboHelper.getInstance(this);
                // The registered flag is read after getInstance; when it is false, a toast asks
                // for another share method and nothing is shared.
                if (!WeiboHelper.registered) {
                    Toast.makeText(this, "您尚未安装微博，请选择其他方式分享", Toast.LENGTH_SHORT).show();
                } else {
                    // Weibo gets a newly captured bitmap rather than the saved file.
                    WeiboShareUtil.share(true, true, false, false, false, false,
                            LoginActivity.weiboShareApi, "桔子健康", com.prisafen.health.wxapi.WeChatShare.captureScreen(this), "", "", "", this);
                }
                break;
            case R.id.statistical_btn_shareqq:
                // QQ and Qzone share the same saved image path and differ only in the key passed
                // on.
                shareToQQ(path, QQShareHelper.shareImageToQQKey);
                break;
            case R.id.statistical_btn_shareqqzone:
                shareToQQ(path, QQShareHelper.shareImageToQzoneKey);
                break;
            case R.id.statistical_btn_share_firend:
                WXHelper.getInstance(this);
                WeChatShare.shareImage(path, "桔子健康", "description description description",
                        "FENGJINGTITLE", true, LoginActivity.wxApi);
                break;
        }

    }

    /**
     * Gets the helper with the application context, attaches this activity to it, then asks it to
     * share the image under shareKey.
     */
    private void shareToQQ(String path, String shareKey) {
        qqHelper = QQShareHelper.getInstance(getApplicationContext());
        qqHelper.setActivity(this);
        Log.i("QQHelper", "---------------------->qqShare2");

        // The listener is created only once per activity, so later shares keep the path and key of
        // the first QQ share in it, even when shareKey switches between QQ and Qzone.
        if (qqListener == null)
            qqListener = qqHelper.createAuthListener(path, shareKey);
        Log.i("QQHelper", "---------------------->qqShare3");
        // Called on every share with this call's path and key, whether or not the listener was
        // just created.
        qqHelper.shareImageAfterLogin(path, shareKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("QQHelper", "---------------------->onActivityResult");
        // Results reach Tencent only after a QQ share has created the listener; before that,
        // nothing is forwarded, including results from the detail screen.
        if (qqListener!=null){
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }
}
