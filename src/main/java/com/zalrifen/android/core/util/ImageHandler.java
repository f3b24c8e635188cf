package com.zalrifen.android.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.zalrifen.android.core.common.HttpImageHandler;
import com.zalrifen.android.core.common.ImageRequestVO;
import com.zalrifen.android.core.common.PatchInputStream;
import com.zalrifen.android.core.common.ZalriFenConfigData;
import com.zalrifen.android.core.common.ZalriFenLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance downloads one image on its own thread, started from the constructor, and hands the
 * bitmap to the HttpImageHandler, or null when the download fails.
 */
public class ImageHandler implements Runnable {

	private static final String TAG = ImageHandler.class.getName();
	private InputStream inputStream = null;
	private ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
	private HttpURLConnection connection = null;
	private String imageUrl;
	private String imageKey;
	private HttpImageHandler aHttpImageHandler;
	public static int THREAD_COUNT = 0;
	public static ArrayList<ImageRequestVO> CACHE_LIST = new ArrayList<ImageRequestVO>();
	private static int RESET_COUNT = 0;
	// resetCache calls before this download started; a later reset has already freed its slot
	private int resetCount = RESET_COUNT;

	/**
	 * At most two downloads run at once. With THREAD_COUNT at 0 or 1 the request starts and the
	 * count rises; at 2 it is queued in CACHE_LIST and started later by checkHasCache, oldest
	 * first.
	 */
	public synchronized static void doImageRequestFromHandler(HttpImageHandler aHttpImageHandler, String url, String keyValue) {
		if (THREAD_COUNT > 1) {
			CACHE_LIST.add(new ImageRequestVO(aHttpImageHandler, url, keyValue));
		} else {
			THREAD_COUNT++;
			ZalriFenLogger.debug(TAG, "THREAD_COUNT=[" + THREAD_COUNT + "]");
			getIamgeHandler(aHttpImageHandler, url, keyValue);
		}
	}

	/**
	 * Called once per finished download started since the last resetCache. It frees that slot,
	 * then hands it to the oldest queued request; a queued entry with a null handler is dropped
	 * and the slot stays free.
	 */
	public synchronized static void checkHasCache() {
		THREAD_COUNT--;
		ZalriFenLogger.debug(TAG, "checkHasCache THREAD_COUNT=[" + THREAD_COUNT + "]");
		if (CACHE_LIST.size() > 0) {
			ImageRequestVO aImageRequestVO = CACHE_LIST.get(0);
			CACHE_LIST.remove(0);
			if (null != aImageRequestVO.getHttpImageHandler()) {
				THREAD_COUNT++;
				getIamgeHandler(aImageRequestVO.getHttpImageHandler(), aImageRequestVO.getUrl(), aImageRequestVO.getKeyValue());
			}
		}

	}
	

	/**
	 * Threads already running do not call checkHasCache when they finish, so the count does not
	 * fall below zero.
	 */
	public synchronized static void resetCache() {
		RESET_COUNT++;
		THREAD_COUNT = 0;
		CACHE_LIST.clear();
	}

	private ImageHandler(HttpImageHandler aHttpImageHandler, String imageUrl, String imageKey) {
		this.imageUrl = imageUrl;
		this.aHttpImageHandler = aHttpImageHandler;
		this.imageKey = imageKey;
		// The thread starts before the constructor returns, so every field must be assigned above
		// this line.
		new Thread(this).start();
	}

	public static ImageHandler getIamgeHandler(HttpImageHandler aHttpImageHandler, String imageUrl, String imageKey) {
		return new ImageHandler(aHttpImageHandler, StringUtils.getLocalhostUrl(imageUrl), imageKey);
	}

	public Bitmap handlerIamge() throws Exception {

		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(imageUrl);
			String protocol = myFileUrl.getProtocol();
			if ("https".equals(protocol)) {
				connection = (HttpsURLConnection) myFileUrl.openConnection();

				connection.setRequestProperty("Connection", "close");
				connection.setConnectTimeout(ZalriFenConfigData.HTTP_IMAGE_GET_TIMEOUT);
				connection.setDoInput(true);
				connection.connect();
				inputStream = connection.getInputStream();
			} else {
				connection = (HttpURLConnection) myFileUrl.openConnection();
				connection.setRequestProperty("Connection", "close");
				connection.setConnectTimeout(ZalriFenConfigData.HTTP_IMAGE_GET_TIMEOUT);
				connection.setDoInput(true);
				connection.connect();
				inputStream = connection.getInputStream();
			}

			// decodeStream returns null for data it cannot decode, and that null is passed on to
			// updateImage.
			bitmap = BitmapFactory.decodeStream(new PatchInputStream(inputStream));
		} catch (IOException ioe) {
			ZalriFenLogger.error(TAG, ioe);
			// The cause is only logged; callers see just "Connect Error".
			throw new IOException("Connect Error");
		}
		return bitmap;
	}

	@Override
	public void run() {
		// Gives this thread a Looper. Looper.loop in the finally block handles what was already
		// posted to it and returns, so the thread ends after the download.
		Looper.prepare();
		Bitmap bitmap = null;
		try {
			bitmap = handlerIamge();
			aHttpImageHandler.updateImage(bitmap, imageKey);
		} catch (Exception e) {
			ZalriFenLogger.error(TAG, e);
			try {
				aHttpImageHandler.updateImage(null, imageKey);
			} catch (Exception ex) {
				ex.printStackTrace();
				bitmap.recycle();
			}
		} catch (Throwable e) {
			ZalriFenLogger.error(TAG, e);
			try {
				aHttpImageHandler.updateImage(null, imageKey);
			} catch (Exception ex) {
				ex.printStackTrace();
				bitmap.recycle();
			}
		} finally {
			try {
				if (connection != null){
					connection.disconnect();
				}
				if (inputStream != null){
					inputStream.close();
				}
				if (byteArrayStream != null){
					byteArrayStream.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Runs in finally so the slot is freed on success and failure alike.
			synchronized (ImageHandler.class) {
				if (resetCount == RESET_COUNT) {
					checkHasCache();
				}
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

	}

}
