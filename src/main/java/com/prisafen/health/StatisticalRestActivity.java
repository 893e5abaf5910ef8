/*
 * Shows one rest item: it finds the RestItem named by the intent's "item_id" in the RestDao, puts
 * its title on the toolbar, draws a line chart for it and sends a request keyed by its id. Manual
 * entry, popup clicks and the network callbacks are handed to listener objects that receive this
 * activity, so they can reach package fields such as startTime and endTime, which span today. The
 * share popup, the options menu, the back-key result and QQ result forwarding work as in the
 * health statistics screen, except that every QQ share builds a new listener.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.chart.ChartHelper;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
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

public class StatisticalRestActivity extends AppCompatActivity implements View.OnClickListener {
    private View shareView;
    private ImageView weixinButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qqZoneButton;
    private ImageView friendButton;
    private LinearLayout shareLayout;
    private ImageView shareFriendImage;
    private TextView analyzeView;

    LineChart lineChart;
    Calendar calendar;
    int itemId;
    String itemClass;
    /**
     * The same object as currentItem, held through its Item supertype; the toolbar title is read
     * from it.
     */
    Item itemInfo;
    private Button addButton;
    /**
     * Static, so all instances share it; each onCreate reassigns it from RestDao.getInstance.
     */
    public static RestDao dataStore;
    LineData chartData;
    /**
     * Start and end of today, from 00:00:00 to 23:59:59, set in onCreate.
     */
    String startTime;
    String endTime;

    PopupWindow sharePopup;

    QQShareHelper qqHelper;

    WeiboHelper weiboHelper;

    public WXHelper weChatHelper;
    public RestItem currentItem;

    /**
     * Replaced on every QQ share, so it always carries the most recent path and key.
     */
    IUiListener qqListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_rest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        analyzeView = (TextView) findViewById(R.id.statistical_tv_analyze);
        StatusBarHelper.setStatusBarColor(this, R.color.rest_orange);

        // In this layout the line chart sits under the BarChart id.
        lineChart = (LineChart) findViewById(R.id.BarChart);
        addButton = (Button) findViewById(R.id.add_by_self);
        // Must be fetched before getRests is called below.
        dataStore = RestDao.getInstance();

        shareFriendImage = (ImageView) findViewById(R.id.statistical_share_firend);
        shareView = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
        shareLayout = (LinearLayout) findViewById(R.id.shart_layout);
        // Full screen width and wrapped height, unfocusable at first; setFocusable below turns
        // focus on, and the background plus outside touch let a tap outside dismiss it.
        sharePopup = new PopupWindow(shareView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        sharePopup.setBackgroundDrawable(new ColorDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setOnDismissListener(new RestPopupDismissListener(this));

        // Clicks on the share area are handed to a listener that holds this activity.
        shareLayout.setOnClickListener(new RestPopupClickListener(this));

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

        // Extras must be present; a missing "item_id" reads as 0.
        Bundle bundle = this.getIntent().getExtras();
        itemClass = bundle.getString("class");
        itemId = bundle.getInt("item_id");
        ArrayList<RestItem> items = dataStore.getRests();
        // The first RestItem whose id matches sets both references; with no match both stay null
        // and the title line fails, so the id must exist in the DAO.
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).id == itemId){
                currentItem = items.get(i);
                itemInfo = items.get(i);
                break;
            }
        }

        toolbar.setTitle(itemInfo.title);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Manual entry is handled by a listener that receives this activity.
        addButton.setOnClickListener(new RestTimeClickListener(this));

        String date = getTodayDate();
        // Today's date followed by 00:00:00 and 23:59:59 covers the whole day to the second.
        startTime = date + " 00:00:00";
        endTime = date + " 23:59:59";

        // One-element int array starting at 0, handed to the chart builder.
        int[] n = {0};
        // calendar has to be set before buildChartData, which receives it.
        calendar = Calendar.getInstance();

        chartData = ChartHelper.buildChartData(itemClass, itemId, calendar, n);
        ChartHelper.styleChart(lineChart, chartData, Color.rgb(255, 255, 255));
        // Here the data object, not the chart, recomputes its own bounds before the redraw.
        chartData.notifyDataChanged();
        lineChart.invalidate();

        FunctionRequest request = new FunctionRequest();
        // Rest items use function ids of 70 plus the item id, so id 2 sends 72; after the lookup,
        // currentItem.id equals itemId.
        request.functionId = 70 + currentItem.id;
        ConnectManager.getInstance().pushLoginRecord(request, new RestRequestCallback(this), new
                RestVolleyErrorListener(this));

    }

    /**
     * Hides the soft keyboard for the window that holds view; a detached view has no token and is
     * skipped, and exceptions are swallowed.
     */
    void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                inputMethodManager.hideSoftInputFromWindow(binder, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Formats the current system time as year-month-day with dashes in the default locale.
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
        boolean actionSucceed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation calls onBackPressed directly, so it bypasses onKeyDown and the
                // result set there.
                onBackPressed();
                break;

            case R.id.toolbar_setting:
                Intent intent = new Intent(this, ItemDetailActivity.class);
                intent.putExtra("class", currentItem.category);
                intent.putExtra("item_id", currentItem.id);
                // Request code 1; the result passes through onActivityResult, which forwards it
                // only when a QQ listener exists.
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
        // Only the hardware back key sets result code 1 with a "back" extra, before the superclass
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("StatisticalFoodActivity", " --> onKeyDown");
            Intent intent = new Intent();
            intent.putExtra("back", "Back Data");
            setResult(1, intent);
            Log.i("StatisticalRestActivity", "---> ---> ---> onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Every tap on a share icon first overwrites the same screenshot file in the external
        // directory.
        String path = HealthApplication.getExternalDir() + "/1.bmp";
        WeChatShare.saveBitmap(WeChatShare.captureScreen(this), path);
        switch (v.getId()){
            case R.id.statistical_btn_shareweixin:
                // The return value is discarded; the image is sent through LoginActivity.wxApi,
                // with false here and true for the friend button.
                WXHelper.getInstance(this);
                WeChatShare.shareImage(path, "桔子健康", "description description description",
                        "FENGJINGTITLE", false, LoginActivity.wxApi);
                break;
            case R.id.statistical_btn_shareweibo:
                WeiboHelper.getInstance(this);
                // When the registered flag is false, a toast asks for another share method and
                // nothing is shared.
                if(!WeiboHelper.registered) {
                    Toast.makeText(this,"您尚未安装微博，请选择其他方式分享",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Weibo gets a newly captured bitmap rather than the saved file.
                    WeiboShareUtil.share(true ,true ,false ,false ,false ,false,
                            LoginActivity.weiboShareApi, "桔子健康", com.prisafen.health.wxapi.WeChatShare.captureScreen(this), "", "", "", this);
                }
                break;
            case R.id.statistical_btn_shareqq:
                // QQ and Qzone use the same saved image and differ only in the key.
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
     * Gets the helper with the application context and attaches this activity before sharing.
     */
    private void shareToQQ(String path, String shareKey) {
        qqHelper = QQShareHelper.getInstance(getApplicationContext());
        qqHelper.setActivity(this);
        Log.i("QQHelper", "---------------------->qqShare2");

        // Each QQ share makes its own listener, with this call's path and key.
        qqListener = qqHelper.createAuthListener(path, shareKey);
        Log.i("QQHelper", "---------------------->qqShare3");
        // Starts the share with the same path and key that the new listener holds.
        qqHelper.shareImageAfterLogin(path, shareKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("QQHelper", "---------------------->onActivityResult");
        // Results reach Tencent only once a QQ share has created a listener.
        if (qqListener!=null){
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }
}
