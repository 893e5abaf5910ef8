package com.prisafen.health;

import com.android.volley.q;
import com.android.volley.v;

/**
 * a(v) is empty, so the background set in onClick stays after a failure.
 */
class SubmitFeedbackErrorListener implements q.a_2{

    final SubmitFeedbackClickListener parent;

    SubmitFeedbackErrorListener(SubmitFeedbackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(v volleyError) {

    }
}
