/*
 * Downloads an image from an http or https URL and decodes it into a Bitmap, shrinking it at
 * decode time when target sizes are given. The static isProcessing flag is raised for the length
 * of each doDownLoadImage call and lowered in its finally block, so other code can check whether a
 * download is running; all callers share the one flag.
 */
package com.zalrifen.android.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrifen.android.core.common.PatchInputStream;
import com.zalrifen.android.core.common.ZalriFenConfigData;
import com.zalrifen.android.core.common.ZalriFenLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ImageDownloader {

    private static final String TAG = ImageDownloader.class.getName();

    public static boolean isProcessing = false;

    // accepts every host name without checking it
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    public static Bitmap doDownLoadImage(String imageUrl, int oriWidth,
            int oriHeight, int width, int height) throws Exception {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection c = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        isProcessing = true;
        try {
            ZalriFenLogger.debug(TAG, "doDownLoadImage=[" + imageUrl + "]");
            myFileUrl = new URL(imageUrl);
            String protocol = myFileUrl.getProtocol();
            if ("https".equals(protocol)) {
                // For https the connection is cast to HttpsURLConnection; apart from that, both
                // branches set the same header, connect timeout and input flag.
                c = (HttpsURLConnection) myFileUrl.openConnection();
                c.setRequestProperty("Connection", "close");
                c.setConnectTimeout(ZalriFenConfigData.HTTP_IMAGE_GET_TIMEOUT);
                c.setDoInput(true);
                c.connect();
                is = c.getInputStream();
            } else {
                c = (HttpURLConnection) myFileUrl.openConnection();
                c.setRequestProperty("Connection", "close");
                c.setConnectTimeout(ZalriFenConfigData.HTTP_IMAGE_GET_TIMEOUT);
                c.setDoInput(true);
                c.connect();
                is = c.getInputStream();
            }

            // Subsampling applies only when both target sizes are nonzero; otherwise the whole
            // image is decoded through a buffered stream.
            if (width != 0 && height != 0) {
                PatchInputStream iPs = new PatchInputStream(is);
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                // The ratios use integer division: an 800x600 source with a 200x200 target gives
                // xRatio 4 and yRatio 3, and the branch below keeps the smaller, 3, so the decoded
                // bitmap is about a third of the source on each side.
                int yRatio = Math.round(oriHeight / height);
                int xRatio = Math.round(oriWidth / width);
                if (yRatio > 1 || xRatio > 1) {
                    if (yRatio > xRatio) {
                        bitmapFactoryOptions.inSampleSize = xRatio;
                    } else {
                        bitmapFactoryOptions.inSampleSize = yRatio;
                    }
                } else {
                    // When both ratios are 1 or less, as when the target is at least as large as
                    // the source, the image is decoded at full size.
                    bitmapFactoryOptions.inSampleSize = 1;
                }

                bitmapFactoryOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(iPs, null,
                        bitmapFactoryOptions);
            } else {
                bis = new BufferedInputStream(new PatchInputStream(is));
                bitmap = BitmapFactory.decodeStream(bis);
            }
        } catch (IOException ioe) {
            ZalriFenLogger.error(TAG, ioe);
            // Only an IOException is replaced, by one with a fixed message and no cause; other
            // exceptions pass up to the caller unchanged.
            throw new IOException("Connect Error");
        } finally {

            try {
                if (c != null) {
                    c.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            isProcessing = false;
        }
        return bitmap;
    }
}
