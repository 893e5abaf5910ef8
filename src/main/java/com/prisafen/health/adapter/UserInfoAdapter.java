/*
 * Lists user profile entries under one header row, each entry being a map with String keys.
 * Position 0 is the header, drawn from the first element of headerItems using its "name" and an
 * optional Bitmap under "image"; every later position p shows items[p-1]. Views are recycled by
 * type through tagged holder objects, so each layout's child views are looked up once per inflated
 * view and only their contents are rebound.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.R;

import java.util.List;
import java.util.Map;

public class UserInfoAdapter extends BaseAdapter {
    /**
     * getItemViewType returns only TYPE_HEADER or TYPE_NORMAL, both below the count of 2 that
     * getViewTypeCount declares.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_HEADER = 1;
    private final int TYPE_EXTRA = 2;

    private Context context;
    private LayoutInflater inflater;

    private List<Map<String, Object>> items;
    private List<Map<String, Object>> headerItems;

    public UserInfoAdapter(Context context, List<Map<String, Object>> items,
                           List<Map<String, Object>> headerItems) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.headerItems = headerItems;
    }

    @Override
    public int getCount() {
        // With one header entry, six items give seven rows: the header at 0 and items at 1–6.
        return items.size() + headerItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position is a normal row.
        return (position == 0) ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        // Offsets by one so that position p maps to items[p-1].
        return (position == 0) ? headerItems.get(0) : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfoViewHolder userInfoHolder = null;
        HeaderViewHolder headerHolder = null;
        int type = getItemViewType(position);
        // A null convertView means a new row: inflate the layout for its type, look up its views
        // once, and keep them as the view's tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_NORMAL:
                    userInfoHolder = new UserInfoViewHolder();
                    convertView = inflater.inflate(R.layout.user_info_item2, null);
                    userInfoHolder.icon = (ImageView) convertView.findViewById(R.id.modify_user_info);
                    userInfoHolder.title = (TextView) convertView.findViewById(R.id.itemlist_tv_content);
                    userInfoHolder.subtitle = (TextView) convertView.findViewById(R.id.itemlist_tv_addstate);
                    convertView.setTag(userInfoHolder);
                    break;
                case TYPE_HEADER:
                    headerHolder = new HeaderViewHolder();
                    convertView = inflater.inflate(R.layout.user_info_item1, null);
                    headerHolder.title = (TextView) convertView.findViewById(R.id.itemlist_tv_content);
                    headerHolder.image = (ImageView) convertView.findViewById(R.id.itemlist_tv_imageview);
                    convertView.setTag(headerHolder);
                    break;
                default:
                    break;
            }
        } else {
            // ListView hands back only views of the matching type, because getItemViewType
            // separates them, so the tag cast fits the holder class.
            switch (type) {
                case TYPE_NORMAL:
                    userInfoHolder = (UserInfoViewHolder) convertView.getTag();
                    break;
                case TYPE_HEADER:
                    headerHolder = (HeaderViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_NORMAL:
                int index = position - 1;
                Map<String, Object> item = items.get(index);
                // Each item map needs a non-null "name", since its toString is called.
                userInfoHolder.title.setText(item.get("name").toString());
                // "text" is read only when the map has exactly two entries. Otherwise the subtitle
                // is left as the recycled view had it.
                if (item.size() == 2) {
                    userInfoHolder.subtitle.setText(item.get("text").toString());
                }
                // Position 7, which is items[6], has its subtitle replaced with "1" after any map
                // text is set.
                if (position == 7) {
                    userInfoHolder.subtitle.setText("1");
                }
                break;
            case TYPE_HEADER:
                Map<String, Object> headerItem = headerItems.get(0);
                headerHolder.title.setText(headerItem.get("name").toString());
                // The image is optional; without it, the header keeps the layout's own image.
                if (headerItem.get("image") != null) {
                    headerHolder.image.setImageBitmap((Bitmap) headerItem.get("image"));
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Caches a normal row's views so that rebinding skips repeated findViewById lookups.
     */
    static class UserInfoViewHolder {
        TextView title;
        TextView subtitle;
        ImageView icon;
    }

    /**
     * Caches the header row's title and image views for the same purpose.
     */
    static class HeaderViewHolder {
        TextView title;
        ImageView image;
    }
}
