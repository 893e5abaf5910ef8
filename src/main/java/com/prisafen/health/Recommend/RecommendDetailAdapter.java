/*
 * Shows recommended foods followed by footer rows, and footer rows use the submit layout
 * relabelled as a button. Each food row shows the "name" and "phy" text and an image at "<asset
 * dir>/Images/<Class>_<mName>.jpg", or a fallback picture. It also shows a buy button that is
 * hidden for vegetables and three mName values and opens MallShowActivity through
 * DetailClickListener. While binding, getView records the row's id in itemId and looks up the
 * matching FoodStore food in matchedItem.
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
import com.prisafen.health.model.Item;
import com.prisafen.health.cache.FoodStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendDetailAdapter extends BaseAdapter {
    /**
     * Holds the FoodStore food matching the row bound most recently, not any particular row. It
     * keeps its old value when no food matches.
     */
    Item matchedItem;
    /**
     * Holds the id of the most recently bound food row, parsed from its "id" value.
     */
    int itemId;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each map needs non-null "name", "phy", "id", "Class" and "mName" values, because getView
     * calls toString on each.
     */
    private List<Map<String, Object>> items;
    private List<String> footers;
    private final int viewTypeDetail = 0;
    private final int viewTypeButton = 1;
    private final int viewTypeUnused = 2;

    public RecommendDetailAdapter(Context context, List<Map<String, Object>> items, List<String> footers) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.footers = footers;
    }

    @Override
    public int getCount() {
        // Food rows come first and footer rows follow. A list with no footers has no button row.
        return items.size() + footers.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from items.size() on is a button row, however many footers there are.
        return (position >= items.size()) ? viewTypeButton : viewTypeDetail;
    }

    @Override
    public Object getItem(int position) {
        // A footer position returns the first footer instead of a food map.
        return (position >= items.size()) ? footers.get(0) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder detailHolder = null;
        ButtonHolder buttonHolder = null;
        int type = getItemViewType(position);
        // A new view is inflated for the row's type and its holder is stored as the tag, so
        // recycled views of the same type are reused.
        if (convertView == null) {
            switch (type) {
                case viewTypeDetail:
                    detailHolder = new DetailHolder();
                    convertView = inflater.inflate(R.layout.recommend_detail_item, null);
                    detailHolder.icon = (ImageView) convertView.findViewById(R.id.itemlist_iv_icon);
                    detailHolder.name = (TextView) convertView.findViewById(R.id.itemlist_tv_content);
                    detailHolder.status = (TextView) convertView.findViewById(R.id.itemlist_tv_addstate);
                    detailHolder.buyButton = (Button) convertView.findViewById(R.id.buy_in_mall);
                    convertView.setTag(detailHolder);
                    break;
                case viewTypeButton:
                    buttonHolder = new ButtonHolder();
                    convertView = inflater.inflate(R.layout.subtest_item, null);
                    buttonHolder.button = (Button) convertView.findViewById(R.id.submit_button);
                    // The label is set only at inflation. A recycled button row keeps it, because
                    // binding does nothing for that type.
                    buttonHolder.button.setText("进入商城");
                    convertView.setTag(buttonHolder);
                    break;
            }
        } else {
            switch (type) {
                case viewTypeDetail:
                    detailHolder = (DetailHolder) convertView.getTag();
                    break;
                case viewTypeButton:
                    buttonHolder = (ButtonHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case viewTypeDetail:
                Map item = items.get(position);
                detailHolder.name.setText(item.get("name").toString());
                detailHolder.status.setText(item.get("phy").toString());
                // A non-numeric "id" throws NumberFormatException here.
                itemId = Integer.parseInt(item.get("id").toString());
                // The foods are searched in order and the loop stops at the first food whose id
                // matches.
                ArrayList<Item> foods = FoodStore.getInstance().getFoods();
                for (int i = 0; i < foods.size(); i++) {
                    if (foods.get(i).id == itemId) {
                        matchedItem = foods.get(i);
                        break;
                    }
                }
                // For Class "fruit" and mName "apple", the path is <asset
                // dir>/Images/fruit_apple.jpg.
                String fullpath = HealthApplication.getAssetDir() + "/Images/" + item.get("Class").toString()+ "_"+ item.get("mName").toString() + ".jpg";
                if (fileExists(fullpath)) {
                    Drawable drawable = Drawable.createFromPath(fullpath);
                    detailHolder.icon.setImageDrawable(drawable);
                } else {
                    detailHolder.icon.setImageResource(R.drawable.food_fruit);
                }
                // The buy button is hidden for the vegetable class and for the three mName values
                // compared exactly here. Both visibility and clickability are reset on every bind,
                // because recycled rows carry the previous row's state.
                if(item.get("Class").toString().compareTo("vegetable")==0||item.get("mName").toString().compareTo("xunyu")==0||item.get("mName").toString().compareTo("xianlianzi")==0||item.get("mName").toString().compareTo("foshou")==0){
                    detailHolder.buyButton.setVisibility(View.INVISIBLE);
                    detailHolder.buyButton.setClickable(false);
                } else {
                    detailHolder.buyButton.setVisibility(View.VISIBLE);
                    detailHolder.buyButton.setClickable(true);
                }
                // The listener captures this row's map, and its name and id go to
                // MallShowActivity.
                detailHolder.buyButton.setOnClickListener(new DetailClickListener(this, item));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Returns false when the file is absent. It also returns false when building or checking the
     * File throws.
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

    static class DetailHolder {
        ImageView icon;
        TextView name;
        TextView status;
        Button buyButton;
    }

    static class ButtonHolder {
        Button button;
    }
}
