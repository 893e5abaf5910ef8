/*
 * LinearLayoutManager whose only change is refusing vertical scrolling, so vertical drags reach an
 * enclosing scroll container.
 */
package com.prisafen.health.Util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list for a RecyclerView inside a ScrollView. The list wraps all its rows and does not
 * scroll by itself, so the enclosing ScrollView does the scrolling.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
