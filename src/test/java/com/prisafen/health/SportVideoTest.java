/*
 * Robolectric tests follow a sport video from the yoga list through the splash screen and the
 * item's download row to the player. They also check resume position, completion counting, the
 * wifi rule, a failed download and a download reporting only to the screen that started it.
 * Downloads come from the local server given by TestSupport.server(), and the health.video system
 * property points the app there. Robolectric does not deliver activity results itself. So next()
 * keeps the last request in started and builds the target activity, and the test hands each result
 * back with receiveResult under that intent.
 */
package com.prisafen.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisafen.health.Yoga.YogaVideoActivity;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Issue 5: yoga list, sport video download from the app server stand-in, and the player. */
@RunWith(RobolectricTestRunner.class)
public class SportVideoTest {

    /** Points the app's video host setting at the app server stand-in, under path. */
    static void videoHost(String path) {
        // For example, "novideo/" makes every download fail.
        System.setProperty("health.video", TestSupport.server().url() + path);
    }

    static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reports a connected wifi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Holds only the most recent request taken by next(). It is overwritten on every call.
     */
    static IntentForResult started;

    /** Builds the activity that from started for result (request 1). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    static ItemDetailActivity detail(int sportId) {
        // "class" and "item_id" choose which sport item the detail screen shows.
        Intent intent = new Intent().putExtra("class", "sport").putExtra("item_id", sportId);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
    }

    @Test
    public void yogaVideoIsDownloadedThenPlayedResumedAndCounted() {
        // Selecting index 2 puts the yoga entry, named "yoga2", on the home grid.
        SportDao.getInstance().getSports().get(2).selected = 1;   // yoga on the home grid
        wifiOn();
        videoHost("");
        MainActivity main = HomeTest.home();
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            if ("yoga2".equals(((Item) grid.getAdapter().getItem(i)).name)) grid.performItemClick(null, i, i);
        }
        YogaVideoActivity yoga = next(main, YogaVideoActivity.class);
        ListView list = (ListView) yoga.findViewById(R.id.yoga_video);
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ActionSplashActivity splash = TestSupport.startNext(ActionSplashActivity.class);
        assertEquals("阴瑜伽，每个体式保持较长时间，放松筋膜。", text(splash, R.id.action_intro));

        // no video yet: the start button leads to the item's download row
        splash.findViewById(R.id.action_start).performClick();
        ItemDetailActivity detail = next(splash, ItemDetailActivity.class);
        assertEquals("下载视频", text(detail, R.id.itemdetail_tv_videoname));
        detail.findViewById(R.id.itemdetail_btn_download).performClick();
        assertTrue(detail.findViewById(R.id.itemdetail_layout_downloading).isShown());
        // The download runs off the main thread, so the looper is run until the label shows that
        // it has finished.
        TestSupport.idleUntil(() -> "下载完成".equals(text(detail, R.id.itemdetail_tv_videoname)));
        assertEquals(100, ((ProgressBar) detail.findViewById(R.id.itemdetail_pbar_download)).getProgress());
        assertEquals("100%", text(detail, R.id.precent_video_down));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // A finished download leaves no request in the application's pending queue.
        assertTrue(HealthApplication.pendingRequests.isEmpty());
        String video = HealthApplication.getVideoDir() + "/yogayin.mp4";
        // The saved video must match, byte for byte, the file the server serves from the stubs
        // directory.
        assertArrayEquals(readAll("stubs/server/files/health/video/sport/yogayin.mp4"), readAll(video));
        detail.onBackPressed();
        // Back finishes the detail screen, and its result goes to the splash screen as the answer
        // to the request that opened it.
        shadowOf(splash).receiveResult(started.intent, 1, shadowOf(detail).getResultIntent());

        // played, stopped at 20 s, then resumed 3 s earlier
        splash.findViewById(R.id.action_start).performClick();
        PlayVideoActivity play = next(splash, PlayVideoActivity.class);
        ShadowVideoView player = shadowOf(play.videoView);
        assertEquals(video, player.getVideoPath());
        assertTrue(play.videoView.isPlaying());
        // After a stop at 20000 ms, the next play must start 3000 ms earlier, at 17000.
        play.videoView.seekTo(20000);
        play.findViewById(R.id.playvideo_defaultscreen).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(play).getResultCode());
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(play).getResultIntent());
        assertEquals("继续练习", ((Button) splash.findViewById(R.id.action_start)).getText().toString());
        splash.findViewById(R.id.action_start).performClick();
        play = next(splash, PlayVideoActivity.class);
        assertEquals(17000, play.videoView.getCurrentPosition());

        // played to the end: one more play today, and a sport record
        shadowOf(play.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(play).getResultIntent());
        assertEquals("开始练习", ((Button) splash.findViewById(R.id.action_start)).getText().toString());
        assertEquals("已完成 1 次", text(splash, R.id.action_count));
        assertEquals(1, SportDao.getInstance().getFinished(3), 0);
        // A wide date range makes sure the new record for sport 3 is found, whatever the current
        // date.
        assertEquals(1, SportDao.getInstance().querySportRecords(3, "2000-01-01", "2999-01-01").size());

        // the yoga list's gear opens the yoga item's settings
        shadowOf(yoga).clickMenuItem(R.id.toolbar_setting);
        assertEquals(ItemDetailActivity.class.getName(),
                shadowOf(yoga).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadNeedsWifiAndAFailedOneCanBeResumed() {
        videoHost("novideo/");   // the host answers 404
        ItemDetailActivity detail = detail(4);
        detail.findViewById(R.id.itemdetail_btn_download).performClick();
        // Without wifi the download is refused before any request is queued.
        assertEquals("Sorry，当前未连接wifi，不能下载！", ShadowToast.getTextOfLatestToast());
        assertTrue(HealthApplication.pendingRequests.isEmpty());

        wifiOn();
        detail.findViewById(R.id.itemdetail_btn_download).performClick();
        // With wifi the request reaches the server, and the failure sets the label that offers to
        // resume.
        TestSupport.idleUntil(() -> "继续下载".equals(text(detail, R.id.itemdetail_tv_videoname)));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // After the failure the button is enabled again, the progress row is hidden, and no
        // partial video file is left.
        assertTrue(detail.findViewById(R.id.itemdetail_btn_download).isEnabled());
        assertFalse(detail.findViewById(R.id.itemdetail_layout_downloading).isShown());
        assertFalse(HealthApplication.fileExists(HealthApplication.getVideoDir() + "/yoga_sleep.mp4"));
        // the screen opened again offers to go on
        assertEquals("继续下载", text(detail(4), R.id.itemdetail_tv_videoname));
    }

    @Test
    public void aDownloadLeftRunningReportsOnlyToItsOwnScreen() {
        wifiOn();
        videoHost("novideo/");
        ItemDetailActivity first = detail(4);
        first.findViewById(R.id.itemdetail_btn_download).performClick();
        // The second screen shows another item and exists before the first download's answer
        // arrives.
        ItemDetailActivity other = detail(5);   // opened before the answer comes
        TestSupport.idleUntil(() -> "继续下载".equals(text(first, R.id.itemdetail_tv_videoname)));
        // Only the first screen changes when its download fails; the other keeps its default
        // label.
        assertEquals("下载视频", text(other, R.id.itemdetail_tv_videoname));
    }

    static byte[] readAll(String path) {
        // Any IOException becomes an AssertionError, so callers need no throws clause.
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
