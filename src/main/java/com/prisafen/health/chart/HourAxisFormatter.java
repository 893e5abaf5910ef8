/*
 * Turns left-axis values into whole-hour labels by dropping the fraction, so 7.0 and 7.9 both read
 * "7:00".
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

final class HourAxisFormatter implements YAxisValueFormatter
{
  @Override
  public String getFormattedValue(float value, YAxis axis) {
    return (int)value + ":00";
  }
}
