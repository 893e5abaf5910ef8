/*
 * Starts a video download for the item shown in ItemDetailActivity when the button is clicked. It
 * does so only with Wi-Fi connected and no download running, and it hands progress and results to
 * DownloadCallback.
 */
package com.prisafen.health;

import android.view.View;
import android.widget.Toast;

import com.prisafen.health.Util.NetroidHolder;

class DownloadClickListener implements View.OnClickListener{

    final ItemDetailActivity activity;

    DownloadClickListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!HealthApplication.isWifiConnected()) {
            Toast.makeText(activity, "Sorry，当前未连接wifi，不能下载！",
                    Toast.LENGTH_LONG).show();
        } else if (activity.mode != 2) {
            activity.mode = 2;
            activity.predownloadLayout.setVisibility(View.GONE);
            activity.downloadingLayout.setVisibility(View.VISIBLE);
            ItemDetailActivity.pendingName = activity.item.name;
            // For a name such as "yoga" the file is the video directory plus "/yoga.mp4".
            String video_path = HealthApplication.getVideoDir() + "/" + activity.item.name + ".mp4";
            // The system property health.video can point the video host elsewhere (e.g. a local server).
            String url = System.getProperty("health.video", "http://www.videohost.example/") + "health/video/sport/" + activity.item.name + ".mp4";

            activity.downloadRequest = NetroidHolder.request(video_path, url, new DownloadCallback(this));
            // This is the same category plus name key that DownloadCallback removes on success.
            HealthApplication.pendingRequests.put(activity.item.category + activity.item.name, activity.downloadRequest);
            // The button stays disabled until DownloadCallback.onError enables it again.
            activity.downloadButton.setEnabled(false);
        }
    }

}
