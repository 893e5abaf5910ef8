/*
 * Adapts a list of NewsItem to rows of title, abstract and thumbnail for a ListView. Row views are
 * reused. Each thumbnail is fetched through the shared Volley RequestQueue, and the URL is kept as
 * the ImageView tag, so a late response only fills the row that still shows that item.
 */
package com.prisafen.health.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.prisafen.health.R;

import java.util.List;

/**
 * 生活小知识列表：标题、摘要和缩略图，缩略图经请求队列下载（Volley 的磁盘缓存离线时也能用）。
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private RequestQueue requestQueue;
    private List<NewsItem> newsList;

    public NewsAdapter(Context context, RequestQueue requestQueue, List<NewsItem> newsList) {
        this.context = context;
        this.requestQueue = requestQueue;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // The list is held by reference, not copied; the owner must call notifyDataSetChanged
        // after changing it, and a null list throws here.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a fresh one is inflated; otherwise
        // the old row's views are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        }
        NewsItem item = newsList.get(position);
        ((TextView) convertView.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.news_item_abstract)).setText(item.getAbstract());

        final ImageView thumb = (ImageView) convertView.findViewById(R.id.news_item_thumb);
        final String url = item.getThumbPath();
        // 复用的行可能还在等上一条的图片，用 tag 只接受本行的
        thumb.setTag(url);
        // The placeholder is set before any request, so a recycled row never shows the previous
        // item's picture while loading or after a failure.
        thumb.setImageResource(R.drawable.bg_rest);
        // A null or empty URL skips the request and keeps the placeholder.
        if (url != null && url.length() > 0) {
            // Max width and height of 0 keep the bitmap's decoded size; RGB_565 uses 2 bytes per
            // pixel against 4 for ARGB_8888. With a null error listener, a failure just leaves the
            // placeholder.
            requestQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    if (url.equals(thumb.getTag())) {
                        thumb.setImageBitmap(bitmap);
                    }
                }
            }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
        }
        return convertView;
    }
}
