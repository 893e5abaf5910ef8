/*
 * Formats chart point values with one digit after the point, so 62.47 becomes "62.5". It uses
 * String.format with the default locale.
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class DecimalValueFormatter implements ValueFormatter
{
    @Override
    public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format("%.1f", value);
    }
}
