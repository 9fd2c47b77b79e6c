/*
 * Builds one HTTP download request and turns it into the ContentValues row that ZyzProvider.insert
 * accepts. The constructor fixes the source URI. The chained setters add request headers and an
 * optional destination file URI. toContentValues then merges that state with the ad metadata of an
 * AdItem, using the column names that the provider copies. Headers leave as numbered
 * "http_header_N" entries of the form "name: value", and the provider splits them back into
 * separate rows.
 */
package com.evrabex.zyz.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdItem;

public class Request {

	public static final int NETWORK_MOBILE = 1;
	public static final int NETWORK_WIFI = 2;

	private Uri mUri;
	private Uri mDestinationUri;
	/**
	 * Headers are kept in the order they were added, and that order becomes the N in each
	 * "http_header_N" key.
	 */
	private List<Pair<String, String>> mRequestHeaders = new ArrayList<Pair<String, String>>();
	private String mFileNameHint;
	private String mMimeType;
	private boolean mShowNotification = true;
	private boolean mNotificationNeeded;
	private String mSavedPath;

	/**
	 * A null URI and any scheme other than http, including https, fail here, so mUri is never null
	 * after construction.
	 */
	public Request(Uri uri) {
		if (!isUriValidate(uri)) {
			throw new IllegalArgumentException("Can only download HTTP URIs: "
					+ uri);
		}
		mUri = uri;
	}

	private void encodeHttpHeaders(ContentValues values) {
		int index = 0;
		for (Pair<String, String> header : mRequestHeaders) {
			String headerString = header.first + ": " + header.second;
			values.put("http_header_" + index, headerString);
			index++;
		}
	}

	public static boolean isUriValidate(Uri uri) {
		// The scheme is compared as an exact string, so only a URI whose scheme is written as
		// "http" passes.
		return uri != null && TextUtils.equals(uri.getScheme(), "http");
	}

	private void putIfNonNull(ContentValues values, String key, Object value) {
		if (value != null) {
			values.put(key, value.toString());
		}
	}

	private void setDestinationFromBase(File base, String subPath) {
		if (subPath == null) {
			throw new NullPointerException("subPath cannot be null");
		}
		// The base directory and subPath are combined into a file URI, which toContentValues later
		// sends as the "hint" with destination 4.
		mDestinationUri = Uri.withAppendedPath(Uri.fromFile(base), subPath);
	}

	public Request addRequestHeader(String header, String value) {
		if (header == null) {
			throw new NullPointerException("header cannot be null");
		}
		// A colon in the name is refused because the provider splits each encoded line at its
		// first colon, so a colon in the name would move the split.
		if (header.contains(":")) {
			throw new IllegalArgumentException("header may not contain ':'");
		}
		// A null value is stored as an empty header value rather than rejected.
		if (value == null) {
			value = "";
		}
		mRequestHeaders.add(Pair.create(header, value));
		return this;
	}

	public Request setDestinationInExternalFilesDir(Context context,
			String dirType, String subPath) {
		setDestinationFromBase(context.getExternalFilesDir(dirType), subPath);
		return this;
	}

	public Request setDestinationInExternalPublicDir(String dirType,
			String subPath) {
		setDestinationFromBase(
				new File(Environment.getExternalStorageDirectory(), dirType),
				subPath);
		return this;
	}

	/**
	 * _item and its adInfo must be non-null. The provider copies only the keys it lists, so a key
	 * added here also needs a matching copy call in ZyzProvider.insert.
	 */
	public ContentValues toContentValues(AdItem _item) {
		ContentValues values = new ContentValues();
		assert mUri != null;
		values.put("uri", mUri.toString());

		values.put("adid", _item.adInfo.adId);
		values.put("title", _item.adInfo.title);
		values.put("description", _item.adInfo.description);
		values.put("adtype", _item.adInfo.type);
		values.put("adrestype", _item.adInfo.resType);
		values.put("admask", _item.adInfo.mask);
		values.put("duration", _item.adInfo.duration);
		values.put("adreswidth", _item.adInfo.resWidth);
		values.put("adresheight", _item.adInfo.resHeight);
		values.put("adfreqtotal", _item.adInfo.freqTotal);
		values.put("adfreqperday", _item.adInfo.freqDay);
		values.put("adfreqperhour", _item.adInfo.freqHour);
		values.put("adtotalreqsuccess", _item.adInfo.totalReqSuccess);
		values.put("adtotaldraw", _item.adInfo.totalDraw);
		values.put("adtotalimpression", _item.adInfo.totalImpression);
		values.put("adtotalplaying", _item.adInfo.totalPlaying);
		values.put("adtotalclick", _item.adInfo.totalClick);
		values.put("adlastview", _item.adInfo.lastView);
		values.put("adpriority", _item.adInfo.priority);
		values.put("adclickurl", _item.adInfo.clickUrl);
		values.put("adtrackimp", _item.adInfo.trackImp);
		values.put("adtrackclk", _item.adInfo.trackClk);
		values.put("adtrackeventmap", _item.adInfo.trackEventMap);
		values.put("adtrackreq", _item.adInfo.trackReq);
		values.put("adtrackreqsuccess", _item.adInfo.trackReqSuccess);
		values.put("adtrackdraw", _item.adInfo.trackDraw);
		values.put("adstarttime", _item.adInfo.startTime);
		values.put("adendtime", _item.adInfo.endTime);
		values.put("adimprecord", _item.adInfo.impRecord);
		values.put("adplaytime", _item.adInfo.playTime);
		values.put("addeadline", _item.adInfo.deadline);
		values.put("admd5", _item.adInfo.md5);
		values.put("adext", _item.adInfo.ext);
		values.put("isdisabled", _item.adInfo.disabled);
		values.put("installreport", _item.installReport);

		// Destination 4 makes the provider require WRITE_EXTERNAL_STORAGE and a file-scheme URI in
		// "hint".
		if (mDestinationUri != null) {
			// 4: the destination is the file URI given in "hint"
			values.put("destination", 4);
			values.put("hint", mDestinationUri.toString());
		}
		if (!mRequestHeaders.isEmpty()) {
			encodeHttpHeaders(values);
		}
		putIfNonNull(values, "mimetype", mMimeType);
		// Visibility is always written, so the provider's destination-based default visibility
		// never applies to a request built here.
		values.put("visibility", mShowNotification ? 0 : 2);
		// When a file name hint is set, it replaces the destination URI written into "hint" above.
		if (mFileNameHint != null) {
			values.put("hint", mFileNameHint);
		}
		if (!TextUtils.isEmpty(mSavedPath)) {
			values.put("saved_path_for_user", mSavedPath);
		}

		// The flag is written as 1 or 0, and the provider copies it with copyString.
		values.put("notificationneeded", mNotificationNeeded ? 1 : 0);
		return values;
	}

}
