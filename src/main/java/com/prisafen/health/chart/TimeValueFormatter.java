/*
 * Reverses the rest-data hour.minute packing: the integer part is the hour and the two decimals
 * are the minutes. So 22.05 gives "22:05" and 22.3 gives "22:30".
 */
package com.prisafen.health.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class TimeValueFormatter implements ValueFormatter
{
  @Override
  public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
    int intv = (int)value;
    // Rounding absorbs float error, since 22.05f times 100 is slightly below 2205.
    int fra = Math.round(value*100 - intv*100);
    String tiv="";

    if(fra<10)
      tiv=intv+":0"+fra;
    else
      tiv=intv+":"+fra;

    return tiv;
  }
}
