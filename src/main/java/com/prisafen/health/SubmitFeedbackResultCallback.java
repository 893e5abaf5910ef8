/*
 * Handles the response to a feedback upload; a toast confirms the upload when the result code is
 * OK.
 */
package com.prisafen.health;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class SubmitFeedbackResultCallback implements ResultListener{

    final SubmitFeedbackClickListener parent;

    SubmitFeedbackResultCallback(SubmitFeedbackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(BaseResponse t) {
        NormalResponse response = (NormalResponse) t;
        if (response.getResultCode() == BaseResponse.ResultCode.OK) {
            parent.activity.showToast("反馈消息已发送成功!谢谢支持");
        }
        // This runs for every result code, so the send button's background is restored even when
        // the server rejects the feedback.
        parent.activity.sendButton.setBackgroundResource(R.drawable.bg_tv_delete);
    }

}
