/*
 * Formats Y-axis labels as integers truncated toward zero, so 7.9 shows as "7"; used for walk
 * charts.
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

final class AxisLabelFormatter implements YAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, YAxis axis) {
        return ((int) value) + "";
    }
}
