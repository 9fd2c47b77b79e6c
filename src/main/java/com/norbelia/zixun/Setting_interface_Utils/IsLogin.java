/*
 * Callback interface that hands one int code to its implementer.
 */
package com.norbelia.zixun.Setting_interface_Utils;

public interface IsLogin {

	void getData(int code);
}
