/*
 * Fetches the cover picture from coverUrl, encodes it as PNG bytes and posts them to the
 * activity's handler, where ImageMessageHandler decodes and crops them. It does network I/O, so it
 * must run off the main thread, where Android rejects network access.
 */
package com.prisafen.health;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask implements Runnable {
    final MainActivity activity;

    ImageLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Any failure is logged and leaves bitmap null.
            URL picUrl = new URL(activity.coverUrl);
            InputStream in = picUrl.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closes the stream even if decoding throws.
                in.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A message is sent in every case, so the handler can fall back to its default picture
        // when the bytes are null.
        Message msg = new Message();
        Bundle data = new Bundle();
        if(bitmap!=null){
            byte[] bytes = activity.bitmapToPng(bitmap);
            data.putByteArray("value", bytes);
        }else{
            data.putByteArray("value", null);
        }
        msg.setData(data);
        activity.handler.sendMessage(msg);
    }

}
