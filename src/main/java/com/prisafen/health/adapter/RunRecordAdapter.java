/*
 * Shows sport records in a RecyclerView, one row per SportDao.SportRecord. Each row shows the
 * start time as its title, the record value to two decimals, and the time elapsed between start
 * and end. Both times are parsed through AlarmScheduler.parseTime, and their difference in
 * milliseconds is split into hours, minutes and seconds. Click and long-click handlers are
 * attached only when an ItemActionListener was set before binding; they read the holder's current
 * layout position when tapped.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisafen.health.ItemActionListener;
import com.prisafen.health.R;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.cache.SportDao;

import java.util.ArrayList;

public class RunRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private int layoutId;
    private ArrayList<?> records;
    /**
     * Keeps only the most recently created holder.
     */
    private RunRecordAdapter.RunRecordViewHolder holder;

    /**
     * Package-private so the run-record listener classes can call it; it is set through
     * setListener.
     */
    ItemActionListener listener;

    public RunRecordAdapter(Context context, int layoutId, ArrayList<?> records) {
        this.context = context;
        this.records = records;
        this.layoutId = layoutId;
    }

    /**
     * Must be set before rows are bound, because bindHolder attaches handlers only when a listener
     * exists; rows bound earlier get none until they are rebound.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public RunRecordViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, parent, false);

        holder = new RunRecordViewHolder(view);
        return holder;
    }

    public void bindHolder(RunRecordViewHolder holder, int pos) {
        SportDao.SportRecord record = (SportDao.SportRecord) records.get(pos);

        holder.title.setText(record.startTime);
        // The "%.2f" format rounds the value to two decimals using the default locale.
        holder.distance.setText(String.format("%.2f", record.value));
        long start = AlarmScheduler.parseTime(record.startTime);
        long end = AlarmScheduler.parseTime(record.endTime);
        long delta = end - start;
        int seconds =(int) (delta / 1000L);
        int hours = seconds / 3600;
        seconds = seconds % 3600;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        // Hours are shown only when non-zero. For example, times 3,909,000 ms apart give 3909 s,
        // which is 1 hour with 309 s left, then 5 minutes and 9 seconds, shown as 1时05分09秒. A gap
        // of 309 s alone shows as 05分09秒.
        if (hours != 0)
            holder.totalTime.setText(String.format("%d时%02d分%02d秒", hours, minutes, seconds));
        else
            holder.totalTime.setText(String.format("%02d分%02d秒", minutes, seconds));

        // Without a listener no handlers are attached, so taps on these rows do nothing.
        if (listener != null) {
            holder.itemView.setOnClickListener(new RunRecordClickListener(this , holder));
            holder. itemView.setOnLongClickListener(new RunRecordLongClickListener(this , holder));
        }
    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RunRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * 声明一个内部ViewHolder
     */
    class RunRecordViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView distance, speed, totalTime;

        public RunRecordViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.runrecord_tv_title);
            distance = (TextView) itemView.findViewById(R.id.runrecord_tv_distance);
            speed = (TextView) itemView.findViewById(R.id.runrecord_tv_speed);
            totalTime = (TextView) itemView.findViewById(R.id.runrecord_tv_totaltime);
        }
    }
}
