/*
 * Binds a list of Item objects to RecyclerView rows built from a layout the caller chooses. Each
 * row shows the item's title, an icon loaded from the asset image folder by category and name
 * (with a built-in fallback), and a state image showing whether the item is selected. Binding
 * wires three small listener objects that take the adapter and the position. The state image opens
 * the detail screen, while row taps and long presses go to the public callback fields, which
 * callers assign directly.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.model.Item;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so the listener classes can reach it; ItemDetailClickListener casts it to
     * Activity.
     */
    Context context;
    private int layoutId;
    /**
     * Elements must be Item instances, because bindHolder and the detail listener both cast them.
     */
    ArrayList<?> items;
    /**
     * Holds only the most recently created view holder.
     */
    private ItemViewHolder holder;


    /**
     * Overwritten on every bind, so it reflects the last row bound, not any particular row.
     */
    public boolean checked = false;//item add state


    public ItemListAdapter(Context context, int layoutId, ArrayList<?> items) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * The layout given as layoutId must contain the four view ids that ItemViewHolder looks up.
     */
    public ItemViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, parent, false);

        holder = new ItemViewHolder(view);

        return holder;
    }

    public void bindHolder(ItemViewHolder holder, final int pos) {
        Item item = (Item) items.get(pos);

        holder.content.setText(item.title);

        //Icon Image of the Item
        String path = HealthApplication.getAssetDir() + "/Images/" + item.category + "_" + item.name + ".png";
        // The path is built as assetDir + "/Images/" + category + "_" + name + ".png". For
        // example, category food and name apple give .../Images/food_apple.png. When no such file
        // exists, the fruit drawable is shown instead.
        if (HealthApplication.fileExists(path)) {
            Drawable drawable = Drawable.createFromPath(path);
            holder.icon.setImageDrawable(drawable);
        } else
            holder.icon.setImageResource(R.drawable.food_fruit);

        // Only selected == 1 counts as added; any other value shows the add image.
        if (item.selected == 1) {
            holder.stateImage.setImageResource(R.drawable.add_item_success);
            checked = true;
        } else {
            holder.stateImage.setImageResource(R.drawable.add_item_hea);
            checked = false;
        }

        // New listener objects are created on each bind and replace those from the holder's
        // previous row, so a recycled view never keeps a stale position.
        holder.stateImage.setOnClickListener(new ItemDetailClickListener(this, pos));
        holder.itemView.setOnClickListener(new ItemClickListener(this, pos));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, pos));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView content;
        TextView addState;
        ImageView stateImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.itemlist_iv_icon);
            content = (TextView) itemView.findViewById(R.id.itemlist_tv_content);
            addState = (TextView) itemView.findViewById(R.id.itemlist_tv_addstate);
            stateImage = (ImageView) itemView.findViewById(R.id.itemlist_tv_imageview);
        }
    }

    //listener class

    //点击监听
    public interface OnItemClickListener {

        void onItemClick(View v, int pos);
    }

    /**
     * Public and null by default; ItemClickListener checks for null before calling it.
     */
    public OnItemClickListener itemClickListener;


    //长按监听
    public interface OnItemLongClickListener {

        /**
         * The returned value becomes the long-click result; without a callback,
         * ItemLongClickListener returns false.
         */
        boolean onItemLongClick(View v, int pos);
    }

    public OnItemLongClickListener itemLongClickListener;
}
