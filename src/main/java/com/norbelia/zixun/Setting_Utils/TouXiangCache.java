/*
 * Writes a bitmap as a PNG file, named by the caller, into the external storage root, overwriting
 * any file with that name.
 */
package com.norbelia.zixun.Setting_Utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.norbelia.zixun.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像缓存：把裁剪后的头像存成 SD 卡根目录下的图片文件（与上传用的 head_image.png 同一位置）
 */
public class TouXiangCache {

	public static void saveMyBitmap(Bitmap bitmap, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// Failures are only logged, and the caller gets no signal that the file was not
			// written.
			LogUtils.i("TouXiangCache", "saveMyBitmap exception:" + e);
		}
	}
}
