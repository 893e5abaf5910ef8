/*
 * Binds question-and-answer rows from a list of maps. getView reuses each row through a
 * ProblemViewHolder kept in the view tag and fills the title and answer text from each map's
 * "title" and "answer" entries.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.health.R;

import java.util.List;
import java.util.Map;

public class ProblemDetailAdapter extends BaseAdapter
{
    /**
     * All rows report this single view type, matching getViewTypeCount of 1, so any recycled view
     * fits any position.
     */
    private final int viewType = 0;
    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;

    public ProblemDetailAdapter(Context context, List<Map<String, Object>> items)
    {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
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
    public int getItemViewType(int arg0)
    {
        return this.viewType;
    }

    @Override
    public Object getItem(int arg0)
    {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        // The row position serves as the id, because rows map one to one onto list entries.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProblemViewHolder holder = null;

        // Only a newly inflated row looks up its two TextViews; recycled rows take them from the
        // tag.
        if(convertView == null)
        {
            holder = new ProblemViewHolder();
            //根据layout生成一个View
            convertView = this.inflater.inflate(R.layout.problem_detail_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.itemlist_tv_problem);
            holder.answerView = (TextView)convertView.findViewById(R.id.item_answer);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ProblemViewHolder)convertView.getTag();
        }
        // Both "title" and "answer" must be present and non-null, because toString is called on
        // each.
        Map<String, Object> item = items.get(position);
        holder.titleView.setText(item.get("title").toString());
        holder.answerView.setText(item.get("answer").toString());

        return convertView;
    }

    static class ProblemViewHolder
    {
        TextView titleView;
        TextView answerView;
    }
}
