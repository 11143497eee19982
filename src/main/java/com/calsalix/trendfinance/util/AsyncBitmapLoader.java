/*
 * Loads bitmaps by URL from a process-wide in-memory LRU cache, then from this instance's disk
 * directory, then by HTTP download on a three-thread pool. loaderBitmap answers from either cache
 * right away; otherwise it returns null and queues a download. The worker fills the memory cache,
 * writes the disk file only for flag 1, and then posts the result to the main thread through
 * ImageCallBack. The cache, pool and handler are static and shared by every instance.
 */
package com.calsalix.trendfinance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存 + 磁盘缓存（缓存目录下的 "iamge"，设置里的清除缓存删的就是它）
 */
public class AsyncBitmapLoader {

	/**
	 * Capacity and entry sizes are both in bytes: a 256 MB heap limit gives a 32 MB cache, and a
	 * 1000x1000 ARGB_8888 bitmap counts as 4,000,000.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private File cacheDir;

	public AsyncBitmapLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "iamge");
	}

	/**
	 * 有缓存时直接返回图片；否则返回 null，下载完在主线程回调 callBack（失败时 bitmap 为 null）。
	 * flag 为 1 时下载的图片也存到磁盘，为 0（每次地址都不同的头像）时只放内存。
	 */
	public Bitmap loaderBitmap(final ImageView imageView, final String url, final ImageCallBack callBack, final int flag) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		// The file name is the hex of url.hashCode(), e.g. the URL "a" (hash 97) maps to "61".
		final File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		// When the file is missing or unreadable, decodeFile returns null and control falls
		// through to the download.
		bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
			return bitmap;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// A null file tells download not to write anything to disk.
				final Bitmap bm = download(url, flag == 1 ? file : null);
				if (bm != null) {
					memoryCache.put(url, bm);
				}
				// Posted even when the download failed, so the callback gets a null bitmap then.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoader(imageView, bm);
					}
				});
			}
		});
		return null;
	}

	private Bitmap download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only bytes that decoded into a bitmap are written, and the directory is created on
			// first write.
			if (bitmap != null && file != null) {
				cacheDir.mkdirs();
				fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success too; closing an already closed stream has no effect.
			closeQuietly(in);
			closeQuietly(fos);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
