// Stand-in for MPAndroidChart v2.1.6, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A line per data set through its entries in x-index order, with a small circle on each. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = new ArrayList<>(set.getYVals());
            // MPAndroidChart does not sort: it joins entries in list order and expects them sorted
            // by x-index.
            entries.sort(Comparator.comparingInt(Entry::getXIndex));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(xPos(a.getXIndex()), yPos(a.getVal()), xPos(b.getXIndex()), yPos(b.getVal()), mPaint);
            }
            float radius = set.getCircleSize() * mDensity;
            for (Entry entry : entries) {
                float x = xPos(entry.getXIndex());
                float y = yPos(entry.getVal());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                drawValue(canvas, set, s, entry, x, y - radius);
            }
        }
    }
}
