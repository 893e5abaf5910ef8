/*
 * Labels left-axis values by appending ChartHelper.unit as it stands at draw time, so 60.0 with
 * "kg" gives "60.0kg".
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

final class UnitAxisFormatter implements YAxisValueFormatter
{
  @Override
  public String getFormattedValue(float value, YAxis axis) {
    return value + ChartHelper.unit;
  }
}
