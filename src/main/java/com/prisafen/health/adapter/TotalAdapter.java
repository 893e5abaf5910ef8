/*
 * Builds the home grid: one tile for each selected item across four caches (food, sport, rest and
 * health), plus a fixed tile at the end. reload() gathers the selected items into one list in that
 * cache order. getView then picks a layout for each item: a check tile for food, a cup counter for
 * water, and an icon tile for every other category. Tiles are inflated fresh on each call rather
 * than recycled, and their height comes from one third of the screen width. Food and water taps go
 * through FoodCheckClickListener and WaterCupClickListener, which change the shared Item objects
 * and save them through FoodCache.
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
import com.prisafen.health.model.Item;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;

import java.util.ArrayList;
import java.util.List;

public class TotalAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds references to the cache objects themselves, so a listener that changes finished alters
     * the same objects the caches hold.
     */
    private List<Item> items;
    /**
     * Records each item's index in its own source list, so entries from different caches can share
     * a number. Only its size is read here, as the tile count.
     */
    private List<Integer> indexes;
    /**
     * One third of the default display width in pixels; for example, 1080 gives 360, and each
     * tile's minimum height becomes 340.
     */
    private int itemWidth;

    public TotalAdapter(Context context) {
        this.context = context;

        // Both lists must exist before reload(), which clears and refills them.
        indexes = new ArrayList<>();
        items = new ArrayList<>();
        reload();

        this.inflater = LayoutInflater.from(context);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        itemWidth = manager.getDefaultDisplay().getWidth();
        itemWidth = itemWidth / 3;
    }

    /**
     * Rebuilds both lists from the four cache singletons, keeping only entries with selected == 1.
     * It does not notify observers itself.
     */
    public void reload() {
        indexes.clear();
        items.clear();
        FoodCache foodCache = FoodCache.getInstance();
        SportDao sportCache = SportDao.getInstance();
        RestDao restCache = RestDao.getInstance();
        HealthCache healthCache = HealthCache.getInstance();

        ArrayList<? extends Item> foodItems = foodCache.getFoods();
        ArrayList<? extends Item> sportItems = sportCache.getSports();
        ArrayList<? extends Item> restItems = restCache.getRests();
        ArrayList<? extends Item> healthItems = healthCache.getHealthItems();

        // Food items come first in their cache order, then sport, rest and health items.
        for (int i = 0; i < foodItems.size(); i++) {
            if (foodItems.get(i).selected == 1) {
                indexes.add(i);
                items.add(foodItems.get(i));
            }
        }

        // Only the sport entries at indices 1 and 2 are checked, so the sport list must hold at
        // least three entries; index 0 and any entry past 2 never become tiles.
        for (int i = 1; i < 3; i++) {
            if (sportItems.get(i).selected == 1) {
                indexes.add(i);
                items.add(sportItems.get(i));
            }
        }

        for (int i = 0; i < restItems.size(); i++) {
            if (restItems.get(i).selected == 1) {
                indexes.add(i);
                items.add(restItems.get(i));
            }
        }

        for (int i = 0; i < healthItems.size(); i++) {
            if (healthItems.get(i).selected == 1) {
                indexes.add(i);
                items.add(healthItems.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        // One more than the selected items, for the fixed tile at the end. For example, four
        // selected items give five tiles: positions 0–3 for items and 4 for the fixed tile.
        return indexes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only item-tile positions map to an element here; the trailing tile has none.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("TotalAdapter", " getView position = " + position);
        View view;
        // The last position is always the fixed tile, with a built-in icon and label and the same
        // minimum height.
        if (position == getCount() - 1) {
            view = LayoutInflater.from(context).inflate(R.layout.sport_normal_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.sportitem_iv_img);
            TextView name = (TextView) view.findViewById(R.id.sportitem_tv_name);
            icon.setImageResource(R.drawable.feedback);
            name.setText("功能定制");
            view.setMinimumHeight(itemWidth - 20);
        } else {
            Item item = items.get(position);
            // Category "food" goes to createFoodView; any other category gets the generic icon
            // tile.
            if (item.category.compareTo("food") == 0) {//饮食
                view=createFoodView( item);
            } else {//运动\休息
                view=createSportView(item);
            }

        }
        return view;
    }

    /**
     * Builds a food tile from the item's state. Water gets a cup and counter that grow per tap,
     * and every other food gets a check icon that flips once. Either layout must contain
     * fooditem_tv_name.
     */
    private View createFoodView(final Item item){
        LayoutInflater flater = LayoutInflater.from(context);
        View view = flater.inflate(R.layout.sport_normal_item, null);
        final FoodCache foodCache=FoodCache.getInstance();

        // Any food not named "water" gets the check tile. A finished value of exactly 0.0 shows
        // the add icon; any other value shows the check icon.
        if (item.name.compareTo("water") != 0) {//非喝水类
            view = flater.inflate(R.layout.food_normal_item, null);

            ImageView foodIconState = (ImageView) view.findViewById(R.id.fooditem_iv_stateimg);
            ImageView foodIcon = (ImageView) view.findViewById(R.id.fooditem_iv_img);
            if (item.finished == 0.0f) {
                //图标显示添加状态：无选择
                foodIconState.setImageResource(R.drawable.ui_add);

            } else {
                foodIconState.setImageResource(R.drawable.ui_ok);

            }

            // Each getView call creates a new listener that captures this item and the shared
            // FoodCache instance.
            foodIconState.setOnClickListener(new FoodCheckClickListener(this, item,foodCache));

            ImageView foodImage = (ImageView) view.findViewById(R.id.fooditem_iv_img);
            // The image path follows the same category_name.png rule as the other tiles, with the
            // fruit drawable as fallback.
            String imagePath = HealthApplication.getAssetDir() + "/Images/" + item.category + "_" + item.name + ".png";

            if (HealthApplication.fileExists(imagePath)) {
                foodImage.setImageDrawable(Drawable.createFromPath(imagePath));
            } else
                foodImage.setImageResource(R.drawable.food_fruit);

        } else {//喝水
            view = flater.inflate(R.layout.food_number_item, null);
            final ImageView waterIconState = (ImageView) view.findViewById(R.id.fooditem_iv_stateimg);
            final TextView waterCupNumber = (TextView) view.findViewById(R.id.fooditem_tv_number);
            // finished is truncated to an int for display; for example, 2.0 shows "2".
            waterCupNumber.setText(Integer.toString((int) item.finished));

            final MyCup waterCup = (MyCup) view.findViewById(R.id.fooditem_mycup);
            // The cup is scaled to target. For example, target 8 and finished 3 show three of
            // eight.
            waterCup.setMax((int) item.target);
            waterCup.setProgress((int) item.finished);

            // Each tap adds one cup with no upper limit, so the count can pass target.
            waterIconState.setOnClickListener(new WaterCupClickListener(this, item,waterCup,waterCupNumber,foodCache));

        }

        // Set after the branch, so both food layouts must contain this id.
        TextView foodItemName = (TextView) view.findViewById(R.id.fooditem_tv_name);
        foodItemName.setText(item.title);
        view.setMinimumHeight(itemWidth - 20);

        return view;
    }

    /**
     * Builds the icon tile for every category except food. It loads category_name.png from the
     * asset images, falls back to the run drawable, and shows the item's title.
     */
    private View createSportView(final Item item) {
        LayoutInflater flater = LayoutInflater.from(context);
        View view = flater.inflate(R.layout.sport_normal_item, null);
        view = flater.inflate(R.layout.sport_normal_item, null);

        ImageView icon = (ImageView) view.findViewById(R.id.sportitem_iv_img);
        TextView name = (TextView) view.findViewById(R.id.sportitem_tv_name);

        String path = HealthApplication.getAssetDir() + "/Images/" + item.category + "_" + item.name + ".png";
        if (HealthApplication.fileExists(path))
            icon.setImageDrawable(Drawable.createFromPath(path));
        else
            icon.setImageResource(R.drawable.sport_run);
        name.setText(item.title);
        view.setMinimumHeight(itemWidth - 20);

        return view;
    }
}
