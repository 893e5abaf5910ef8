/*
 * Builds the cells of a one-month calendar grid. fillDays lays out the month of the given Calendar
 * as strings, with blank cells before day 1 so that day falls in its weekday column. getView draws
 * each cell with a plain background, or with the mark drawable when its two-digit day is in
 * markedDays. setMarkedDays supplies those days.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private Calendar calendar, today;
    // 日期数组
    public String[] days;
    private ArrayList<String> markedDays;
    private int markResId;

    public CalendarAdapter(Context context, Calendar calendar, int markResId) {
        this.calendar = calendar;
        // The clone is taken before the date moves to the 1st, so today keeps the original day of
        // month.
        this.today = (Calendar) this.calendar.clone();

        this.context = context;
        // Moves the caller's Calendar to the 1st, which fillDays needs in order to read the
        // weekday of day 1.
        this.calendar.set(Calendar.DATE, 1);
        markedDays = new ArrayList<String>();
        fillDays();
        this.markResId = markResId;
    }

    /**
     * Pads one-character entries in place, so "7" becomes "07" and matches the padded day_str in
     * getView. The caller's list itself becomes markedDays, so a later fillDays call clears it.
     */
    public void setMarkedDays(ArrayList<String> dates){
        int i=0;
        while(i != dates.size()){
            if(dates.get(i).length() == 1){
                dates.set(i, "0" + dates.get(i));
            }
            i++;
        }
        this.markedDays = dates;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.calendar_item, null);
        }

        // 日期
        TextView date = (TextView) v.findViewById(R.id.date);
        ImageView iv = (ImageView) v.findViewById(R.id.date_check);

        if (days[position].equals("")) {
            date.setClickable(false);
            date.setFocusable(false);
            iv.setBackgroundResource(R.drawable.bg_calendar_item);
        } else {
            iv.setBackgroundResource(R.drawable.bg_calendar_item);
            if(calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)){
                if(days[position].equals(""+today.get(Calendar.DAY_OF_MONTH))){
                }
            }
        }

        date.setText(days[position]);

        String day_str = days[position];
        // Day "7" becomes "07", while a blank cell stays "", so the length check below skips
        // marking it.
        if(day_str.length() == 1)
            day_str = "0"+day_str;
        String month_str = (calendar.get(Calendar.MONTH)+1)+"";
        if(month_str.length() == 1)
            month_str = "0" + month_str;
        if(day_str.length()>0){
            if(markedDays != null && markedDays.contains(day_str)){
                iv.setBackgroundResource(markResId);
            }
        }
        return v;
    }

    // 填充日期数组
    public void fillDays() {
        int day = 1;
        markedDays.clear();
        // 获得当前日期为当月共几天
        int count = calendar.getActualMaximum(Calendar.DATE);
        // 当月第一天是星期几（星期日为1）
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int span = 0;
        // 获得日期数组
        if(weekDay == 1){
            count += span;
            days = new String[count];
        } else {
            days = new String[count + weekDay - 1];
        }
        int i;
        // 把前面的空格赋值为""
        if (weekDay > 1) {
            // Example: a month whose 1st is a Tuesday has weekDay 3, so days has count + 2 cells.
            // This loop blanks indices 0 to 2, i steps back to 2, and the next loop overwrites
            // index 2 with "1".
            for (i = 0; i < weekDay + span; i++) {
                days[i] = "";
            }
        } else {
            // When the 1st is a Sunday, i becomes 0 after the decrement, so day 1 goes in cell 0
            // and no cell is left blank.
            i = 1;
        }
        i--;
        for (; i < days.length; i++) {
            days[i] = day + "";
            day++;
        }
    }
}
