/*
 * Runs MainActivity work posted as messages: code 187 refreshes step stats and code 255 requests
 * news.
 */
package com.prisafen.health;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler{

    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 187:
                // Without a step sensor the 187 message is ignored.
                if (activity.hasStepSensor) {
                    activity.refreshStats();
                }
                break;
            case 255:
                // Falls through into default, which only breaks.
                activity.requestNews();
            default:
                break;
        }
    }

}
