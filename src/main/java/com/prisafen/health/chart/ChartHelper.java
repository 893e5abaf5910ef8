/*
 * Turns cached health and rest records into MPAndroidChart line data, then styles the chart for
 * the kind of data shown. buildChartData must run first. It stores restMode and chartMode in
 * static fields, and styleChart reads them to pick the Y range, limit lines and axis formatter. In
 * rest mode each point is one day's first record time, packed into a float as hour.minute and
 * shown again as a clock time by TimeValueFormatter. Otherwise each point is one day's value in
 * the month of the given Calendar, and UnitAxisFormatter labels the axis with the shared unit
 * field.
 */
package com.prisafen.health.chart;

import android.graphics.Color;

import com.prisafen.health.cache.RestDao.RestRecord;
import com.prisafen.health.cache.HealthCache.HealthRecord;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class ChartHelper {
    /**
     * Set by buildChartData, true only when dataType is "rest". styleChart then uses hour-based
     * axes instead of unit-based ones.
     */
    static boolean restMode;
    /**
     * The logicType of the last buildChartData call. It selects the record kind queried and, in
     * styleChart, the axis case (0–2 in rest mode, 0–4 otherwise).
     */
    static int chartMode;
    /**
     * Y position of the "标准线" limit line. It is drawn only when chartMode is above 1, and when
     * chartMode matches no case it keeps the value from the previous call.
     */
    static float referenceValue;
    /**
     * Shared with UnitAxisFormatter, which appends it to every left-axis label when the label is
     * drawn. It therefore holds the unit set by the most recent styleChart call.
     */
    static String unit = "";
    /**
     * Query bounds for the day being processed in buildChartData's loops. Because they are static,
     * they still hold the last day queried after a call returns.
     */
    static String startTime;
    static String endTime;

    /**
     * Applies fixed look and axis settings to chart and attaches data. Call it after
     * buildChartData for that same data, because the axis branch depends on the restMode and
     * chartMode that call left behind.
     */
    public static void styleChart(LineChart chart, LineData data, int viewColor)
    {
        // visual
        chart.setDrawBorders(false); // 图表边框
        chart.setDescription(""); // 图表描述
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0x70FFFFFF);

        // touch
        chart.setTouchEnabled(false);
        // With touch, dragging and scaling all off, the fixed axis ranges set below are always
        // what the user sees.
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        // chart
        chart.setBackgroundColor(viewColor);
        chart.setData(data);

        // legend
        Legend legend = chart.getLegend();
        // The legend is hidden, so the style settings after this line only show if it is enabled
        // again.
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.WHITE);

        // x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is drawn.
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        // y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Limit lines are cleared first because the axis object stays with the chart. Without
        // this, each restyle would stack new lines on top of those from earlier calls.
        leftAxis.removeAllLimitLines();
        // In rest mode each range spans four hours with 5 forced labels at whole hours. For
        // example, case 0 gives 6, 7, 8, 9 and 10, shown as "6:00" to "10:00" by
        // HourAxisFormatter. A chartMode outside 0–2 keeps whatever range the axis already had.
        if (restMode) {
            switch (chartMode) {
                case 0:
                    leftAxis.setAxisMaxValue(10f);
                    leftAxis.setAxisMinValue(6f);
                    leftAxis.setLabelCount(5, true);
                    leftAxis.setStartAtZero(false);
                    break;
                case 1:
                    leftAxis.setAxisMaxValue(15f);
                    leftAxis.setAxisMinValue(11f);
                    leftAxis.setStartAtZero(false);
                    leftAxis.setLabelCount(5, true);
                    break;
                case 2:
                    leftAxis.setAxisMaxValue(24f);
                    leftAxis.setAxisMinValue(20f);
                    leftAxis.setLabelCount(5, true);
                    leftAxis.setStartAtZero(false);
                    break;
            }
            YAxisValueFormatter formatter = new HourAxisFormatter();
            leftAxis.setValueFormatter(formatter);
        }
        else {
            // unit is reset first so that a chartMode matching no case shows bare values instead
            // of the previous chart's unit.
            unit = "";
            switch (chartMode) {
                case 0:
                    unit = "kg";
                    referenceValue = 50f;
                    leftAxis.setAxisMaxValue(120f);
                    leftAxis.setAxisMinValue(20f);
                    leftAxis.setStartAtZero(false);
                    leftAxis.setLabelCount(5, true);
                    break;
                case 1:
                    unit = "cm";
                    referenceValue = 50f;
                    leftAxis.setAxisMaxValue(120f);
                    leftAxis.setAxisMinValue(20f);
                    leftAxis.setStartAtZero(false);
                    leftAxis.setLabelCount(5, true);
                    break;
                case 2:
                    unit = "次/分";
                    referenceValue = 60f;
                    leftAxis.setAxisMaxValue(80f);
                    leftAxis.setAxisMinValue(40f);
                    leftAxis.setStartAtZero(false);
                    leftAxis.setLabelCount(5, true);
                    break;
                case 3:
                    unit = "kpa";
                    referenceValue = 80f;
                    leftAxis.setAxisMaxValue(180f);
                    leftAxis.setAxisMinValue(40f);
                    leftAxis.setStartAtZero(false);
                    leftAxis.setLabelCount(5, true);
                    // Case 3 draws this line at 120 plus the reference line at 80 added further
                    // down, so it shows two marks.
                    LimitLine limitLine3 = new LimitLine(120f, "标准线高");
                    limitLine3.setLineColor(Color.RED);
                    limitLine3.setLineWidth(1f);
                    limitLine3.setTextColor(Color.argb(187, 243, 95, 85));
                    limitLine3.setTextSize(12f);
                    leftAxis.addLimitLine(limitLine3);
                    break;
                case 4:
                    unit = "mmol/L";
                    referenceValue = 4f;
                    leftAxis.setAxisMaxValue(15f);
                    leftAxis.setAxisMinValue(2f);
                    leftAxis.setStartAtZero(false);
                    leftAxis.setLabelCount(5, true);
                    // Case 4 ends up with three lines: 8 and 11 from here, plus the reference line
                    // at 4.
                    LimitLine limitLine1 = new LimitLine(8f, "标准线中");
                    limitLine1.setLineColor(Color.RED);
                    limitLine1.setLineWidth(0.5f);
                    limitLine1.setTextColor(Color.argb(187, 243, 95, 85));
                    limitLine1.setTextSize(12f);
                    leftAxis.addLimitLine(limitLine1);
                    LimitLine limitLine2 = new LimitLine(11f, "标准线高");
                    limitLine2.setLineColor(Color.RED);
                    limitLine2.setLineWidth(0.5f);
                    limitLine2.setTextColor(Color.argb(187, 243, 95, 85));
                    limitLine2.setTextSize(12f);
                    leftAxis.addLimitLine(limitLine2);
                    break;
            }
            YAxisValueFormatter unitFormatter = new UnitAxisFormatter();
            leftAxis.setValueFormatter(unitFormatter);
            // Only cases 2, 3 and 4 get the reference line. Cases 0 and 1 set referenceValue to 50
            // but draw no line.
            if (chartMode > 1) {
                LimitLine referenceLine = new LimitLine(referenceValue, "标准线");
                referenceLine.setLineColor(Color.RED);
                referenceLine.setLineWidth(0.5f);
                referenceLine.setTextColor(Color.argb(187, 243, 95, 85));
                referenceLine.setTextSize(12f);
                leftAxis.addLimitLine(referenceLine);
            }
        }
    }

    /**
     * Builds a single-set LineData and records chart state. A dataType of exactly "rest" queries
     * ChartBuilder.restStore for each of the last ChartBuilder.dayCount days; any other value
     * queries ChartBuilder.healthStore for each day of curCal's month. outPosMax needs at least
     * one slot: outPosMax[0] is reset to 0 and, in rest mode only, counts the days that had a
     * record. Days without records add no entry, so the line skips over them.
     */
    public static LineData buildChartData(String dataType, int logicType, Calendar curCal, int[] outPosMax)
    {
        chartMode = logicType;
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Entry> values = new ArrayList<Entry>();

        outPosMax[0] = 0;
        restMode = false;

        if(dataType.compareTo("rest") == 0){
            restMode = true;

            labels = ChartBuilder.buildLabels(0, null, false);

            // i counts days back from today (0 is today) while k counts down, so after the
            // decrement k is the x index. With dayCount 7, today gets index 6 and six days ago
            // gets index 0.
            int i=0;
            int k=ChartBuilder.dayCount;
            while(k>=1) {
                startTime = ChartBuilder.getDateDaysAgo(i)+" 00:00:00";
                endTime = ChartBuilder.getDateDaysAgo(i)+" 23:59:59";
                ++i;
                --k;

                Float value = 0f;
                String cdt,ar[],car[];
                int cdh,cdm;
                // The bounds cover 00:00:00 to 23:59:59 of the day i days back, and only the first
                // record returned is plotted.
                ArrayList<RestRecord> records = ChartBuilder.restStore.queryRecords(logicType, startTime, endTime);
                if(!records.isEmpty()){
                    outPosMax[0]+=1;
                    cdt=records.get(0).doneTime;
                    // doneTime must hold a space followed by "hour:minute…". The time is packed
                    // into a float as hour plus minutes/100, so "22:30" becomes "22.30", which
                    // parses to 22.3.
                    ar =cdt.split(" ");
                    car =ar[1].split(":");
                    cdh = Integer.parseInt(car[0]);
                    cdm = Integer.parseInt(car[1]);
                    value = Float.parseFloat(cdh+"."+cdm);
                    // Minutes under 10 need a leading zero, otherwise 22:05 would parse as "22.5"
                    // and read back as 22:50. With the zero the value is 22.05, which
                    // TimeValueFormatter turns back into "22:05".
                    if(cdm<10)
                        value = Float.parseFloat(cdh+".0"+cdm);

                    // Days run from today back, so each earlier day goes in front to keep x ascending.
                    values.add(0, new BarEntry(value, k));
                }
            }
        }
        else {
            restMode = false;

            // Moves the caller's Calendar to day 1 of its month, and the caller still sees that
            // change after return. buildLabels receives the Calendar in that state.
            curCal.set(Calendar.DAY_OF_MONTH, 1);
            labels = ChartBuilder.buildLabels(1, curCal, true);
            int curYear=curCal.get(Calendar.YEAR);
            int curMonth=curCal.get(Calendar.MONTH)+1;
            // Calendar.MONTH is zero-based, hence the +1 above, because daysInMonth expects a
            // month from 1 to 12.
            int dayNum = daysInMonth(curYear,curMonth);

            for(int i=1; i<=dayNum; i++){
                // Builds "year-MM-dd 20:00:00" with a zero-padded month and day. For example,
                // month 3 and day 5 give "-03-05".
                if(curMonth<10){
                    if(i<10)
                        startTime=curYear+"-0"+curMonth+"-0"+i+" 20:00:00";
                    else
                        startTime=curYear+"-0"+curMonth+"-"+i+" 20:00:00";
                }else{
                    if(i<10)
                        startTime=curYear+"-"+curMonth+"-0"+i+" 20:00:00";
                    else
                        startTime=curYear+"-"+curMonth+"-"+i+" 20:00:00";
                }
                // Start and end are the same instant, and getRecords receives endTime for both
                // bounds. So it is asked for records at exactly 20:00:00 of that day.
                endTime=startTime;

                Float value = 0f;
                ArrayList<HealthRecord> records = ChartBuilder.healthStore.getRecords(logicType, endTime, endTime);
                if(records.isEmpty()){

                }else{
                    value=records.get(0).value;
                    // The x index is day minus 1, so day 1 sits at x 0 and the last day at
                    // dayNum-1.
                    values.add(new Entry(value, i-1));
                }
            }
        }


      // The set label would appear only in the legend, which styleChart hides.
      LineDataSet set = new LineDataSet(values, "测试折线图");
      set.setLineWidth(1.75f);
      set.setCircleSize(3f);

      // Shows point values with one decimal. For rest data this is replaced at the LineData level
      // below.
      set.setValueFormatter(new DecimalValueFormatter());

      if (restMode) {
        set.setColor(Color.rgb(255, 150, 45));
        set.setCircleColor(Color.rgb(255, 150, 45));
        set.setHighLightColor(Color.YELLOW);
        // Only rest mode turns point labels on explicitly; the other branch leaves the library
        // default.
        set.setDrawValues(true);
        set.setValueTextSize(4f);
      } else {
        set.setColor(Color.rgb(243, 95, 85));
        set.setCircleColor(Color.rgb(243, 95, 85));
        set.setHighLightColor(Color.RED);
        set.setValueTextSize(4f);
      }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set);

        LineData cd = new LineData(labels, dataSets);
        if (restMode) {
            // LineData.setValueFormatter applies to every set it holds. This replaces the decimal
            // formatter so that rest points read as clock times such as "22:05".
            cd.setValueFormatter(new TimeValueFormatter());
        }

        return cd;
    }

    /**
     * Returns the number of days in a 1-based month using the Gregorian leap rule. February gives
     * 28 for 1900 (divisible by 100 but not 400) and 29 for 2000. Months outside 1–12 fall through
     * to 30.
     */
    public static int daysInMonth(int year, int month) {
        int daysInMonth = 30;
        if (month == 2) {
            boolean isLeapYear = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
            daysInMonth = isLeapYear ? 29 : 28;
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            daysInMonth = 31;
        }
        return daysInMonth;
    }
}
