/*
 * Lists the shop goods for one food. Each row map carries an "id" and an "introduction" string,
 * built by MallShowActivity from the food's detail entries. getView shows the introduction and
 * loads "<asset dir>/Images/<id>.jpg", falling back to a built-in picture when that file is
 * absent. It also binds a MallBuyClickListener to the row's map.
 */
package com.prisafen.health.Recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MallAdapter extends BaseAdapter {
    /**
     * Every map must hold non-null "id" and "introduction" values, because getView calls toString
     * on both.
     */
    private List<Map<String, Object>> mallItems;
    private Context context;
    private LayoutInflater inflater;
    /**
     * There is a single row type, so any recycled view can be reused for any position.
     */
    private final int defaultType = 0;

    public MallAdapter(Context context, List<Map<String, Object>> mallItems) {
        this.context = context;
        this.mallItems = mallItems;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mallItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultType;
    }

    @Override
    public Object getItem(int position) {
        return mallItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MallViewHolder mallViewHolder = null;
        // New rows cache their views in a MallViewHolder tag, and recycled rows read it back.
        if (convertView == null) {
            mallViewHolder = new MallViewHolder();
            convertView = inflater.inflate(R.layout.mall_list_item, null);
            mallViewHolder.icon = (ImageView) convertView.findViewById(R.id.itemlist_iv_icon);
            mallViewHolder.content = (TextView) convertView.findViewById(R.id.itemlist_tv_content);
            mallViewHolder.buyButton = (Button) convertView.findViewById(R.id.fast_buy);
            convertView.setTag(mallViewHolder);
        } else {
            mallViewHolder = (MallViewHolder) convertView.getTag();
        }
        Map map = mallItems.get(position);
        mallViewHolder.content.setText(map.get("introduction").toString());
        // For an id of "12", the path is <asset dir>/Images/12.jpg.
        String fullpath = HealthApplication.getAssetDir() + "/Images/" + map.get("id").toString() + ".jpg";
        if (fileExists(fullpath)) {
            Drawable drawable = Drawable.createFromPath(fullpath);
            mallViewHolder.icon.setImageDrawable(drawable);
        } else {
            // The fallback is set explicitly so a recycled row never keeps the previous goods'
            // image.
            mallViewHolder.icon.setImageResource(R.drawable.food_fruit);
        }
        // Each bind attaches a listener with the current map, so a recycled row buys the goods now
        // shown.
        mallViewHolder.buyButton.setOnClickListener(new MallBuyClickListener(this, map));
        return convertView;
    }

    /**
     * Returns false when the file is absent. It also returns false when building or checking the
     * File throws, for example on a null path.
     */
    public boolean fileExists(String path) {
        boolean flag = false;
        try {
            File f = new File(path);
            if (f.exists()) {
                flag = true;
            }
        } catch (Exception ex) {
        }

        return flag;
    }

    static class MallViewHolder {
        ImageView icon;
        TextView content;
        Button buyButton;
    }
}
