// Stand-in for MPAndroidChart v2.1.6, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A chart over x-indices: the left y axis with its labels and limit lines, the x labels from the
 * data's xVals, the data drawn by the subclass, and the description. It has no gestures and no
 * animation; the touch settings are accepted and ignored. The legend and the right axis only keep
 * their settings.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    /**
     * MPAndroidChart starts with the text "Description" here and draws it until it is changed;
     * this stub starts empty and so draws no description.
     */
    private String mDescription = "";
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area the data is drawn in, set on each draw. */
    protected final RectF mContent = new RectF();
    protected final float mDensity;
    private float mAxisMin;
    private float mAxisMax;

    /** The constructor a layout inflates it with. */
    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    /** Takes in changes to the data's entries; the next draw shows them. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        // This stub also redraws here; in MPAndroidChart notifyDataSetChanged only recalculates,
        // and the change shows after invalidate() is called.
        invalidate();
    }

    /** The largest value in the data (0 without data or entries). */
    public float getYMax() {
        return mData == null ? 0f : mData.getYMax();
    }

    /** The smallest value in the data (0 without data or entries). */
    public float getYMin() {
        return mData == null ? 0f : mData.getYMin();
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    /**
     * In MPAndroidChart this switches all touch handling, including value highlighting, on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, while MPAndroidChart shows its no-data text in the
        // view.
        if (mData == null) {
            return;
        }
        mAxisMin = mAxisLeft.getAxisMin(mData.getYMin());
        mAxisMax = mAxisLeft.getAxisMax(mData.getYMin(), mData.getYMax());
        if (mAxisMax <= mAxisMin) {
            mAxisMax = mAxisMin + 1f;
        }
        List<Float> yLabels = yLabelValues();
        float margin = 8f * mDensity;

        mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        float yLabelWidth = 0f;
        // The top label is centred on the top edge; keep room for its upper half.
        float top = getPaddingTop() + margin + mPaint.getTextSize() / 2f;
        if (mAxisLeft.isEnabled()) {
            for (float v : yLabels) {
                yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(yLabel(v)));
            }
            yLabelWidth += 4f * mDensity;
        }
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        float xLabelHeight = mXAxis.isEnabled() ? mPaint.getFontSpacing() : 0f;
        boolean xAtBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.set(getPaddingLeft() + margin + yLabelWidth,
                top + (xAtBottom ? 0f : xLabelHeight),
                getWidth() - getPaddingRight() - margin,
                getHeight() - getPaddingBottom() - margin - (xAtBottom ? xLabelHeight : 0f));
        if (mContent.width() <= 0f || mContent.height() <= 0f) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, yLabels);
        drawXAxis(canvas, xAtBottom);
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            drawLimitLine(canvas, line);
        }

        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        if (!mDescription.isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(9f * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - margin,
                    getHeight() - getPaddingBottom() - 2f * mDensity, mPaint);
        }
    }

    /** Draws the data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);

    /** Width of the room one x-index takes. */
    protected float xSlot() {
        return mContent.width() / Math.max(1, mData.getXVals().size());
    }

    /** The centre of an x-index. */
    protected float xPos(int xIndex) {
        return mContent.left + (xIndex + 0.5f) * xSlot();
    }

    protected float yPos(float value) {
        return mContent.bottom - (value - mAxisMin) / (mAxisMax - mAxisMin) * mContent.height();
    }

    /** The value at which bars start: 0, kept inside the axis range. */
    protected float yBase() {
        return Math.max(mAxisMin, Math.min(mAxisMax, 0f));
    }

    /** Writes an entry's value, through its set's formatter, centred above (x, y). */
    protected void drawValue(Canvas canvas, DataSet<?> set, int setIndex, Entry entry, float x, float y) {
        if (!set.isDrawValuesEnabled() || y < mContent.top || y > mContent.bottom) {
            return;
        }
        ValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(entry.getVal(), entry, setIndex, mViewPortHandler)
                : plain(entry.getVal());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(set.getValueTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - 2f * mDensity, mPaint);
    }

    /** Forced: labelCount values from min to max. Else: multiples of a round step inside the range. */
    private List<Float> yLabelValues() {
        List<Float> values = new ArrayList<>();
        int count = mAxisLeft.getLabelCount();
        if (mAxisLeft.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) {
                values.add(mAxisMin + i * (mAxisMax - mAxisMin) / (count - 1));
            }
            return values;
        }
        // MPAndroidChart rounds its step to one significant digit and moves to the next power of
        // ten only above 5, so steps of 3 or 4 times a power of ten can appear there but never
        // here.
        double raw = (mAxisMax - mAxisMin) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
        for (double v = Math.ceil(mAxisMin / step) * step; v <= mAxisMax + step * 1e-6; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private String yLabel(float value) {
        YAxisValueFormatter formatter = mAxisLeft.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, mAxisLeft) : plain(value);
    }

    private static String plain(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }

    private void drawYAxis(Canvas canvas, List<Float> labels) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        mPaint.setStrokeWidth(mDensity);
        mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        float textOffset = mPaint.getTextSize() / 3f;
        for (float v : labels) {
            float y = yPos(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(yLabel(v), mContent.left - 4f * mDensity, y + textOffset, mPaint);
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean xAtBottom) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        mPaint.setStrokeWidth(mDensity);
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, mPaint.measureText(label));
        }
        // Labels that would overlap are skipped, keeping every step-th one.
        int step = Math.max(1, (int) Math.ceil((widest + 4f * mDensity) / xSlot()));
        float y = xAtBottom ? mContent.bottom + mPaint.getFontSpacing() : mContent.top - mPaint.descent();
        for (int i = 0; i < labels.size(); i++) {
            float x = xPos(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (i % step == 0) {
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(labels.get(i), x, y - (xAtBottom ? mPaint.descent() : 0f), mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float lineY = xAtBottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
        }
    }

    private void drawLimitLine(Canvas canvas, LimitLine line) {
        float y = yPos(line.getLimit());
        if (y < mContent.top || y > mContent.bottom) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(line.getLineColor());
        mPaint.setStrokeWidth(line.getLineWidth() * mDensity);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (line.getLabel() != null && !line.getLabel().isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(line.getTextColor());
            mPaint.setTextSize(line.getTextSize() * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), mContent.right - 2f * mDensity, y - 2f * mDensity, mPaint);
        }
    }
}
