package com.prisafen.health.weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.e.m;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds one Weibo message from the flags and sends it through the given API object.
 */
public class WeiboShareUtil {

    public static void share(boolean isShareText,
                             boolean isShareImage,
                             boolean isShareWebpage,
                             boolean isShareMusic,
                             boolean isShareVedio,
                             boolean isShareVoice,
                             f mWeiboShareApi, String text, Bitmap bitmap, String linkTitle, String linkMessage, String linkURL, Activity activity) {

        h weiboMessage = new h();

        if (isShareText) {
            weiboMessage.a = buildTextObject(text);
        }

        if (isShareImage) {
            weiboMessage.b = buildImageObject(bitmap);
        }

        // Text and image each fill their own field. Webpage, music, video and voice all write
        // field c, so if several flags are set, the last one wins, in the order voice, video,
        // music, webpage.
        if (isShareWebpage) {
            weiboMessage.c = buildWebpageObject(bitmap, linkTitle, linkMessage, linkURL);
        }

        if(isShareMusic){
            weiboMessage.c = buildMusicObject(bitmap, linkTitle, linkMessage, linkURL);
        }

        if(isShareVedio){
            weiboMessage.c = buildVideoObject(bitmap,linkTitle, linkMessage, linkURL);
        }

        if(isShareVoice){
            weiboMessage.c = buildVoiceObject(bitmap,linkTitle, linkMessage, linkURL);
        }

        com.sina.weibo.sdk.api.share.h request = new com.sina.weibo.sdk.api.share.h();
        // The request id is the current time in milliseconds.
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        mWeiboShareApi.a(activity, request);

    }



    /**
     * 创建文本消息。
     */
    private static TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.g = text;
        return textObject;
    }

    /**
     * 创建图片消息。
     */
    private static ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.b(bitmap);
        return imageObject;
    }



    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private static WebpageObject buildWebpageObject(Bitmap bitmap,String title,String description, String pagerURL) {
        // Sets the title, description, bitmap, URL and a fixed default text. The same layout is
        // repeated in the music, video and voice builders.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = m.a();
        mediaObject.d = title;
        mediaObject.e = description;
        mediaObject.a(bitmap);
        mediaObject.a = pagerURL;
        mediaObject.g = "Webpage 默认文案";
        return mediaObject;
    }


    /**
     * 创建多媒体（音乐）消息对象。
     *
     * @return 多媒体（音乐）消息对象。
     */
    private static MusicObject buildMusicObject( Bitmap bitmap,String title, String description, String musicURL) {
        MusicObject mediaObject = new MusicObject();
        mediaObject.c = m.a();
        mediaObject.d = title;
        mediaObject.e = description;

        // 设置 Bitmap 类型的图片到音乐对象里
        mediaObject.a(bitmap);
        mediaObject.a = musicURL;
        // Music, video and voice all set i and j to the same host string and k to 10.
        mediaObject.i = "www.weibo.com";
        mediaObject.j = "www.weibo.com";
        mediaObject.k = 10;
        mediaObject.g = "Music 默认文案";

        return mediaObject;
    }


    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private static VideoObject buildVideoObject(Bitmap bitmap, String title, String description, String videoURL) {
        VideoObject mediaObject = new VideoObject();
        mediaObject.c = m.a();
        mediaObject.d = title;
        mediaObject.e = description;

        // 压缩为 JPEG，仅用于打印压缩后的大小
        ByteArrayOutputStream outstr = null;
        // The JPEG at quality 85 is made only to print its byte size; the object still receives
        // the original bitmap. Any exception, including from a null bitmap, is caught and printed,
        // and building continues.
        try {
            outstr = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outstr);
            byte[] allBytes = outstr.toByteArray();

            System.out.println("kkkkkkk    size  " + allBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally even when compress throws; an IOException from close
            // is only printed.
            try {
                if (outstr != null) {
                    outstr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mediaObject.a(bitmap);
        mediaObject.a = videoURL;
        mediaObject.i = "www.weibo.com";
        mediaObject.j = "www.weibo.com";
        mediaObject.k = 10;
        mediaObject.g = "Vedio 默认文案";

        return mediaObject;
    }

    /**
     * 创建多媒体（声音）消息对象。
     *
     * @return 多媒体（声音）消息对象。
     */
    private static VoiceObject buildVoiceObject(Bitmap bitmap, String title, String description, String vioceURL) {
        VoiceObject mediaObject = new VoiceObject();
        mediaObject.c = m.a();
        mediaObject.d = title;
        mediaObject.e = description;

        mediaObject.a(bitmap);
        mediaObject.a = vioceURL;
        mediaObject.i = "www.weibo.com";
        mediaObject.j = "www.weibo.com";
        mediaObject.k = 10;
        mediaObject.g = "Voice 默认文案";

        return mediaObject;
    }

}
