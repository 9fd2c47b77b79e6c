/*
 * Callback interface that hands a Bitmap to its implementer's getphoto.
 */
package com.norbelia.zixun.Setting_interface_Utils;

import android.graphics.Bitmap;

/**   头像接口回调(更改方法与变量后查看相关类使用情况)
 */

public interface head_interface {

	void getphoto(Bitmap head_photo);
}
