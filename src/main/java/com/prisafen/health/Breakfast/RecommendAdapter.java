/*
 * Lays out the plan as an outer list. Each section map becomes a row with its title and a nested
 * MyListView showing that section's BreakfastItemAdapter. The last position is a button row whose
 * click goes to SubmitClickListener. The row count adds the size of tabs to the number of
 * sections: with four sections and one tab there are five rows, and position 4 is the button.
 * Views are reused per row type through a holder stored as the view's tag.
 */
package com.prisafen.health.Breakfast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.R;

import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter {

    private Context context;

    /**
     * Section maps, each holding a title under name and a BreakfastItemAdapter under list.
     */
    private List<Map<String, Object>> items;

    /**
     * Only its size and its first element are read.
     */
    private List<String> tabs;

    /**
     * Row type values must stay below the view type count of 2.
     */
    private final int typeClass = 0;
    private final int typeButton = 1;
    private final int typeUnused = 2;

    private LayoutInflater inflater;

    public RecommendAdapter(Context context, List<Map<String, Object>> items,List<String>tabs) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.tabs = tabs;
    }

    @Override
    public int getCount(){
        return items.size() + tabs.size();
    }

    @Override
    // class rows and the submit button row at the end
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the button row. typeUnused is never returned.
        return position == getCount() -1 ? typeButton : typeClass;
    }

    @Override
    public Object getItem(int position) {
        // The button row returns the first tab entry instead of a section map.
        if(position == getCount() -1){
            return tabs.get(0);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder classViewHolder = null;
        ButtonViewHolder buttonViewHolder = null;

        int type = getItemViewType(position);
        // A recycled view passed in has the same type as this position, so its tag can be cast to
        // that type's holder below.
        if(convertView == null){
            switch (type) {
                case typeClass:
                    classViewHolder = new ClassViewHolder();
                    convertView = inflater.inflate(R.layout.recommen_class_item, null);

                    classViewHolder.physisText = (TextView) convertView.findViewById(R.id.itemdetail_phy);
                    classViewHolder.setImage = (ImageView)convertView.findViewById(R.id.set_imageView);
                    classViewHolder.classList = (MyListView)convertView.findViewById(R.id.list_class);

                    convertView.setTag(classViewHolder);
                    break;
                case typeButton:
                    buttonViewHolder = new ButtonViewHolder();
                    convertView = inflater.inflate(R.layout.subtest_item,null);

                    buttonViewHolder.submitButton = (Button)convertView.findViewById(R.id.submit_button);
                    buttonViewHolder.submitButton.setText("进入订制健康任务");

                    convertView.setTag(buttonViewHolder);
                    break;
                default:
                    break;
            }
        }else{
            switch (type) {
                case typeClass:
                    classViewHolder = (ClassViewHolder) convertView.getTag();
                    break;
                case typeButton:
                    buttonViewHolder = (ButtonViewHolder)convertView.getTag();
                    break;
                default:
                    break;
            }

        }

        // Binding runs for both new and recycled rows, so the nested list's adapter and the click
        // listeners are set again each time.
        switch (type){
            case typeClass:
                Map<String, Object> item = items.get(position);
                classViewHolder.physisText.setText(item.get("name").toString());
                classViewHolder.classList.setAdapter((BreakfastItemAdapter) item.get("list"));
                classViewHolder.setImage.setOnClickListener(new RecommendClassClickListener(this));
                break;
            case typeButton:
                buttonViewHolder.submitButton.setOnClickListener(new SubmitClickListener(this));
                break;
            default:
                break;
        }
        return convertView;
    }


    static class ClassViewHolder {
        TextView physisText;
        ImageView setImage;
        MyListView classList;
    }

    static class ButtonViewHolder{
        Button submitButton;
    }
}
