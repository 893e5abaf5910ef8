/*
 * RecyclerView adapter for the account menu. Each item is cast to a String for the row label, and
 * the row icon is chosen by position from six fixed drawables. Each bind attaches new click and
 * long-click listeners that carry the position. These call back into the public clickListener and
 * longClickListener fields, which callers assign.
 */
package com.prisafen.health.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.R;

import java.util.ArrayList;

public class AccountListAdapter extends RecyclerView.Adapter
{
    /**
     * Elements must be Strings, because bindItem casts each one.
     */
    private ArrayList<?> items;

    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public AccountListAdapter(ArrayList<?> items) {
        this.items = items;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(AccountViewHolder holder, int pos) {
        holder.nameView.setText((String)items.get(pos));
        holder.arrowView.setImageResource(R.drawable.arrow64);

        // Only positions 0 to 5 set an icon; a row at position 6 or later keeps whatever icon its
        // recycled view already had.
        switch (pos) {
            case 0:
                holder.iconView.setImageResource(R.drawable.center_weekreport);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.center_metal);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.center_freinds);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.center_problem);
                break;
            case 4:
                holder.iconView.setImageResource(R.drawable.center_management);
                break;
            case 5:
                holder.iconView.setImageResource(R.drawable.center_quit);
                break;
        }
        // Creating new listeners on each bind keeps the captured position in step with the row the
        // view now shows.
        holder.itemView.setOnClickListener(new AccountItemClickListener(this, pos));
        holder.itemView.setOnLongClickListener(new AccountItemLongClickListener(this, pos));
    }

    public AccountViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the root of the XML are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_content, null);
        return new AccountViewHolder(v);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public ImageView iconView;
        public ImageView arrowView;

        public AccountViewHolder(View v) {
            super(v);
            itemView = v;
            nameView = (TextView) itemView.findViewById(R.id.accountlist_tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.accountlist_iv_item);
            arrowView = (ImageView) itemView.findViewById(R.id.accountlist_iv_goto);
        }
    }

    /**
     * Assigned by the owner to clickListener; pos is the adapter position the row had when it was
     * last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * The returned boolean tells Android whether the long press was consumed.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int pos);
    }
}
