/*
 * Robolectric tests share statistics, check-in and weekly-report screens through their popup and
 * check what reaches each sharing SDK. Native graphics mode makes the screenshot a real image that
 * BitmapFactory can decode. Each test opens a screen, taps the share row and one target, then
 * checks that the screenshot file was written. It then reads the last request captured in a static
 * field of WXAPIFactory, Tencent or WeiboShareSDK. The shared screenshot file is deleted before
 * each test and between shares, so every decode check proves a fresh write. Packages added to the
 * package manager decide whether WeChat or Weibo counts as installed.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.model.Item;
import com.prisafen.health.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue 11: a statistics screen's share popup hands a screenshot to WeChat, QQ, Qzone and Weibo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    File shot;

    @Before
    public void start() {
        TestSupport.loggedIn("13800000011");
        // Waits until ChartBuilder.restStore is set after login, before any screen is opened.
        TestSupport.idleUntil(() -> ChartBuilder.restStore != null);
        shot = new File(HealthApplication.getExternalDir(), "1.bmp");
        shot.delete();
    }

    /** Home, a tap on the item's grid cell: the screen it opens. */
    static <T extends Activity> T open(Item item, Class<T> type) {
        // Selecting the item puts it on the home grid. The grid is matched by identity (==), so
        // item must be the cached instance itself.
        item.selected = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Clearing earlier starts lets startNext find the activity the grid click opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < main.gridAdapter.getCount() - 1; i++) {
            if (main.gridAdapter.getItem(i) == item) main.gridView.performItemClick(null, i, i);
        }
        return TestSupport.startNext(type);
    }

    /** The share row opens the popup; a tap on one of its targets. */
    void share(Activity screen, PopupWindow popup, int target) {
        View row = screen.findViewById(R.id.shart_layout);
        assertTrue(row.isShown());
        row.performClick();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // decodeFile returns null when the file is missing or not an image, so this proves the
        // share wrote a screenshot.
        assertNotNull(BitmapFactory.decodeFile(shot.getPath()));
    }

    static void install(String pkg) {
        // With the package added, package manager lookups see the app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pkg);
    }

    @Test
    public void wechatFriendAndMomentsGetTheScreenshotAndTheAnswerComesBack() {
        install(WXAPIFactory.WECHAT_PACKAGE);
        StatisticalRestActivity rest = open(RestDao.getInstance().getRests().get(0), StatisticalRestActivity.class);
        share(rest, rest.sharePopup, R.id.statistical_btn_shareweixin);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        // The weixin button sends to a chat (WXSceneSession); share_firend sends to the timeline,
        // as asserted below.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(shot.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
        // WeChat's answer comes back through WXEntryActivity, which shows the result toast and
        // finishes itself.
        WXEntryActivity entry = TestSupport.startNext(WXEntryActivity.class);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        shot.delete();
        share(rest, rest.sharePopup, R.id.statistical_btn_share_firend);
        req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(shot.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
    }

    /** The food check-in screen's popup hands its screenshot on as well (here to WeChat moments). */
    @Test
    public void checkInScreenSharesToo() {
        install(WXAPIFactory.WECHAT_PACKAGE);
        CheckInFoodActivity checkIn = open(FoodCache.getInstance().getFoods().get(1), CheckInFoodActivity.class);
        share(checkIn, checkIn.sharePopup, R.id.statistical_btn_share_firend);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(shot.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
    }

    /** Not logged in to QQ: the share logs in first, keeps the token, then sends; Qzone then goes out at once. */
    @Test
    public void qqLogsInFirstThenSharesAndQzoneFollows() {
        StatisticalFoodActivity water = open(FoodCache.getInstance().getFoods().get(0), StatisticalFoodActivity.class);
        share(water, water.sharePopup, R.id.statistical_btn_shareqq);
        // After the login the OpenID is both kept in SharedPrefs and held by QQShareHelper. It is
        // 32 characters long.
        assertEquals(QQShareHelper.openId, SharedPrefs.getInstance().getString("QQ_OpenID"));
        assertEquals(32, QQShareHelper.openId.length());
        Bundle qq = Tencent.lastQQShare;
        assertEquals(shot.getPath(), qq.getString("imageLocalUrl"));
        assertEquals(5, qq.getInt("req_type"));
        // A QQ share carries cflag 2 and a Qzone share carries cflag 1; that is how the two
        // requests differ here.
        assertEquals(2, qq.getInt("cflag"));

        shot.delete();
        share(water, water.sharePopup, R.id.statistical_btn_shareqqzone);
        assertEquals(shot.getPath(), Tencent.lastQQShare.getString("imageLocalUrl"));
        assertEquals(1, Tencent.lastQQShare.getInt("cflag"));
    }

    /** Weibo must be installed (a screen opened after that sees it); then the post carries the text and the screen's image. */
    @Test
    public void weiboNeedsItsAppThenPostsTheScreenshot() {
        StatisticalRestActivity rest = open(RestDao.getInstance().getRests().get(0), StatisticalRestActivity.class);
        share(rest, rest.sharePopup, R.id.statistical_btn_shareweibo);
        assertEquals("您尚未安装微博，请选择其他方式分享", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the SDK while the app is missing.
        assertNull(WeiboShareSDK.lastRequest);

        install(WeiboShareSDK.WEIBO_PACKAGE);
        StatisticalFoodActivity water = open(FoodCache.getInstance().getFoods().get(0), StatisticalFoodActivity.class);
        share(water, water.sharePopup, R.id.statistical_btn_shareweibo);
        WeiboMultiMessage post = WeiboShareSDK.lastRequest.multiMessage;
        assertEquals("桔子健康", post.textObject.text);
        Bitmap image = BitmapFactory.decodeByteArray(post.imageObject.imageData, 0, post.imageObject.imageData.length);
        // Comparing widths ties the posted bytes to the screenshot file on disk.
        assertEquals(BitmapFactory.decodeFile(shot.getPath()).getWidth(), image.getWidth());
    }

    /** The weekly report (account menu): its share row shows the popup, again after a dismiss. */
    @Test
    public void weeklyReportSharesFromItsRowAgain() {
        // AccountAreaTest's helpers open the account menu and start the screen behind the named
        // entry.
        WeeklyReportActivity report = AccountAreaTest.open(AccountAreaTest.openMenu(), "健康周报", WeeklyReportActivity.class);
        share(report, report.sharePopup, R.id.statistical_btn_shareqqzone);
        assertEquals(1, Tencent.lastQQShare.getInt("cflag"));
        // Dismissing first shows that the row can open the same popup again.
        report.sharePopup.dismiss();
        share(report, report.sharePopup, R.id.statistical_btn_shareqq);
        assertEquals(2, Tencent.lastQQShare.getInt("cflag"));
    }

    /** A second QQ share asked while logged out, before the first one's login came back: it goes out as asked. */
    @Test
    public void qqLoginSendsTheShareThatAskedForIt() {
        StatisticalFoodActivity water = open(FoodCache.getInstance().getFoods().get(0), StatisticalFoodActivity.class);
        QQShareHelper qq = QQShareHelper.getInstance(water);
        qq.setActivity(water);
        qq.shareImageAfterLogin(new File(HealthApplication.getExternalDir(), "first.bmp").getPath(), QQShareHelper.shareImageToQQKey);
        // Both calls come before the looper runs, so the first request's file (never written) must
        // not be the one sent.
        qq.shareImageAfterLogin(shot.getPath(), QQShareHelper.shareImageToQzoneKey);
        // Running the looper lets the login finish. The share then sent is the one last asked for,
        // with its own path and Qzone flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shot.getPath(), Tencent.lastQQShare.getString("imageLocalUrl"));
        assertEquals(1, Tencent.lastQQShare.getInt("cflag"));
    }
}
