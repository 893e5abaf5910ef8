/*
 * Backs a list with one row per item the user has selected across the food, sport, rest and health
 * caches, each row showing a weekly tally. loadItems gathers the selected entries into items in
 * that category order. getView then queries each row's records between weekStart and a week end,
 * and writes a count, a sum, a step total or an average. The constructor fixes weekStart and
 * weekEnd once from ChartBuilder, so an adapter kept past midnight keeps its old window.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Selected items in display order; the position passed to getView and getItem indexes this
     * list.
     */
    private List<Item> items;
    /**
     * Each index is relative to its own source list, so food, sport, rest and health indexes can
     * repeat. Both lists grow together, so their sizes match, and getCount relies on that.
     */
    private List<Integer> visibleIndexes;  //记录可见项目原始索引号

    private LayoutInflater inflater;

   /**
    * Static, so creating any new adapter resets this and walkRecords for every instance.
    */
   static int dayCount;
    private String weekStart;
    private String weekEnd;
   static ArrayList<SportDao.WalkData> walkRecords;
    public ReportAdapter(Context context)
    {
        this.context = context;
        visibleIndexes = new ArrayList<Integer>();
        items = new ArrayList<Item>();
        loadItems();

        inflater = LayoutInflater.from(context);
        dayCount = ChartBuilder.getTodayWeekIndex();
        walkRecords = new ArrayList<>();
        // A week index of 0 becomes 7, so the window then starts six days before today.
        if (dayCount == 0) {
            dayCount = 7;
        }
        // Example: dayCount 3 gives a window from 00:00:00 two days ago to 23:59:59 yesterday.
        weekStart = ChartBuilder.getDateDaysAgo(dayCount-1)+" 00:00:00";
        weekEnd = ChartBuilder.getDateDaysAgo(1)+" 23:59:59";

    }

    /**
     * Clears both lists first, so calling it again rebuilds them for a refresh. Only entries whose
     * selected flag is 1 are kept, appended food first, then sport, then rest, then health.
     */
    public void loadItems(){

        visibleIndexes.clear();
        items.clear();
        FoodCache foodCache = FoodCache.getInstance();
        SportDao sportDao = SportDao.getInstance();
        RestDao restDao = RestDao.getInstance();
        HealthCache healthCache = HealthCache.getInstance();

        ArrayList<? extends Item> foods, sports, rests, healths;
        foods = foodCache.getFoods();
        sports = sportDao.getSports();
        rests = restDao.getRests();
        healths = healthCache.getHealthItems();

        for(int i=0; i<foods.size(); i++) {
            if (foods.get(i).selected == 1) {
                visibleIndexes.add(i);
                items.add(foods.get(i));
            }
        }
        for(int i=0; i<sports.size(); i++) {
            if (sports.get(i).selected == 1) {
                // The group entry itself is never added; every sport from index 3 to the end is
                // added, whatever its own selected flag.
                if (i == 2) {    //第2项代表从第3项起的所有项目
                    for (int j=3; j<sports.size(); j++) {
                        visibleIndexes.add(j);
                        items.add(sports.get(j));
                    }
                }
                else {
                    visibleIndexes.add(i);
                    items.add(sports.get(i));
                }
            }

        }

        for(int i=0; i<rests.size(); i++) {
            if (rests.get(i).selected == 1) {
                visibleIndexes.add(i);
                items.add(rests.get(i));
            }
        }

        for(int i=0; i<healths.size(); i++) {
            if (healths.get(i).selected == 1) {
                visibleIndexes.add(i);
                items.add(healths.get(i));
            }
        }
    }
    @Override
    public int getCount()
    {
        return visibleIndexes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id can point to a different item after loadItems
        // runs again.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A row is inflated only when no view is offered for reuse; the holder stored as its tag
        // saves the two findViewById lookups on later reuse.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.weekly_report_detail_item,
                    null);
            holder.content = (TextView) convertView.findViewById(R.id.itemlist_tv_content);
            holder.introduction = (TextView)convertView.findViewById(R.id.item_introduction);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each known category overwrites introduction, but the default branch does not, so a
        // reused row would keep its old text.
        Item item = items.get(position);
        holder.content.setText(item.title);
        switch (item.category) {
            case "food" : {
                ArrayList<FoodCache.FoodRecord> foodRecords = new ArrayList<>();
                float foodNum = 0;
                // The total starts from the cache's finished value for this id and adds the value
                // of each record between weekStart and the field weekEnd, which ends yesterday.
                // The sum is truncated to int for display.
                foodNum = HealthApplication.foodCache.getFinished(item.id);
                foodRecords = HealthApplication.foodCache.getFoodRecords(item.id, weekStart, weekEnd);
                for (int m=0; m<foodRecords.size(); m++) {
                    foodNum += foodRecords.get(m).value;
                }
                holder.introduction.setText("本周已完成"+(int)foodNum+"次");
                break;
            }
            case "sport" : {
                if (item.id == 0) {     //累计步行
                    int num = 0;
                    int total_steps = 0;
                    // Today's steps come from the live walk data total; the loop below adds one
                    // stored daily total for each earlier day.
                    total_steps = HealthApplication.sportDao.mWalkData.total;
                    int n = dayCount;
                    int j=0;
                    // n runs from dayCount down to 1 and the first pass is skipped, so j covers 1
                    // to dayCount-1. Example: dayCount 3 queries yesterday (j=1) and two days ago
                    // (j=2).
                    while (n >= 1) {
                        if (n != dayCount) {
                            j += 1;
                            String day = ChartBuilder.getDateDaysAgo(j);
                            //查询cache中的数据，得到所选日期的数据信息
                           walkRecords = HealthApplication.sportDao.queryWalkRecords(day,day);

                            // A day with no stored record adds 0; otherwise only the first
                            // record's total is used.
                            if (walkRecords.isEmpty()) {
                                num = 0;
                            } else {
                                num = walkRecords.get(0).total;
                            }
                            total_steps += num;
                        }
                        n--;
                    }
                    holder.introduction.setText("本周已完成"+total_steps+"步");
                }
                else  {
                    // Widened to the end of today for this row only; food rows keep the field's
                    // end of yesterday.
                    String weekEnd = ChartBuilder.getDateDaysAgo(0)+" 23:59:59";

                ArrayList<SportDao.SportRecord> sportRecords = new ArrayList<>();
                float num = 0;
                float recordCount = 0;
                sportRecords = HealthApplication.sportDao.querySportRecords(item.id, weekStart, weekEnd);
                for (int m=0; m<sportRecords.size(); m++) {
                    num += sportRecords.get(m).value;
                    recordCount += 1;
                }
                // Sport id 1 shows the summed values as a distance in Km. Every other sport shows
                // how many records fall in the window.
                if (item.id == 1) {
                    holder.introduction.setText("本周已完成运动"+num+"Km");
                }
                else {
                    holder.introduction.setText("本周已完成运动"+(int)recordCount+"次");
                }
                }
                break;
            }
            case  "rest" : {
                // This local end of today shadows the field, so today's rest records count too.
                // The tally is the number of records, not their summed values.
                String weekEnd = ChartBuilder.getDateDaysAgo(0)+" 23:59:59";

                ArrayList<RestDao.RestRecord> restRecords = new ArrayList<>();
                float num = 0;
                restRecords = HealthApplication.restDao.queryRecords(item.id, weekStart, weekEnd);
                for (int m=0; m<restRecords.size(); m++) {
                    num += 1;
                }
                holder.introduction.setText("本周已完成"+(int)num+"次");
                break;
            }
            case "health" : {
                String weekEnd = ChartBuilder.getDateDaysAgo(0)+" 23:59:59";

                ArrayList<HealthCache.HealthRecord> healthRecords = new ArrayList<>();
                float num = 0;
                float healthValues = 0;
                String healthUnit = "";
                healthRecords = HealthApplication.healthCache.getRecords(item.id, weekStart, weekEnd);

                for (int m=0; m<healthRecords.size(); m++) {
                    healthValues += healthRecords.get(m).value;
                    num += 1;
                }
                // Ids 0 to 4 map to a unit; any other id leaves the unit empty.
                switch (item.id) {
                    case 0:
                        healthUnit = "kg";
                        break;
                    case 1:
                        healthUnit = "cm";
                        break;
                    case 2:
                        healthUnit = "次/分";
                        break;
                    case 3:
                        healthUnit = "kpa";
                        break;
                    case 4:
                        healthUnit = "mmol/L";
                        break;
                    default:
                        break;

                }

                // The guard avoids dividing by zero. Example: records 60 and 62 give 2次 and an
                // average of 61.0, followed by the unit.
                if (num > 0) {
                    holder.introduction.setText("本周已完成"+(int)num+"次;平均值为： "+ healthValues/num +healthUnit);
                }
                else {
                    holder.introduction.setText("本周已完成"+(int)num+"次");
                }

                break;
            }
            default:
                break;
        }

        return convertView;
    }

    /**
     * Per-row cache of the title and summary views, kept in the row's tag.
     */
    static class ViewHolder
    {
        TextView content;
        TextView introduction;
    }
}
