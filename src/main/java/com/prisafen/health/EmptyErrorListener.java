package com.prisafen.health;

import com.android.volley.q;
import com.android.volley.v;

/**
 * Its a(v) is empty; the owner is stored but never read.
 */
class EmptyErrorListener implements q.a_2{

    final DatabaseHelper owner;

    EmptyErrorListener(DatabaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(v volleyError) {
    }

}
