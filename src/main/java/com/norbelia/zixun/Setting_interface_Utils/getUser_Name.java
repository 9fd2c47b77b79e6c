/*
 * Callback interface that passes one String to its implementer's getName.
 */
package com.norbelia.zixun.Setting_interface_Utils;

public interface getUser_Name {
	void getName(String username);
}
