/*
 * Shares a screenshot to WeChat in three calls. captureScreen draws the window into a bitmap,
 * saveBitmap writes it as a PNG, and shareImage sends that file by path with a scaled thumbnail,
 * to a chat or the timeline. The path given to saveBitmap must be the one passed to shareImage,
 * because the message carries only the path and the thumbnail is decoded from that file.
 */
package com.prisafen.health.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot sharing: captures the screen, saves it to a file, and sends the file to WeChat as an
 * image message, to a chat or to the moments.
 */
public class WeChatShare {
    private static final int THUMB_SIZE = 150;

    /** Draws the activity's whole window into a new bitmap. */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Before layout the decor view's size is 0, so the display size is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing the decor view renders everything in the window, status bar area excluded, into
        // the bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap to path as a PNG, creating the folders; a failure is only logged. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("WeChatShare", "saveBitmap " + path, e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e("WeChatShare", "saveBitmap " + path, e);
            }
        }
    }

    /**
     * Sends the image file at imagePath with a thumbnail, title and description. tag starts the
     * request's transaction id; toTimeline picks the moments instead of a chat. Returns whether
     * WeChat took the request.
     */
    public static boolean shareImage(String imagePath, String title, String description, String tag,
                                     boolean toTimeline, IWXAPI api) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage(imageObject);
        message.title = title;
        message.description = description;
        // The saved file is decoded again to build the thumbnail; if it can't be decoded, the
        // message is sent without one.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image != null) {
            // The width is fixed at 150 and the height keeps the aspect ratio using integer
            // division: 1080 by 1920 gives 150 * 1920 / 1080 = 266. A very wide image such as 1000
            // by 5 would give 0, so the height is clamped to 1.
            int thumbHeight = Math.max(1, THUMB_SIZE * image.getHeight() / image.getWidth());
            message.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, thumbHeight, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time makes the transaction id differ between shares with the same
        // tag.
        req.transaction = tag + System.currentTimeMillis();
        req.message = message;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The result only tells whether WeChat accepted the request, not whether the user
        // completed the share.
        return api.sendReq(req);
    }
}
