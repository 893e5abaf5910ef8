/*
 * Sends the text typed on the feedback screen to the server through ConnectManager. It tags the
 * text with today's date, the category given at construction and the channel id.
 * SubmitFeedbackResultCallback then reports the outcome.
 */
package com.prisafen.health;

import android.view.View;

import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.e.request.FeedbackRequest;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.net.LoginInfoHolder;

class SubmitFeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    final String category;

    SubmitFeedbackClickListener(FeedbackActivity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // This background is set on every click; SubmitFeedbackResultCallback switches the send
        // button back.
        view.setBackgroundResource(R.drawable.bg_tv_add);
        // Only empty text is refused; text made only of whitespace is still sent.
        if (activity.feedbackInput.getText().toString().isEmpty()) {
            activity
                    .showToast("尚未填写反馈意见, 不能提交");
        } else {
            FeedbackRequest feedbackRequest = new FeedbackRequest();
            feedbackRequest.feedText = activity.feedbackInput.getText()
                    .toString();
            feedbackRequest.submitTime = ChartBuilder.getTodayDate();
            // The constructor's category goes into the androidModel field.
            feedbackRequest.androidModel = category;
            feedbackRequest.channelId = LoginInfoHolder.getChannelId();
            ConnectManager.getInstance().pushFeed(feedbackRequest,
                    new SubmitFeedbackResultCallback(this),
                    new SubmitFeedbackErrorListener(this));
        }
    }
}
