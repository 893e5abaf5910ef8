/*
 * Feeds a grid of selected food items followed by an "add" tile. reloadItems records the FoodCache
 * indexes of foods with selected == 1. getView maps each position through selectedIndexes back to
 * the cache, refreshes the item's finished amount and inflates a new tile. The item named water
 * gets a cup with a count, and other items get a state icon and a picture. Taps on those tiles go
 * to FoodCupClickListener or FoodAddClickListener, which change and save the same FoodItem
 * objects.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.Util.MyCup;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.model.FoodItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Indexes into FoodCache.getFoods(); entry n is the cache index shown at grid position n.
     */
    public List<Integer> selectedIndexes;
    private int itemWidth;

    public MenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedIndexes = new ArrayList<Integer>();
        reloadItems();

        /** 每项宽度为屏幕宽度的三分之一 */
        this.itemWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide display gives itemWidth 360, so each tile's minimum height is
        // 340.
        this.itemWidth /= 3;
    }

    public void reloadItems() {
        // Cleared first, so calling this again after the selection changes rebuilds the list
        // instead of appending duplicates.
        this.selectedIndexes.clear();
        FoodCache cache = FoodCache.getInstance();
        ArrayList<FoodItem> items = cache.getFoods();

        for (int i = 0; i < items.size(); ++i) {
            FoodItem item = items.get(i);
            if (item.selected == 1)
                selectedIndexes.add(i);
        }
    }

    @Override
    public int getCount() {
        // The extra slot is the trailing "add" tile.
        return selectedIndexes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return selectedIndexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("FoodAdapter", " getView position = " + position);
        View v = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        FoodCache cache = FoodCache.getInstance();

        // The last position is the add tile, so when no foods are selected the grid shows only
        // that tile.
        if (position == getCount() - 1) {
            v = inflater.inflate(R.layout.food_normal_item, null);
            ImageView stateView = (ImageView) v.findViewById(R.id.fooditem_iv_stateimg);
            ImageView iconView = (ImageView) v.findViewById(R.id.fooditem_iv_img);

            stateView.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.btn_add_item);

            TextView nameView = (TextView) v.findViewById(R.id.fooditem_tv_name);
            nameView.setText("添加");
            v.setMinimumHeight(itemWidth - 20);
        } else {
            ArrayList<FoodItem> items = cache.getFoods();
            FoodItem item = items.get(selectedIndexes.get(position));
            // Refreshes finished from the cache on each draw, so counts saved by the click
            // listeners appear when the tile is redrawn.
            item.finished = cache.getFinished(item.id);

            // Only the item named "water" uses the cup layout; compareTo returning 0 means an
            // exact match.
            if(item.name.compareTo("water") != 0) {
                v = inflater.inflate(R.layout.food_normal_item, null);
                ImageView stateView = (ImageView) v.findViewById(R.id.fooditem_iv_stateimg);
                ImageView iconView = (ImageView) v.findViewById(R.id.fooditem_iv_img);

                if (item.finished == 0.0f) {
                    stateView.setImageResource(R.drawable.ui_add);
                } else {
                    stateView.setImageResource(R.drawable.ui_ok);
                }

                stateView.setOnClickListener(new FoodAddClickListener(this, item, cache));

                ImageView imageView = (ImageView) v.findViewById(R.id.fooditem_iv_img);
                // The picture file is category_name.png in the asset Images folder; when it is
                // missing, a default fruit drawable is used.
                String iconPath = HealthApplication.getAssetDir() + "/Images/" + item.category + "_" + item.name + ".png";
                if(fileExists(iconPath)){
                    Drawable foodImage = Drawable.createFromPath(iconPath);
                    imageView.setImageDrawable(foodImage);
                } else {
                    imageView.setImageResource(R.drawable.food_fruit);
                }
            } else {
                v = inflater.inflate(R.layout.food_number_item, null);
                ImageView stateView = (ImageView) v.findViewById(R.id.fooditem_iv_stateimg);
                TextView numberView = (TextView) v.findViewById(R.id.fooditem_tv_number);
                numberView.setText(Integer.toString((int) item.finished));
                MyCup cup = (MyCup) v.findViewById(R.id.fooditem_mycup);
                // The cup range runs from 0 to the item's target, with both target and progress
                // truncated to int.
                cup.setMax((int) item.target);
                cup.setProgress((int) item.finished);

                stateView.setOnClickListener(new FoodCupClickListener(this, item, cup, numberView, cache));
            }

            TextView nameView = (TextView) v.findViewById(R.id.fooditem_tv_name);
            nameView.setText(item.title);
            v.setMinimumHeight(itemWidth - 20);
        }

        return v;
    }

    /**
     * Returns false both when the path does not exist and when the File check throws.
     */
    public boolean fileExists(String path){
        try{
            File temp = new File(path);
            return temp.exists();
        } catch (Exception e){
            return false;
        }
    }
}
