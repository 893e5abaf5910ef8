/*
 * Shows one honor row per item, each with four badges lit according to how many records that item
 * has. bindHolder chooses the record source by the item's category ("food", "sport", "rest" or
 * "health") and queries the range from startDate to currentTime. It then counts the returned rows
 * and lights badges at 7, 30, 100 and 500. The record lists are fields replaced on each bind, so
 * they hold only the last bound item's results.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.model.Item;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HonorAdapter extends RecyclerView.Adapter
{
    private Context context;
    private ArrayList<?> items;
    ArrayList<FoodCache.FoodRecord> foodRecords;
    ArrayList<SportDao.SportRecord> sportRecords;
    ArrayList<RestDao.RestRecord> restRecords;
    ArrayList<HealthCache.HealthRecord> healthRecords;
    ArrayList<SportDao.WalkData> weekRecords;
    /**
     * Fixed start of each query range, in the same "yyyy-MM-dd HH:mm:ss" layout that currentTime
     * returns.
     */
    String startDate;
    /**
     * Decoded once in the constructor and shared by all badge ImageViews.
     */
    Bitmap dimIcon, litIcon;
    private int layoutId;
    /**
     * Holds the holder made by the latest createHolder call; bindHolder works on its own argument
     * instead.
     */
    private HonorViewHolder holder;

    public HonorAdapter(Context context, int layoutResId, ArrayList<?> items) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutResId;
        foodRecords = new ArrayList<FoodCache.FoodRecord>();
        sportRecords = new ArrayList<SportDao.SportRecord>();
        restRecords = new ArrayList<RestDao.RestRecord>();
        healthRecords = new ArrayList<HealthCache.HealthRecord>();
        weekRecords = new ArrayList<SportDao.WalkData>();
        startDate = "2016-05-23 00:00:00";

        dimIcon = HealthApplication.decodeRawBitmap(context, R.drawable.honor_off);
        litIcon = HealthApplication.decodeRawBitmap(context, R.drawable.honor_orange);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HonorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HonorViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the root keep its XML layout params
        // while RecyclerView attaches the view itself.
        holder = new HonorViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        return holder;
    }

    public void bindHolder(HonorViewHolder holder, int position) {
        // Stays 0 for any category other than the four below, which leaves all badges dim.
        int totalCount = 0;
        // Items must be Item instances, or this cast fails.
        Item item = (Item) items.get(position);
        holder.nameView.setText(item.title);

        // compareTo returning 0 means the strings match exactly.
        if(item.category.compareTo("food") == 0){
            foodRecords = HealthApplication.foodCache.getFoodRecords(item.id, startDate, currentTime());
            totalCount = foodRecords.size();
        } else if(item.category.compareTo("sport") == 0){
            // Sport id 0 is counted from walk records queried with date-only bounds, and the value
            // left in totalCount is the number of walk records returned.
            if(item.id == 0){
                weekRecords = HealthApplication.sportDao.queryWalkRecords("2016-05-23", ChartBuilder.getTodayDate());
                totalCount = 0;
                for(int i=0; i<weekRecords.size(); i++){
                    totalCount += weekRecords.get(i).total;
                }
                totalCount = weekRecords.size();
            } else {
                sportRecords = HealthApplication.sportDao.querySportRecords(item.id, startDate, currentTime());
                totalCount = sportRecords.size();
            }
        } else if(item.category.compareTo("rest") == 0){
            restRecords = HealthApplication.restDao.queryRecords(item.id, startDate, currentTime());
            totalCount = restRecords.size();
        } else if(item.category.compareTo("health") == 0){
            healthRecords = HealthApplication.healthCache.getRecords(item.id, startDate, currentTime());
            totalCount = healthRecords.size();
        }

        // Thresholds are cumulative: a count of 45 lights the week and month badges and leaves the
        // hundred and five-hundred badges dim.
        if(totalCount < 7){
            holder.weekIcon.setImageBitmap(dimIcon);
            holder.monthIcon.setImageBitmap(dimIcon);
            holder.hundredIcon.setImageBitmap(dimIcon);
            holder.fiveHundredIcon.setImageBitmap(dimIcon);
        } else if(totalCount >= 7 && totalCount < 30){
            holder.weekIcon.setImageBitmap(litIcon);
            holder.monthIcon.setImageBitmap(dimIcon);
            holder.hundredIcon.setImageBitmap(dimIcon);
            holder.fiveHundredIcon.setImageBitmap(dimIcon);
        } else if(totalCount >= 30 && totalCount < 100){
            holder.weekIcon.setImageBitmap(litIcon);
            holder.monthIcon.setImageBitmap(litIcon);
            holder.hundredIcon.setImageBitmap(dimIcon);
            holder.fiveHundredIcon.setImageBitmap(dimIcon);
        } else if(totalCount >= 100 && totalCount < 500){
            holder.weekIcon.setImageBitmap(litIcon);
            holder.monthIcon.setImageBitmap(litIcon);
            holder.hundredIcon.setImageBitmap(litIcon);
            holder.fiveHundredIcon.setImageBitmap(dimIcon);
        } else if(totalCount >= 500){
            holder.weekIcon.setImageBitmap(litIcon);
            holder.monthIcon.setImageBitmap(litIcon);
            holder.hundredIcon.setImageBitmap(litIcon);
            holder.fiveHundredIcon.setImageBitmap(litIcon);
        }
    }

    /**
     * Holds the name label and the four badge images, looked up once per inflated row.
     */
    class HonorViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView weekIcon;
        ImageView monthIcon;
        ImageView hundredIcon;
        ImageView fiveHundredIcon;

        public HonorViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.honor_name);
            weekIcon = (ImageView) view.findViewById(R.id.image_honor_week);
            monthIcon = (ImageView) view.findViewById(R.id.image_honor_month);
            hundredIcon = (ImageView) view.findViewById(R.id.image_honor_hundred);
            fiveHundredIcon = (ImageView) view.findViewById(R.id.image_honor_five_hundred);
        }
    }

    /**
     * Formats the present moment in the default locale and time zone, giving the upper end of each
     * record query.
     */
    public static String currentTime(){
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }
}
