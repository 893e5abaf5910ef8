package com.prisafen.health;

import com.android.volley.q;
import com.android.volley.v;

class MainErrorListener implements q.a_2{

    final MainActivity activity;

    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * a(v) is empty; activity is stored but never used.
     */
    @Override
    public void a(v volleyError) {

    }

}
