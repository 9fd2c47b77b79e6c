/*
 * Measures and clears the app's internal and external cache directories, and also clears the
 * "httpCache" preferences that hold cached HTTP replies. Sizes are summed recursively over files
 * and shown in binary units.
 */
package com.norbelia.zixun.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小和清除缓存（离线内容及图片）
 */
public class DataCleanManager {

	public static String getCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null when external storage is unavailable. getFolderSize
		// counts that as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void cleanApplicationData(Context context) {
		deleteFolderFile(context.getCacheDir());
		deleteFolderFile(context.getExternalCacheDir());
		// commit writes synchronously, so the cached replies are gone when this returns.
		context.getSharedPreferences("httpCache", Context.MODE_PRIVATE).edit().clear().commit();
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Each subdirectory is walked in turn. A listFiles result of null, for an
				// unreadable directory, adds 0.
				size += getFolderSize(f);
			}
		}
		return size;
	}

	// 删除目录下的内容，保留目录本身
	private static void deleteFolderFile(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are emptied first because File.delete fails on a directory that is not
				// empty.
				deleteFolderFile(f);
				f.delete();
			}
		}
	}

	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1536 bytes gives "1.50KB". The default locale decides the decimal
			// separator.
			return String.format("%.2fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format("%.2fMB", size / (1024.0 * 1024));
		}
		return String.format("%.2fGB", size / (1024.0 * 1024 * 1024));
	}
}
