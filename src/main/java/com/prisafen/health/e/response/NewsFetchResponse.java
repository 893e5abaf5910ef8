/*
 * Parses a news feed reply into a list of NewsItem objects, each built from a title, thumbnail
 * path, HTML path and abstract. The result code becomes OK only when the whole list parses without
 * a JSONException. No message is set here.
 */
package com.prisafen.health.e.response;

import android.util.Log;

import com.prisafen.health.news.NewsItem;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFetchResponse extends BaseResponse {
    /**
     * The list is created when the field is initialized, so getNews returns a non-null list even
     * when parsing fails early.
     */
    private ArrayList<NewsItem> news = new ArrayList<NewsItem>();

    public NewsFetchResponse(String jsString) {
        try {
            parse(jsString);
            setResultCode(ResultCode.OK);
        } catch (IOException e) {
        } catch (JSONException e) {
            e.printStackTrace();
            // No news list or an item without a key: the list is empty or partial, so say so.
            setResultCode(ResultCode.JSONFormatError);
        }
    }

    public ArrayList<NewsItem> getNews() {
        return news;
    }

    private void parse(String jsonString) throws IOException, JSONException {
        Log.e("NewsFetchResponse", " parseJsonString = " + jsonString);

        JSONObject json = new JSONObject(jsonString);
        // Reads the top-level news_list array directly. This parser reads no code or message keys
        // to derive the result code.
        JSONArray newsJsonArray = json.getJSONArray("news_list");
        for (int i = 0; i < newsJsonArray.length(); ++i) {
            JSONObject newsJson = (JSONObject) newsJsonArray.get(i);
            NewsItem ni = new NewsItem();
            ni.setTitle(newsJson.getString("title"));
            ni.setThumbPath(newsJson.getString("thumb_path"));
            ni.setHtmlPath(newsJson.getString("html_path"));
            ni.setAbstract(newsJson.getString("abstract"));
            news.add(ni);
        }
    }
}
