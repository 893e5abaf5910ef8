/*
 * Netroid listener for one video download started by DownloadClickListener, writing each outcome
 * back into ItemDetailActivity fields. Mode is set to 2 when a download starts, 3 when it succeeds
 * and 1 after an error. On success the pendingRequests entry keyed by category plus name is
 * dropped. Progress leaves this class only as broadcasts.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

class DownloadCallback extends Listener<Void>{

    final DownloadClickListener parent;

    DownloadCallback(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        // Acts only while mode is still 2; once onError has set it to 1 or onSuccess to 3, nothing
        // changes here.
        if (parent.activity.mode == 2) {
            Toast.makeText(HealthApplication.getAppContext(), "下载完成",
                    Toast.LENGTH_LONG).show();
            parent.activity.mode = 3;
            parent.activity.percentText.setText("100%");
        }
    }

    @Override
    public void onSuccess(Void aVoid) {
        HealthApplication.pendingRequests.remove(parent.activity.item.category + parent.activity.item.name);
        Toast.makeText(HealthApplication.getAppContext(), "下载成功",
                Toast.LENGTH_LONG).show();
        parent.activity.mode = 3;
        parent.activity.percentText.setText("100%");

        HealthApplication.pendingRequests.remove(parent.activity.item.category + parent.activity.item.name);
        // Switches back to the pre-download layout, which now shows the finished image and label.
        parent.activity.predownloadLayout.setVisibility(View.VISIBLE);
        parent.activity.downloadingLayout.setVisibility(View.GONE);
        parent.activity.backgroundBitmap = HealthApplication.decodeRawBitmap(parent.activity, R.drawable.download_finish);
        parent.activity.downloadButton.setImageBitmap(parent.activity.backgroundBitmap);
        parent.activity.videoNameText.setText("下载完成");
    }

    @Override
    public void onError(NetroidError volleyError) {
        // The toast text depends on whether Wi-Fi is gone, but the recovery below is the same in
        // both cases.
        if(!HealthApplication.isWifiConnected()){
            Toast.makeText(HealthApplication.getAppContext(), "Wifi已经断开，下载中断",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(HealthApplication.getAppContext(), "下载失败",
                    Toast.LENGTH_LONG).show();
        }

        // Re-enables the button that DownloadClickListener disabled, and mode 1 lets the next
        // click start the download again.
        parent.activity.downloadButton.setEnabled(true);
        parent.activity.videoNameText.setText("继续下载");
        parent.activity.predownloadLayout.setVisibility(View.VISIBLE);
        parent.activity.downloadingLayout.setVisibility(View.GONE);
        parent.activity.mode = 1;
    }

    @Override
    public void onProgressChange(long total, long downloaded) {
        Intent intent = new Intent();
        intent.setAction("com.prisafen.health.download");
        // Receivers match on the same category plus name key that pendingRequests uses.
        intent.putExtra("download_name", parent.activity.item.category + parent.activity.item.name);
        // Float division gives a percentage, e.g. 512 of 2048 bytes gives 25.0; a total of 0
        // yields NaN or Infinity rather than an exception.
        intent.putExtra("percent", (float) downloaded / total * 100.0f);
        parent.activity.sendBroadcast(intent);
    }

}
