/*
 * Shows the news cover on the main screen from PNG bytes posted by ImageLoadTask. It crops the
 * picture around its center to the news layout's aspect ratio and saves the crop as news.png in
 * the external directory.
 */
package com.prisafen.health;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.prisafen.health.wxapi.WeChatShare;

class ImageMessageHandler extends Handler{

    final MainActivity activity;

    ImageMessageHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] bytes = msg.getData().getByteArray("value");
        // Null bytes mean the download or decode failed, so a bundled picture is shown instead.
        if (bytes == null) {
            activity.newsFlag.setImageBitmap(HealthApplication.decodeRawBitmap(activity, R.drawable.bg_rest));
        } else {
            Bitmap background = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            int width = activity.newsLayout.getWidth();
            int height = activity.newsLayout.getHeight();
            // The layout must already be measured, because its ratio drives every crop size below.
            float screenRatio = (float) width / height;
            int resizeWidth = background.getWidth();
            int resizeHeight = background.getHeight();
            // Crop the picture to the aspect ratio of the news layout
            if (resizeWidth < width) {
                // Example: a 1080x540 layout (ratio 2.0) and an 800x600 image give an 800x400
                // crop.
                resizeHeight = (int) (resizeWidth / screenRatio);
                // If the ratio asks for more height than the image has, height is capped and width
                // is recomputed from the ratio.
                if (resizeHeight > background.getHeight()) {
                    resizeHeight = background.getHeight();
                    resizeWidth = (int) (resizeHeight * screenRatio);
                }
            } else {
                // Example: a 2000x400 image in a 1080x540 layout gives 800x400; a 2000x1200 image
                // gives 1080x540.
                if (height > background.getHeight()) {
                    resizeHeight = background.getHeight();
                    resizeWidth = (int) (resizeHeight * screenRatio);
                } else {
                    resizeWidth = width;
                    resizeHeight = height;
                }
            }

            // Halving the leftover margins centers the crop, e.g. 2000x1200 cropped to 1080x540
            // starts at (460, 330).
            Bitmap resized = Bitmap
                    .createBitmap(background,
                            (background.getWidth() - resizeWidth) / 2,
                            (background.getHeight() - resizeHeight) / 2,
                            resizeWidth, resizeHeight);
            activity.newsFlag.setImageBitmap(resized);
            WeChatShare.saveBitmap(resized, HealthApplication.getExternalDir() + "/news.png");

            // Only the source is recycled; the cropped bitmap stays displayed and saved. A crop of
            // the whole picture is the source itself, which then must stay.
            if (resized != background) {
                background.recycle();
            }
        }
    }

}
