/*
 * Downloads an image URL on a background thread, decodes it into an ARGB_8888 bitmap and inserts
 * it into the device's MediaStore images with a time-stamped title, then broadcasts a media
 * scanner request for the returned path. The owning utility controller supplies the context used
 * for the content resolver and the broadcast. Every failure, from the HTTP request to the insert,
 * ends in the catch block and is only logged.
 */
package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.telbevia.game.ninjarushpk.util.L;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class StorePictureThread extends Thread {
    private NinjarushpkUtilityController utilityController;
    private String imageUrl;

    StorePictureThread(NinjarushpkUtilityController controller, String url) {
        utilityController = controller;
        imageUrl = url;
    }

    @Override
    public final void run() {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(imageUrl);
            // Asks the server to close the connection after the response.
            getRequest.addHeader("Connection", "close");
            HttpResponse response = httpClient.execute(getRequest);
            InputStream imageStream = null;
            int status = response.getStatusLine().getStatusCode();
            // Any status other than 200 leaves imageStream null, so the thread ends without
            // storing or logging anything.
            if (status == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                imageStream = entity.getContent();
            }
            if (null != imageStream) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                // With inJustDecodeBounds false, decodeStream returns the pixels, not only the
                // bounds.
                option.inJustDecodeBounds = false;
                option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap image = BitmapFactory.decodeStream(imageStream, null, option);
                // Closing the content releases the connection.
                imageStream.close();

                int width = option.outWidth;
                int height = option.outHeight;

                // get current time in milliseconds
                long timeInMillis = System.currentTimeMillis();

                // The title is 'picture-' plus the current milliseconds and '.jpg', so saves in
                // different milliseconds get different names.
                String filePath = MediaStore.Images.Media.insertImage(
                		utilityController.context.getContentResolver(),
                        image, "picture-"+timeInMillis+".jpg", "");

                // A null path means the insert did not succeed; only that is logged and no scan is
                // requested.
                if (filePath == null) {
                    L.e("AdsMOGO SDK", "MOGORM " + "storePicture filePath is null");
                } else {
                    // this tells the media scanner of the new picture in the gallery
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    File file = new File(filePath);
                    scanIntent.setData(Uri.fromFile(file));

                    utilityController.context.sendBroadcast(scanIntent);
                }
            }
        } catch (Exception e) {
            String err = "Exception addPicture event: " + e.getMessage();
            L.e("AdsMOGO SDK", "MOGORM " + "storePicture err:" + err);
        }
    }
}
