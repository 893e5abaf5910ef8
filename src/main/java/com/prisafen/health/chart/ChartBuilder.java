/*
 * Builds MPAndroidChart bar data and styling for health statistics. It covers walking steps by
 * hour, week or month, plus weekly food, sport and rest values. Past days come from the store
 * singletons; some of today's figures come from live store state. init must run first, to bind the
 * stores and work out how far into the week today is. buildChartData fills the x labels through
 * buildLabels and queries one day at a time, using date strings from getDateDaysAgo. It records
 * the chart kind in the static chartType, which setupChart reads, so setupChart must follow the
 * matching buildChartData call.
 */
package com.prisafen.health.chart;

import android.graphics.Color;

import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChartBuilder {

    /**
     * Bound by init. buildChartData dereferences sportStore at once, so calling it before init
     * throws NullPointerException.
     */
    public static FoodCache foodStore;
    public static SportDao sportStore;
    public static RestDao restStore;
    public static HealthCache healthStore;

    /**
     * Scratch date strings overwritten on each per-day query. rangeStart holds the lower bound;
     * dateKey holds the upper bound or the single-day key.
     */
    static String rangeStart;
    static String dateKey;
    /**
     * Days elapsed in the current Monday-based week, today included: 1 on Monday through 7 on
     * Sunday. It sets how many bars a weekly chart can get.
     */
    static int dayCount;

    static ArrayList<SportDao.WalkData> walkRecords;

    /**
     * Chart kind from the last buildChartData call: 0 none, 1 food, 2 sport, 3 rest, 4 walk.
     * setupChart reads it to style the left axis.
     */
    static int chartType = 0;
    /**
     * Summed from past walk records in the weekly and monthly walk charts. It is only ever added
     * to here, so it grows across calls.
     */
    public static int walkTotal = 0;

    /**
     * Example: on Sunday DAY_OF_WEEK is 1, so getTodayWeekIndex gives 0 and dayCount becomes 7. On
     * Wednesday it gives 3, which stays as is.
     */
    public static void init() {
        foodStore = FoodCache.getInstance();
        sportStore = SportDao.getInstance();
        restStore = RestDao.getInstance();
        healthStore = HealthCache.getInstance();
        dateKey = getTodayDate();
        walkRecords = new ArrayList<>();
        dayCount = getTodayWeekIndex();
        if (dayCount == 0) {
            dayCount = 7;
        }
    }

    /**
     * Applies fixed styling with touch, drag and zoom all off, then shapes the left axis by
     * chartType. It therefore relies on buildChartData having just built this data.
     */
    public static void setupChart(BarChart chart, BarData chartData) {
        chart.setDrawBorders(false);
        chart.setDescription("");
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0x70FFFFFF);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setData(chartData);
        // 隐藏图例框
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
        // Rest plots hour of day on a fixed 0 to 24 range. Forcing exactly 4 evenly spaced labels
        // gives 0, 8, 16 and 24.
        if (chartType == 3) {
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setAxisMaxValue(24f);
            leftAxis.setAxisMinValue(0f);
            leftAxis.setLabelCount(4, true);
        } else if (chartType == 1) {
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setAxisMaxValue(12f);
            leftAxis.setAxisMinValue(0f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setValueFormatter(new WholeNumberFormatter());
        } else if (chartType == 4) {
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setValueFormatter(new AxisLabelFormatter());
        }
    }

    /**
     * Returns one blue bar data set whose labels and entries depend on lifeType and, for walk, on
     * type (0 hourly, 1 week, 2 month). id selects the food, sport or rest item. whole needs at
     * least one element: whole[0] is reset, then counts the week's days that have a rest record.
     * lifeType must not be null, since the string switch below throws on null. Days with no stored
     * record get no entry, which leaves a gap.
     */
    public static BarData buildChartData(Calendar calendar, int type, String lifeType, int id, int[] whole) {
        chartType = 0;
        whole[0] = 0;
        ArrayList xVals = new ArrayList();
        // Read before lifeType is checked, so sportStore.mWalkData must be set even for non-walk
        // charts.
        int[] hourly = sportStore.mWalkData.hourly;
        ArrayList<BarEntry> yVals = new ArrayList();
        if ("walk".equals(lifeType)) {
            chartType = 4;
            switch (type) {
                case 0: {
                    // 每小时走路数据
                    for (int i = 0; i < 24; i++) {
                        // Labels are the hour number plus a space, 0 to 23, paired with entry
                        // index i.
                        xVals.add(i + " ");
                        int value = hourly[i];
                        BarEntry yValue = new BarEntry(value, i);
                        yVals.add(yValue);
                    }
                    break;
                }
                case 1: {
                    // 每周折线
                    int startDayOfWeek = 1;
                    int endDayOfWeek = dayCount;
                    int weekDay = 0;
                    xVals = buildLabels(0, null, false);
                    // Walks backward from today, so weekDay counts days ago. Example on Wednesday,
                    // with dayCount 3: index 2 is today's live total, index 1 is one day ago, and
                    // index 0 is two days ago. Thursday to Sunday stay empty.
                    for (int dayOfWeek = endDayOfWeek; dayOfWeek >= startDayOfWeek; dayOfWeek--) {
                        // 收集本周内每天的数据
                        if (dayOfWeek == endDayOfWeek) {
                            // 当前天（今天）
                            int value = sportStore.mWalkData.total;
                            int entryIndex = dayOfWeek - 1;
                            BarEntry entry = new BarEntry(value, entryIndex);
                            yVals.add(entry);
                        } else {
                            //今天以前按天查询
                            weekDay++;
                            dateKey = getDateDaysAgo(weekDay);
                            walkRecords = sportStore.queryWalkRecords(dateKey, dateKey);
                            if (!walkRecords.isEmpty()) {
                                int value = walkRecords.get(0).total;
                                int entryIndex = dayOfWeek - 1;
                                BarEntry entry = new BarEntry(value, entryIndex);
                                yVals.add(entry);
                                // Adds a sixth of that day's expendSeconds; the monthly branch
                                // divides by the month length instead.
                                walkTotal += walkRecords.get(0).expendSeconds / 6;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // 每月折线
                    xVals = buildLabels(1, null, true);
                    // MONTH is zero-based, hence the +1. calendar must be non-null for type 2.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    int daysInMonth = ChartHelper.daysInMonth(year, month);
                    // Fills days 1 up to calendar's day. The last one takes today's live total,
                    // whatever date calendar holds.
                    for (int iDay = 1; iDay <= day; iDay++) {
                        // 收集本月内每天的数据
                        if (iDay == day) {
                            //now
                            int value = sportStore.mWalkData.total;
                            int entryIndex = iDay - 1;
                            BarEntry entry = new BarEntry(value, entryIndex);
                            yVals.add(entry);
                        } else {
                            //今天以前按天查询
                            if (month < 10) {
                                if (iDay < 10) {
                                    dateKey = rangeStart = year + "-0" + month + "-0" + iDay;
                                } else {
                                    dateKey = rangeStart = year + "-0" + month + "-" + iDay;
                                }
                            } else {
                                if (iDay < 10) {
                                    dateKey = rangeStart = year + "-" + month + "-0" + iDay;
                                } else {
                                    dateKey = rangeStart = year + "-" + month + "-" + iDay;
                                }
                            }
                            walkRecords = sportStore.queryWalkRecords(dateKey, dateKey);
                            if (!walkRecords.isEmpty()) {
                                int value = walkRecords.get(0).total;
                                int entryIndex = iDay - 1;
                                BarEntry entry = new BarEntry(value, entryIndex);
                                yVals.add(entry);
                                // Integer division by the month's length drops any remainder for
                                // each day.
                                walkTotal += walkRecords.get(0).expendSeconds / daysInMonth;
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (!"".equals(lifeType)) {
            // 折线端点
            xVals = buildLabels(0, null, false);
        }
        BarEntry entry;
        int entryIndex;
        float value;
        int startDayOfWeek;
        int endDayOfWeek;
        int weekDay;
        switch (lifeType) {
            case "":
                break;
            case "walk":
                break;
            case "food":
                // 饮食：绘制本周每天的饮食记录
                chartType = 1;
                ArrayList<FoodCache.FoodRecord> taskRecords = new ArrayList<>();
                startDayOfWeek = 1;
                endDayOfWeek = dayCount;
                weekDay = 0;
                for (int dayOfWeek = endDayOfWeek; dayOfWeek >= startDayOfWeek; dayOfWeek--) {
                    // 收集本周内每天的数据
                    if (dayOfWeek == endDayOfWeek) {
                        // 当前天（今天）
                        value = foodStore.getFinished(id);
                        // Today's bar uses the live finished value at index dayCount - 1, the same
                        // slot that dayOfWeek - 1 gives on the first pass.
                        entryIndex = dayCount - 1;
                        entry = new BarEntry(value, entryIndex);
                        yVals.add(entry);
                    } else {
                        //今天以前按天查询
                        weekDay++;
                        // Brackets the whole day, so a record stamped at any time that day
                        // matches. Only the first returned record is plotted.
                        rangeStart = getDateDaysAgo(weekDay) + " 00:00:00";
                        dateKey = getDateDaysAgo(weekDay) + " 23:59:59";
                        taskRecords = foodStore.getFoodRecords(id, rangeStart, dateKey);
                        if (!taskRecords.isEmpty()) {
                            value = taskRecords.get(0).value;
                            entryIndex = dayOfWeek - 1;
                            entry = new BarEntry(value, entryIndex);
                            yVals.add(entry);
                        }
                    }
                }
                break;
            case "sport":
                // 运动：绘制本周每天的运动记录
                chartType = 2;
                ArrayList<SportDao.SportRecord> records = new ArrayList<>();
                startDayOfWeek = 1;
                endDayOfWeek = dayCount;
                weekDay = 0;
                for (int dayOfWeek = endDayOfWeek; dayOfWeek >= startDayOfWeek; dayOfWeek--) {
                    // 收集本周内每天的数据
                    rangeStart = getDateDaysAgo(weekDay) + " 00:00:00";
                    dateKey = getDateDaysAgo(weekDay) + " 23:59:59";
                    weekDay++;
                    records = sportStore.querySportRecords(id, rangeStart, dateKey);
                    if (!records.isEmpty()) {
                        value = records.get(0).value;
                        entryIndex = dayOfWeek - 1;
                        entry = new BarEntry(value, entryIndex);
                        yVals.add(entry);
                    }
                }
                break;
            case "rest":
                // 休息 ：绘制本周的生物钟数据
                chartType = 3;
                ArrayList<RestDao.RestRecord> restRecords = new ArrayList<>();
                startDayOfWeek = 1;
                endDayOfWeek = dayCount;
                weekDay = 0;
                for (int dayOfWeek = endDayOfWeek; dayOfWeek >= startDayOfWeek; dayOfWeek--) {
                    // 收集本周内每天的数据
                    rangeStart = getDateDaysAgo(weekDay) + " 00:00:00";
                    dateKey = getDateDaysAgo(weekDay) + " 23:59:59";
                    weekDay++;
                    restRecords = restStore.queryRecords(id, rangeStart, dateKey);
                    if (!restRecords.isEmpty()) {
                        // Counts the days in this week that have a rest record; the caller reads
                        // the count through whole[0].
                        ++whole[0];
                        // doneTime must contain a space followed by a time with a colon, or the
                        // indexing throws. 07:30 becomes "7.50", which plots as 7.5 hours.
                        // Minutes 0-5 get a leading zero: 07:05 becomes "7.08".
                        String[] timePair = restRecords.get(0).doneTime.split(" ");
                        String[] timeData = timePair[1].split(":");
                        int hour = Integer.parseInt(timeData[0]);
                        int minute = Integer.parseInt(timeData[1]);
                        String doneMinute = hour + (minute < 6 ? ".0" : ".") + (minute * 10 / 6);
                        float doneDuring = Float.parseFloat(doneMinute);
                        entryIndex = dayOfWeek - 1;
                        entry = new BarEntry(doneDuring, entryIndex);
                        yVals.add(entry);
                    }
                }
                break;
            default:
                break;
        }
        // This label never shows, because setupChart disables the legend.
        BarDataSet barDataSet = new BarDataSet(yVals, "直方图");
        barDataSet.setColor(Color.rgb(2, 201, 242));
        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        BarData data = new BarData(xVals, barDataSets);
        // Stops the library drawing the number above each bar.
        data.setValueFormatter(new EmptyValueFormatter());
        return data;
    }

    // 图表横轴标签
    public static ArrayList<String> buildLabels(int type, Calendar calendar, boolean fullDays) {
        String day = "";
        ArrayList<String> lineXVals = new ArrayList<>();
        switch (type) {
            case 0: {
                //week
                int startDayOfWeek = 1;
                int endDayOfWeek = 7;
                for (int dayOfWeek = startDayOfWeek; dayOfWeek <= endDayOfWeek; dayOfWeek++) {
                    switch (dayOfWeek) {
                        case 1:
                            day = "一";
                            break;
                        case 2:
                            day = "二";
                            break;
                        case 3:
                            day = "三";
                            break;
                        case 4:
                            day = "四";
                            break;
                        case 5:
                            day = "五";
                            break;
                        case 6:
                            day = "六";
                            break;
                        case 7:
                            day = "日";
                            break;
                        default:
                            break;
                    }
                    // Produces 周一 at index 0 through 周日 at index 6, matching the entry index
                    // dayOfWeek - 1 used by buildChartData.
                    lineXVals.add("周" + day);
                }
                break;
            }
            case 1: {
                //month
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
                int this_month = calendar.get(Calendar.MONTH) + 1;
                int this_year = calendar.get(Calendar.YEAR);
                int daysInMonth = ChartHelper.daysInMonth(this_year, this_month);
                if (fullDays) {
                    for (int i = 1; i <= daysInMonth; i++) {
                        lineXVals.add(i + "日");
                    }
                } else {
                    for (int i = 0; i < daysInMonth; i++) {
                        // Example: day 5 in a 30-day month. i 0 gives -24, which shifts to day 6
                        // of the previous month; i 29 gives day 5 of this month.
                        int start_day = day_of_month - daysInMonth + i + 1;
                        int start_month = this_month;
                        if (start_day < 0) {
                            start_day += daysInMonth;
                            start_month = this_month - 1;
                            // Wraps month 0 to 12 when the window crosses into the previous year.
                            if (start_month <= 0) {
                                start_month += 12;
                            }
                        }
                        lineXVals.add(start_month + "月" + start_day + "日");
                    }
                }
                break;
            }
            default:
                break;
        }
        return lineXVals;
    }

    /**
     * Sunday gives 0, Monday 1, and so on through Saturday 6.
     */
    public static final int getTodayWeekIndex() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Today as yyyy-MM-dd in the default time zone and locale.
     */
    public static String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date todayDate = new Date();
        String todayName = format.format(todayDate);
        return todayName;
    }

    /**
     * Returns the date numberOfDays before the current clock's day as zero-padded yyyy-MM-dd. It
     * borrows from one earlier month only, so the result is a real date only while numberOfDays is
     * below today's day of month plus the previous month's length. The callers here pass at most
     * 6.
     */
    public static String getDateDaysAgo(int numberOfDays) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        day -= numberOfDays;
        String monthday = null;
        // Example: on the 3rd of March in a common year, with numberOfDays 5, day becomes -2 and
        // month 2. Adding 28 gives 26, so the result is year + "-02-26".
        if (day <= 0) {
            month--;
            if (month <= 0) {
                month += 12;
                year--;
            }
            if (month == 2) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400) == 0) {
                    day += 29;
                } else {
                    day += 28;
                }
            } else {
                if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                    day += 31;
                } else {
                    day += 30;
                }
            }
        }
        if (month < 10) {
            if (day < 10) {
                monthday = year + "-0" + month + "-0" + day;
            } else {
                monthday = year + "-0" + month + "-" + day;
            }
        } else {
            if (day < 10) {
                monthday = year + "-" + month + "-0" + day;
            } else {
                monthday = year + "-" + month + "-" + day;
            }
        }
        return monthday;
    }

}
