package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.health.model.Item;

/**
 * Start page of one yoga exercise (extras "class" and "item_id", from the yoga list): picture,
 * introduction and plays so far, and a button that plays <videoDir>/<name>.mp4 in
 * PlayVideoActivity, resuming where the last play was left ("paused_msecs"). Without the video
 * the button opens the item detail screen, where it is downloaded.
 */
public class ActionSplashActivity extends AppCompatActivity {

    Item item;
    int pausedMsecs = 0;
    TextView countText;
    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_splash);
        StatusBarHelper.setStatusBarColor(this, R.color.yoga_hui);

        item = AlarmActivity.findItem(getIntent().getStringExtra("class"), getIntent().getIntExtra("item_id", 0));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle(item.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView image = (ImageView) findViewById(R.id.action_image);
        String imgPath = HealthApplication.getAssetDir() + "/Images/" + item.category + "_" + item.name + ".jpg";
        if (HealthApplication.fileExists(imgPath)) {
            image.setImageDrawable(Drawable.createFromPath(imgPath));
        } else {
            image.setImageResource(R.drawable.sport_yogayin);
        }
        ((TextView) findViewById(R.id.action_intro)).setText(item.details.introduction);
        countText = (TextView) findViewById(R.id.action_count);
        startButton = (Button) findViewById(R.id.action_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction();
            }
        });
        showState();
    }

    void startAction() {
        Intent intent;
        if (HealthApplication.fileExists(HealthApplication.getVideoDir() + "/" + item.name + ".mp4")) {
            intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("paused_msecs", pausedMsecs);
        } else {
            Toast.makeText(this, "请先下载视频", Toast.LENGTH_SHORT).show();
            intent = new Intent(this, ItemDetailActivity.class);
        }
        intent.putExtra("class", item.category);
        intent.putExtra("item_id", item.id);
        startActivityForResult(intent, 1);
    }

    void showState() {
        countText.setText("已完成 " + (int) item.finished + " 次");
        startButton.setText(pausedMsecs > 0 ? "继续练习" : "开始练习");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the player hands back where it stopped, 0 after a full play
        if (data != null && data.hasExtra("paused_msecs")) {
            pausedMsecs = data.getIntExtra("paused_msecs", 0);
        }
        showState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
