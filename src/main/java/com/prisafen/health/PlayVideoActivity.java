/*
 * Plays a locally stored video for a food, sport, rest or health item named by the launching
 * intent, resuming a few seconds before a position the caller passes in. onCreate first runs
 * loadVideoItem, which resolves the intent's class and id into an Item from the matching cache.
 * startPlayback then builds the file path from that item's name. On back, the current position is
 * returned as paused_msecs, the same extra read at start, so a caller can pass it back in to
 * resume.
 */
package com.prisafen.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;

import java.util.ArrayList;

public class PlayVideoActivity extends Activity {
    private String itemClass;
    private int itemId;
    /**
     * Milliseconds; filled from the intent in loadVideoItem and overwritten with the current
     * position on back.
     */
    private int pausedMsecs = 0;

    VideoView videoView;
    String recordTime;
    Item videoItem;

    ImageView defaultScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);
        videoView = (VideoView)findViewById(R.id.video_view);
        defaultScreen = (ImageView)findViewById(R.id.playvideo_defaultscreen);
        defaultScreen.setOnClickListener(new PlayVideoCloseListener(this));
        loadVideoItem();
        startPlayback();
    }

    public void startPlayback() {
        /* 获取当前时间 */
        recordTime = AlarmScheduler.getNowTime();
        MediaController m = new MediaController(this);
        videoView.setMediaController(m);
        /* 加载对应的视频记录 */
        videoView.setVideoPath(HealthApplication.getVideoDir()+"/"+videoItem.name+".mp4");

        /* 前退三秒 */
        pausedMsecs -= 3000;
        if(pausedMsecs < 0)
            pausedMsecs = 0;
        videoView.seekTo(pausedMsecs);

        videoView.start();
        /* 播放结束监听 */
        videoView.setOnCompletionListener(new PlayVideoCompletionListener(this));
    }


    void returnPausedPosition(){
        pausedMsecs = videoView.getCurrentPosition();
        Intent intent = new Intent();
        intent.putExtra("paused_msecs", pausedMsecs);
        Log.i("stopPlay", "----> -----> mPauseMsecs:" + pausedMsecs);
        // The result code is RESULT_CANCELED even though the intent carries the position, so a
        // caller must read the extra regardless of the code.
        setResult(RESULT_CANCELED, intent);
    }

    @Override
    public void onBackPressed() {
        /* 记录返回时的点，再跳回去 */
        returnPausedPosition();

        super.onBackPressed();
    }

    private void loadVideoItem(){
        // The class extra must be present, since a null here throws on the first compareTo.
        itemClass = getIntent().getStringExtra("class");
        itemId = getIntent().getIntExtra("item_id", 0);
        pausedMsecs = getIntent().getIntExtra("paused_msecs", 0);
        Log.i("analyzeObject", "----> -----> mPauseMsecs:" + pausedMsecs);

        // compareTo returning 0 means an exact string match. Each branch takes the first item with
        // that id and returns; an unknown class or id leaves videoItem null.
        if(itemClass.compareTo("food") == 0){
            ArrayList<FoodItem> foodList = FoodCache.getInstance().getFoods();
            for(int i=0; i<foodList.size(); ++i)
                if(foodList.get(i).id == itemId) {
                    videoItem = foodList.get(i);
                    break;
                }
            return;
        }

        if(itemClass.compareTo("sport") == 0){
            ArrayList<SportItem> sportList = SportDao.getInstance().getSports();
            for(int i=0; i<sportList.size(); ++i)
                if(sportList.get(i).id == itemId) {
                    videoItem = sportList.get(i);
                    break;
                }
            return;
        }

        if(itemClass.compareTo("rest") == 0){
            ArrayList<RestItem> restList = RestDao.getInstance().getRests();
            for(int i=0; i<restList.size(); ++i)
                if(restList.get(i).id == itemId) {
                    videoItem = restList.get(i);
                    break;
                }
            return;
        }

        if(itemClass.compareTo("health") == 0){
            ArrayList<HealthItem> healthList = HealthCache.getInstance().getHealthItems();
            for(int i=0; i<healthList.size(); ++i)
                if(healthList.get(i).id == itemId) {
                    videoItem = healthList.get(i);
                    break;
                }
            return;
        }
    }
}
