/*
 * Returns an empty string for every bar value, so no numbers appear above bars; ChartBuilder
 * applies it to all data it builds.
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class EmptyValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "";
    }
}
