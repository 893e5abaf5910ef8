/*
 * Shows the weekly health report list and lets the user share a screenshot of it. A bottom popup
 * holds five share buttons that all route to this activity's onClick. That method saves a fresh
 * screen capture to a file, then hands it to WeChat, Weibo, QQ or Qzone. For QQ shares, the
 * listener made by shareToQq is kept so that onActivityResult can pass the result to Tencent. The
 * back key sets result 1 before the screen closes.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.prisafen.health.Breakfast.MyListView;
import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.adapter.ReportAdapter;
import com.prisafen.health.weibo.WeiboHelper;
import com.prisafen.health.weibo.WeiboShareUtil;
import com.prisafen.health.wxapi.WXHelper;
import com.prisafen.health.wxapi.WeChatShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class WeeklyReportActivity extends AppCompatActivity implements View.OnClickListener {
    private MyListView reportList;
    private ImageView shareFriendView;
    private View shareView;
    PopupWindow sharePopup;
    private LinearLayout shareLayout;
    private ImageView weixinButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qqZoneButton;
    private ImageView friendButton;
    QQShareHelper shareHelper;
    public WXHelper weixinHelper;
    WeiboHelper weiboHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        reportList = (MyListView) findViewById(R.id.week_report_list_view);
        toolbar.setTitle("健康周报");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareLayout = (LinearLayout) findViewById(R.id.shart_layout);
        shareFriendView = (ImageView) findViewById(R.id.statistical_share_firend);


        shareView = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
        // Full width and content height. The empty ColorDrawable background together with
        // setOutsideTouchable lets a tap outside close the popup, and setFocusable(true) lets the
        // back key close it too.
        sharePopup = new PopupWindow(shareView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        sharePopup.setBackgroundDrawable(new ColorDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Tapping the share row shows the popup at the bottom, as on the statistics screens.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });

        weixinButton = (ImageView) shareView.findViewById(R.id.statistical_btn_shareweixin);
        weiboButton = (ImageView) shareView.findViewById(R.id.statistical_btn_shareweibo);
        qqButton = (ImageView) shareView.findViewById(R.id.statistical_btn_shareqq);
        qqZoneButton = (ImageView) shareView.findViewById(R.id.statistical_btn_shareqqzone);
        friendButton = (ImageView) shareView.findViewById(R.id.statistical_btn_share_firend);

        // All five buttons share one handler, which switches on the view id.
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

        // The report rows come entirely from ReportAdapter, which is given only this activity.
        ReportAdapter reportAdapter = new ReportAdapter(this);
        reportList.setAdapter(reportAdapter);
    }

    @Override
    public void onClick(View v) {
        // Every tap, even one on an id the switch ignores, first captures the screen and writes it
        // to "1.bmp" in the external directory, overwriting the previous file. The WeChat and QQ
        // branches share that file.
        String externalStoragePath = HealthApplication.getExternalDir();
        final String reportPath = externalStoragePath + "/1.bmp";
        WeChatShare.saveBitmap(WeChatShare.captureScreen(this), reportPath);

        switch (v.getId()) {
            case R.id.statistical_btn_shareweixin:
                // The two WeChat buttons pass the same file and texts and differ only in the
                // boolean: false here and true for the friend button.
                WXHelper.getInstance(this);
                WeChatShare.shareImage(reportPath, "桔子健康", "description description description", "FENGJINGTITLE", false,LoginActivity.wxApi);
                break;
            case R.id.statistical_btn_shareweibo:
                WeiboHelper.getInstance(this);
                // When WeiboHelper reports it is not registered, a toast is shown and nothing is
                // shared. Weibo gets a new capture bitmap, not the saved file.
                if(!WeiboHelper.registered){
                    Toast.makeText(this, "您尚未安装微博，请选择其他方式分享",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                WeiboShareUtil.share(true, true, false, false, false, false, LoginActivity.weiboShareApi, "桔子健康", WeChatShare.captureScreen(this),"", "", "",this);
                break;
            case R.id.statistical_btn_shareqq:
                Log.i("QQHelper","---------------------->createInstance1"+getApplicationContext());
                // QQ and Qzone take the same path and differ only in the share-type key.
                shareToQq(reportPath,QQShareHelper.shareImageToQQKey);
                break;
            case R.id.statistical_btn_shareqqzone:
                shareToQq(reportPath,QQShareHelper.shareImageToQzoneKey);
                break;
            case R.id.statistical_btn_share_firend:
                WXHelper.getInstance(this);
                WeChatShare.shareImage(reportPath, "桔子健康", "description description description", "FENGJINGTITLE", true,LoginActivity.wxApi);
                break;
            default:
                break;
        }
    }
    /**
     * Stays null until the first QQ or Qzone share; each later share replaces it.
     */
    IUiListener qqListener;
    /**
     * Each QQ share makes its own qqListener, with this call's path and share type.
     */
    private void shareToQq(String path,String shareType){
        // The helper is obtained from the application context and then bound to this activity. The
        // listener is stored before shareImageAfterLogin runs, so a result that comes back through
        // onActivityResult finds it.
        shareHelper =QQShareHelper.getInstance(getApplicationContext());
        shareHelper.setActivity(this);
        Log.i("QQHelper","---------------------->qqShare2");
        qqListener = shareHelper.createAuthListener(path,shareType);
        Log.i("QQHelper","---------------------->qqShare3");
        shareHelper.shareImageAfterLogin(path,shareType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("QQHelper","---------------------->onActivityResult");
        // Results are passed to Tencent only after a QQ share has made a listener; other results
        // go only to the superclass.
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button goes through onBackPressed, which does not pass through onKeyDown,
                // so it closes without the result that the back key sets.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key sets result code 1 with a "back" extra before the default handling
            // closes the screen; the return value is still the superclass's.
            Intent intent = new Intent();
            intent.putExtra("back", "Back Data");
            setResult(1, intent);
            Log.i("CheckInFoodActivity", "---> ---> ---> onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }
}
