package com.prisafen.health.chart;

import android.graphics.Color;

import com.prisafen.health.cache.RestRecord;
import com.prisafen.health.cache.HealthRecord;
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
    static boolean restMode;
    static int chartMode;
    static float referenceValue;
    static String unit = "";
    static String startTime;
    static String endTime;

    public static void styleChart(LineChart chart, LineData data, int viewColor)
    {
        // visual
        chart.setDrawBorders(false); // 图表边框
        chart.setDescription(""); // 图表描述
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0x70FFFFFF);

        // touch
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        // chart
        chart.setBackgroundColor(viewColor);
        chart.setData(data);

        // legend
        Legend legend = chart.getLegend();
        legend.c(false);
        legend.a(Legend.LegendPosition.ABOVE_CHART_CENTER);
        legend.a(Legend.LegendForm.CIRCLE);
        legend.c(6f);
        legend.a(Color.WHITE);

        // x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);

        xAxis.a(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.c(false);
        rightAxis.a(false);

        // y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.a(false);
        leftAxis.b(false);
        leftAxis.h();
        if (restMode) {
            switch (chartMode) {
                case 0:
                    leftAxis.d(10f);
                    leftAxis.c(6f);
                    leftAxis.a(1f);
                    leftAxis.a(5, true);
                    leftAxis.d(false);
                    break;
                case 1:
                    leftAxis.d(15f);
                    leftAxis.c(11f);
                    leftAxis.d(false);
                    leftAxis.a(5, true);
                    break;
                case 2:
                    leftAxis.d(24f);
                    leftAxis.c(20f);
                    leftAxis.a(5, true);
                    leftAxis.d(false);
                    break;
            }
            YAxisValueFormatter formatter = new HourAxisFormatter();
            leftAxis.a(formatter);
        }
        else {
            unit = "";
            switch (chartMode) {
                case 0:
                    unit = "kg";
                    referenceValue = 50f;
                    leftAxis.d(120f);
                    leftAxis.c(20f);
                    leftAxis.d(false);
                    leftAxis.a(5, true);
                    break;
                case 1:
                    unit = "cm";
                    referenceValue = 50f;
                    leftAxis.d(120f);
                    leftAxis.c(20f);
                    leftAxis.d(false);
                    leftAxis.a(5, true);
                    break;
                case 2:
                    unit = "次/分";
                    referenceValue = 60f;
                    leftAxis.d(80f);
                    leftAxis.c(40f);
                    leftAxis.d(false);
                    leftAxis.a(5, true);
                    break;
                case 3:
                    unit = "kpa";
                    referenceValue = 80f;
                    leftAxis.d(180f);
                    leftAxis.c(40f);
                    leftAxis.d(false);
                    leftAxis.a(5, true);
                    LimitLine limitLine3 = new LimitLine(120f, "标准线高");
                    limitLine3.b(Color.RED);
                    limitLine3.c(1f);
                    limitLine3.a(Color.argb(187, 243, 95, 85));
                    limitLine3.b(12f);
                    leftAxis.a(limitLine3);
                    break;
                case 4:
                    unit = "mmol/L";
                    referenceValue = 4f;
                    leftAxis.d(15f);
                    leftAxis.c(2f);
                    leftAxis.d(false);
                    leftAxis.a(5, true);
                    LimitLine limitLine1 = new LimitLine(8f, "标准线中");
                    limitLine1.b(Color.RED);
                    limitLine1.c(0.5f);
                    limitLine1.a(Color.argb(187, 243, 95, 85));
                    limitLine1.b(12f);
                    leftAxis.a(limitLine1);
                    LimitLine limitLine2 = new LimitLine(11f, "标准线高");
                    limitLine2.b(Color.RED);
                    limitLine2.c(0.5f);
                    limitLine2.a(Color.argb(187, 243, 95, 85));
                    limitLine2.b(12f);
                    leftAxis.a(limitLine2);
                    break;
            }
            YAxisValueFormatter unitFormatter = new UnitAxisFormatter();
            leftAxis.a(unitFormatter);
            if (chartMode > 1) {
                LimitLine referenceLine = new LimitLine(referenceValue, "标准线");
                referenceLine.b(Color.RED);
                referenceLine.c(0.5f);
                referenceLine.a(Color.argb(187, 243, 95, 85));
                referenceLine.b(12f);
                leftAxis.a(referenceLine);
            }
        }
    }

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
            ArrayList<String> xt = new ArrayList<String>();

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
                ArrayList<RestRecord> records = ChartBuilder.restStore.queryRecords(logicType, startTime, endTime);
                if(!records.isEmpty()){
                    outPosMax[0]+=1;
                    cdt=records.get(0).doneTime;
                    ar =cdt.split(" ");
                    car =ar[1].split(":");
                    cdh = Integer.parseInt(car[0]);
                    cdm = Integer.parseInt(car[1]);
                    value = Float.parseFloat(cdh+"."+cdm);
                    if(cdm<10)
                        value = Float.parseFloat(cdh+".0"+cdm);

                    values.add(new BarEntry(value, k));
                }
            }
        }
        else {
            restMode = false;

            curCal.set(Calendar.DAY_OF_MONTH, 1);
            labels = ChartBuilder.buildLabels(1, curCal, true);
            int curYear=curCal.get(Calendar.YEAR);
            int curMonth=curCal.get(Calendar.MONTH)+1;
            int dayNum = daysInMonth(curYear,curMonth);
            ArrayList<Integer> xi = new ArrayList<Integer>();

            for(int i=1; i<=dayNum; i++){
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
                endTime=startTime;

                Float value = 0f;
                ArrayList<HealthRecord> records = ChartBuilder.summaryStore.getRecords(logicType, endTime, endTime);
                if(records.isEmpty()){

                }else{
                    value=records.get(0).value;
                    values.add(new Entry(value, i-1));
                }
            }
        }


      LineDataSet set = new LineDataSet(values, "测试折线图");
      set.c(1.75f);
      set.b(3f);

      set.a(new DecimalValueFormatter());

      if (restMode) {
        set.e(Color.rgb(255, 150, 45));
        set.h(Color.rgb(255, 150, 45));
        set.a(Color.YELLOW);
        set.a(true);
        set.a(4f);
      } else {
        set.e(Color.rgb(243, 95, 85));
        set.h(Color.rgb(243, 95, 85));
        set.a(Color.RED);
        set.a(4f);
      }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set);

        LineData cd = new LineData(labels, dataSets);
        if (restMode) {
            cd.a(new TimeValueFormatter());
        }

        return cd;
    }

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
