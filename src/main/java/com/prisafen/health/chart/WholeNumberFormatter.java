/*
 * Shows Y-axis values as integers truncated toward zero, so 11.5 reads "11"; used for food charts.
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

final class WholeNumberFormatter implements YAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, YAxis axis) {
        return ((int) value) + "";
    }
}
