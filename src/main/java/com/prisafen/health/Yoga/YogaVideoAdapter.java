/*
 * Binds yoga list rows from a list of string-keyed maps. getView reuses a row view through a
 * YogaViewHolder stored in its tag and fills the title, introduction and age text. It loads a
 * picture from the app's asset directory and falls back to a built-in drawable when that file is
 * not there. Rows map one to one onto list entries, so the position also serves as the id.
 */
package com.prisafen.health.Yoga;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;

import java.util.List;
import java.util.Map;

public class YogaVideoAdapter extends BaseAdapter
{
    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    int[] placeholders = new int[]
            {
                    1,
                    1,
                    1,
                    1,
                    1,
                    1,
                    1
            };

    /**
     * The caller's list is stored, not copied, so getCount and getView see any later changes to
     * it.
     */
    public YogaVideoAdapter(Context context, List<Map<String, Object>> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        YogaViewHolder holder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are looked up once and kept in the tag.
        if(convertView == null)
        {
            holder = new YogaViewHolder();
            //根据layout生成一个View
            convertView = this.inflater.inflate(R.layout.yoga_video_list_item, null);

            holder.titleView = (TextView)convertView.findViewById(R.id.video_title);
            holder.introView = (TextView)convertView.findViewById(R.id.detail_Intr);
            holder.flagView = (ImageView)convertView.findViewById(R.id.video_main_flag);
            holder.ageView = (TextView)convertView.findViewById(R.id.detail_age);
            convertView.setTag(holder);
        }
        else
        {
            holder = (YogaViewHolder)convertView.getTag();
        }
        // Each map must hold non-null "name", "introduction", "age", "class" and "name_e" values,
        // because toString is called on each.
        Map item = items.get(position);//每个视频的展示
        holder.titleView.setText(item.get("name").toString());
        holder.introView.setText(item.get("introduction").toString());
        holder.ageView.setText(item.get("age").toString());
        // Example: class "yoga" with name_e "sun" gives the asset dir followed by
        // "/Images/yoga_sun.jpg".
        String imgPath = HealthApplication.getAssetDir() + "/Images/" + item.get("class").toString() + "_" + item.get("name_e").toString() + ".jpg";
        if(HealthApplication.fileExists(imgPath)){
            Drawable sportImg = Drawable.createFromPath(imgPath);
            holder.flagView.setImageDrawable(sportImg);
        } else {
            holder.flagView.setImageResource(R.drawable.sport_yogayin);
        }
        return convertView;
    }
    static class YogaViewHolder
    {
        TextView titleView;
        TextView introView;
        ImageView flagView;
        TextView ageView;
    }

}
