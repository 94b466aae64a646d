/*
 * Fetches one image over HTTP and reports to the listener on the same thread that called download,
 * blocking until the transfer ends. Each call ends in one onLoaded or one onError. When the server
 * states the length, onProgress calls come before that end. The connection is always disconnected
 * in finally.
 */
package com.jaltanix.TamilCrossword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image with a GET on the calling thread and reports progress, the decoded bitmap or
 * the failure to its listener.
 */
public class PromoDownloader {

	public interface DownloadListener {
		public void onProgress(int value);

		public void onLoaded(Bitmap bitmap);

		public void onError(DownloadError error);
	}

	public enum DownloadError {
		// the server could not be reached or the transfer broke off
		CONNECTION_FAILED,
		// the server answered with a status other than 200
		HTTP_ERROR,
		// the data is not an image
		DECODE_FAILED
	}

	private DownloadListener listener;

	public PromoDownloader(DownloadListener listener) {
		this.listener = listener;
	}

	public void download(String url, boolean useCache) {
		HttpURLConnection connection = null;
		try {
			// A malformed URL is also an IOException, so it reports CONNECTION_FAILED.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setUseCaches(useCache);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onError(DownloadError.HTTP_ERROR);
				return;
			}

			// -1 when the server does not say, and then no progress is reported
			int length = connection.getContentLength();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				data.write(buffer, 0, read);
				if (length > 0)
					listener.onProgress((int) (100L * data.size() / length));
			}
			in.close();

			// The whole body is held in memory and decoded at once; BitmapFactory returns null for
			// data it cannot decode.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data.toByteArray(), 0, data.size());
			if (bitmap == null)
				listener.onError(DownloadError.DECODE_FAILED);
			else
				listener.onLoaded(bitmap);
		} catch (IOException e) {
			listener.onError(DownloadError.CONNECTION_FAILED);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
