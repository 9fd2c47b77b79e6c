/*
 * Loads a bitmap off the main thread from an http(s) URL or a local file path, then sets it on the
 * ImageView in onPostExecute. loadBitmap is static and can also be called directly. It returns
 * null for empty input, a non-200 response, an undecodable image or any exception, and the view is
 * then left as it was.
 */
package com.norbelia.zixun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载图片（网络地址或本地路径），完成后设置到 ImageView 上
 */
public class ImageAsynaTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public ImageAsynaTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first argument is used. Calling execute with no argument throws here.
		return loadBitmap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	public static Bitmap loadBitmap(String path) {
		if (path == null || path.equals("")) {
			return null;
		}
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			return BitmapFactory.decodeFile(path);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			// The connect and read timeouts are each 15 s, so a stalled host fails after at most
			// 15 s per phase.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			LogUtils.i("ImageAsynaTask", "load " + path + " exception:" + e);
			return null;
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
