/*
 * Binds one section's item maps to rows that show a title, an introduction, an icon and an add/ok
 * button. For each row it finds the cached item by category and id through selectItem, which
 * stores it in the shared selectedItem field, and the button image follows that item's selected
 * flag. ItemCheckListener repeats the lookup on click, flips the flag and calls saveSelection.
 * Because of this, selectItem must run just before selectedItem is read or saved.
 */
package com.prisafen.health.Breakfast;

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
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.HealthItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.model.RestItem;
import com.prisafen.health.model.SportItem;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BreakfastItemAdapter extends BaseAdapter {

    /**
     * Last item found by selectItem. Every bind and every click overwrites it, so it only refers
     * to a given row right after that row's lookup.
     */
    Item selectedItem;
    /**
     * Id of the row bound most recently.
     */
    int itemId;

    private Context context;
    private List<Map<String, Object>> items;
    /**
     * The only row type, matching the view type count of 1.
     */
    private final int ITEM = 0;
    private LayoutInflater inflater;

    static class ItemViewHolder {
        ImageView icon;
        TextView title;
        ImageView addButton;
        TextView introduction;
    }

    /**
     * Keeps the given list itself rather than a copy. Rows read its name, DataItem, id, Class and
     * mName keys.
     */
    public BreakfastItemAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;

        // A row is inflated only when no recycled view is supplied. The holder stored as the tag
        // saves the four view lookups on later binds.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.breakfast_detail_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemlist_iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.itemlist_tv_content);
            holder.addButton = (ImageView) convertView.findViewById(R.id.itemlist_tv_imageview);
            holder.introduction = (TextView) convertView.findViewById(R.id.item_introduction);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Map<String, Object> item = items.get(position);
        holder.title.setText(item.get("name").toString());
        holder.introduction.setText(item.get("DataItem").toString());


        // The id value must be an integer string, because parseInt throws otherwise.
        itemId = Integer.parseInt(item.get("id").toString());
        selectItem(item.get("Class").toString(), itemId);

        // A selected value of 0 shows the add image, and any other value shows the ok image.
        if (selectedItem.selected == 0) {
            holder.addButton.setBackgroundResource(R.drawable.ui_add);
        } else {
            holder.addButton.setBackgroundResource(R.drawable.ui_ok);
        }

        // A new listener is attached on every bind, replacing the one left on a recycled row by
        // its previous item.
        holder.addButton.setOnClickListener(new ItemCheckListener(this, item));

        // E.g. Class food and mName apple give the asset directory plus /Images/food_apple.png.
        // When that file is absent, the fruit drawable is shown instead.
        String url = HealthApplication.getAssetDir() + "/Images/" + item.get("Class").toString() + "_" + item.get("mName").toString() + ".png";
        if (fileExists(url)) {
            Drawable img = Drawable.createFromPath(url);
            holder.icon.setImageDrawable(img);
        } else {
            holder.icon.setImageResource(R.drawable.food_fruit);
        }

        return convertView;
    }

    /**
     * Any exception thrown while building or checking the File counts as a missing file.
     */
    public boolean fileExists(final String fname) {
        boolean file_exists;
        try {
            File file = new File(fname);
            file_exists = file.exists();
        } catch (Exception e) {
            file_exists = false;
        }
        return file_exists;
    }

    /**
     * Searches the category's list in order and keeps the first item with this id. If no item
     * matches, or the category is not one of the four, selectedItem keeps its earlier value.
     */
    final void selectItem(String classType, int id) {

        if (classType.compareTo("food") == 0) {
            ArrayList<FoodItem> foodItems = FoodCache.getInstance().getFoods();
            for (int i = 0; i < foodItems.size(); i++) {
                if (foodItems.get(i).id == id) {
                    selectedItem = foodItems.get(i);
                    break;
                }
            }
        } else if (classType.compareTo("sport") == 0) {
            ArrayList<SportItem> sportItems = SportDao.getInstance().getSports();
            for (int i = 0; i < sportItems.size(); i++) {
                if (sportItems.get(i).id == id) {
                    selectedItem = sportItems.get(i);
                    break;
                }
            }
        } else if (classType.compareTo("rest") == 0) {
            ArrayList<RestItem> restItems = RestDao.getInstance().getRests();
            for (int i = 0; i < restItems.size(); i++) {
                if (restItems.get(i).id == id) {
                    selectedItem = restItems.get(i);
                    break;
                }
            }
        } else if (classType.compareTo("health") == 0) {
            ArrayList<HealthItem> healthItems = HealthCache.getInstance().getHealthItems();
            for (int i = 0; i < healthItems.size(); i++) {
                if (healthItems.get(i).id == id) {
                    selectedItem = healthItems.get(i);
                    break;
                }
            }
        }
    }

    /**
     * Saves whatever selectItem found last, choosing the store by its category the same way
     * BreakfastActivity.saveItem does.
     */
    public void saveSelection(){
        if (selectedItem.category.compareTo("food") == 0) {
            HealthApplication.foodCache.saveItem(selectedItem);
        } else if (selectedItem.category.compareTo("sport") == 0) {
            HealthApplication.sportDao.saveSport(selectedItem);
        } else if (selectedItem.category.compareTo("rest") == 0) {
            HealthApplication.restDao.saveRest(selectedItem);
        } else if (selectedItem.category.compareTo("health") == 0) {
            HealthApplication.healthCache.saveItem(selectedItem);
        }
    }
}
