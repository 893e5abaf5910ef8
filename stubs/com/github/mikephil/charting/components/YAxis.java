// Stand-in for MPAndroidChart v2.1.6, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * A value axis. Its range is the data's unless setAxisMinValue / setAxisMaxValue fix an end; while
 * startAtZero is on (the default) the range also takes in 0.
 */
public class YAxis extends AxisBase {
    private float mCustomMin = Float.NaN;
    private float mCustomMax = Float.NaN;
    private boolean mStartAtZero = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private YAxisValueFormatter mValueFormatter;

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /** force: labels exactly at min, max and evenly between; else at rounded steps inside the range. */
    public void setLabelCount(int count, boolean force) {
        // MPAndroidChart also caps the count at 25; this stub sets only the lower bound.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** Null until a formatter is set; the chart then prints the value itself. */
    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** The lower end of the axis for data whose values run from dataMin to dataMax. */
    public float getAxisMin(float dataMin) {
        if (!Float.isNaN(mCustomMin)) {
            return mCustomMin;
        }
        // MPAndroidChart leaves room below the smallest value when startAtZero is off, 10% by
        // default; this stub leaves none.
        return mStartAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /**
     * The upper end of the axis for data whose values run from dataMin to dataMax. Unless fixed, it
     * leaves a tenth of the range free above the largest value.
     */
    public float getAxisMax(float dataMin, float dataMax) {
        if (!Float.isNaN(mCustomMax)) {
            return mCustomMax;
        }
        float max = mStartAtZero ? Math.max(0f, dataMax) : dataMax;
        return max + (max - getAxisMin(dataMin)) * 0.1f;
    }
}
