/*
 * Builds one WeiboMultiMessage from the flags and content passed to share, then sends it through
 * the given IWeiboShareAPI on behalf of the activity. Each true flag calls a private builder. Text
 * and image fill their own fields, while the four media builders each fill an object with a fresh
 * GUID, the caller's title, description and URL, the bitmap as thumbnail and a fixed default text.
 * A false flag leaves its field unset, so with every flag false an empty message is still sent.
 */
package com.prisafen.health.weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WeiboShareUtil {

    /**
     * The bitmap is passed unchanged to every builder except the text one. The three link strings
     * feed whichever media builder runs.
     */
    public static void share(boolean isShareText,
                             boolean isShareImage,
                             boolean isShareWebpage,
                             boolean isShareMusic,
                             boolean isShareVedio,
                             boolean isShareVoice,
                             IWeiboShareAPI mWeiboShareApi, String text, Bitmap bitmap, String linkTitle, String linkMessage, String linkURL, Activity activity) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (isShareText) {
            weiboMessage.textObject = buildTextObject(text);
        }

        if (isShareImage) {
            weiboMessage.imageObject = buildImageObject(bitmap);
        }

        // Text and image each fill their own field. Webpage, music, video and voice all write
        // mediaObject, so if several flags are set, the last one wins, in the order voice, video,
        // music, webpage.
        if (isShareWebpage) {
            weiboMessage.mediaObject = buildWebpageObject(bitmap, linkTitle, linkMessage, linkURL);
        }

        if(isShareMusic){
            weiboMessage.mediaObject = buildMusicObject(bitmap, linkTitle, linkMessage, linkURL);
        }

        if(isShareVedio){
            weiboMessage.mediaObject = buildVideoObject(bitmap,linkTitle, linkMessage, linkURL);
        }

        if(isShareVoice){
            weiboMessage.mediaObject = buildVoiceObject(bitmap,linkTitle, linkMessage, linkURL);
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds becomes the request's transaction string, so two shares
        // in the same millisecond get the same value.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The request uses only the API passed in, and share never reads WeiboHelper's registered
        // flag.
        mWeiboShareApi.sendRequest(activity, request);

    }



    /**
     * 创建文本消息。
     */
    private static TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 创建图片消息。
     */
    private static ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }



    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private static WebpageObject buildWebpageObject(Bitmap bitmap,String title,String description, String pagerURL) {
        WebpageObject mediaObject = new WebpageObject();
        // generateGUID gives each media object its own identify value, so two shares of the same
        // page still differ.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        // The same bitmap serves as the thumbnail for every media type.
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = pagerURL;
        // defaultText is fixed for each type. Only the title, description and URL come from the
        // caller.
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }


    /**
     * 创建多媒体（音乐）消息对象。
     *
     * @return 多媒体（音乐）消息对象。
     */
    private static MusicObject buildMusicObject( Bitmap bitmap,String title, String description, String musicURL) {
        MusicObject mediaObject = new MusicObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        // 设置 Bitmap 类型的图片到音乐对象里
        mediaObject.setThumbImage(bitmap);
        // actionUrl takes the caller's link, while the data URLs below stay fixed.
        mediaObject.actionUrl = musicURL;
        // Music, video and voice all set dataUrl and dataHdUrl to the same host string and duration to 10.
        mediaObject.dataUrl = "www.weibo.com";
        mediaObject.dataHdUrl = "www.weibo.com";
        mediaObject.duration = 10;
        mediaObject.defaultText = "Music 默认文案";

        return mediaObject;
    }


    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private static VideoObject buildVideoObject(Bitmap bitmap, String title, String description, String videoURL) {
        VideoObject mediaObject = new VideoObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        // 压缩为 JPEG，仅用于打印压缩后的大小
        ByteArrayOutputStream outstr = null;
        try {
            outstr = new ByteArrayOutputStream();
            // Quality 85 applies only to this measuring copy, and the thumbnail is later set from
            // the original bitmap. A null bitmap fails here and is caught, before setThumbImage is
            // reached.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outstr);
            byte[] allBytes = outstr.toByteArray();

            System.out.println("kkkkkkk    size  " + allBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outstr != null) {
                    // Closing a ByteArrayOutputStream has no effect on its data. The finally block
                    // just follows the usual stream pattern.
                    outstr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = videoURL;
        mediaObject.dataUrl = "www.weibo.com";
        mediaObject.dataHdUrl = "www.weibo.com";
        mediaObject.duration = 10;
        mediaObject.defaultText = "Vedio 默认文案";

        return mediaObject;
    }

    /**
     * 创建多媒体（声音）消息对象。
     *
     * @return 多媒体（声音）消息对象。
     */
    private static VoiceObject buildVoiceObject(Bitmap bitmap, String title, String description, String vioceURL) {
        VoiceObject mediaObject = new VoiceObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        mediaObject.setThumbImage(bitmap);
        // As in music and video, actionUrl takes the caller's URL, and everything after it is
        // fixed.
        mediaObject.actionUrl = vioceURL;
        mediaObject.dataUrl = "www.weibo.com";
        mediaObject.dataHdUrl = "www.weibo.com";
        mediaObject.duration = 10;
        mediaObject.defaultText = "Voice 默认文案";

        return mediaObject;
    }

}
