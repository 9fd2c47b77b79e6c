/*
 * Collects share content through setters and sends it with ShareSDK, either straight to a preset
 * platform or to one picked from a dialog. show starts the flow. share copies the stored fields
 * into ShareParams, lets the customize callback adjust them and then sends. The empty setters
 * accept their value but keep nothing.
 */
package com.norbelia.zixun.login.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.norbelia.zixun.activitys.App;

/**
 * 一键分享：弹出平台列表(QQ、微信、微博)，选中后用ShareSDK分享标题、链接和图片。
 * 指定了平台时不弹列表，直接分享到该平台。没有编辑页，也不做授权。
 */
public class OnekeyShare {

	private static final String[] PLATFORM_TITLES = { "QQ", "微信", "微博" };
	/**
	 * Entry i names the SDK platform for entry i of PLATFORM_TITLES, so both arrays must keep the
	 * same order and length.
	 */
	private static final String[] PLATFORM_NAMES = { "QQ", "Wechat", "SinaWeibo" };

	private String title, titleUrl, imageUrl, url, site, siteUrl;
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	/** 是否跳过编辑页；本实现没有编辑页 */
	public void setSilent(boolean silent) {
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	/** 只有一种样式(CLASSIC) */
	public void setTheme(OnekeyShareTheme theme) {
	}
	/** 编辑页以对话框显示；本实现只有平台列表对话框，没有编辑页 */
	public void setDialogMode() {
	}
	/** 授权时不用客户端SSO；本实现不做授权 */
	public void disableSSOWhenAuthorize() {
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/** 评语，仅人人网和QQ空间使用，列表里的平台不用 */
	public void setComment(String comment) {
	}
	public void setSite(String site) {
		this.site = site;
	}
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
	/** QQ空间签到的地点名，列表里的平台不用 */
	public void setVenueName(String venueName) {
	}
	/** QQ空间签到的地点描述，列表里的平台不用 */
	public void setVenueDescription(String venueDescription) {
	}
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		// A preset platform skips the dialog entirely, so the user gets no chance to cancel.
		if (platform != null) {
			share(platform);
			return;
		}
		// 对话框要用Activity显示，调用方传的常是ApplicationContext
		Context dialogContext = context instanceof Activity ? context : App.getTopActivity();
		// With no resumed activity to host the dialog, show does nothing.
		if (dialogContext == null) {
			return;
		}
		new AlertDialog.Builder(dialogContext).setTitle("分享到")
				.setItems(PLATFORM_TITLES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(PLATFORM_NAMES[which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void share(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		// The title doubles as the share text.
		sp.setText(title);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		Platform plat = ShareSDK.getPlatform(name);
		// A platform name the SDK does not know drops the share without any message.
		if (plat == null) {
			return;
		}
		if (customizeCallback != null) {
			// Runs before the listener is set and before sending, so any edits to sp are what the
			// platform receives.
			customizeCallback.onShare(plat, sp);
		}
		plat.setPlatformActionListener(callback);// 没有回调时也要清掉上次分享留下的
		plat.share(sp);
	}
}
