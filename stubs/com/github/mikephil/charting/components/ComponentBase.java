// Stand-in for MPAndroidChart v2.1.6, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Settings shared by the legend, the axes and limit lines. */
public abstract class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        // MPAndroidChart clamps this to 6 to 24 dp; this stub keeps any size.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
