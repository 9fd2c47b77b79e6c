/*
 * Exposes a SQLite "downloads" table and its "request_headers" child table through a
 * ContentProvider, with URI routing done by a static UriMatcher that onCreate fills. insert
 * whitelists the incoming columns, checks the destination against the caller's permissions, stores
 * any encoded headers as child rows, then starts the download service. query, update and delete
 * all pass through buildSelection, which narrows "my_downloads" style URIs to the caller's rows
 * unless the caller holds ACCESS_ALL_DOWNLOADS. Every write that notifies ends in notifyChanged,
 * which alerts observers of both content URIs and hands the change to DownloadMgrImpl. onCreate
 * must run before any other call, because it sets the matcher, the URIs, the database helper and
 * the manager.
 */
package com.evrabex.zyz.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Map;

import unnamed.AdInfoUpdater;
import unnamed.AdProvider;
import unnamed.AndroidDeviceInfo;
import unnamed.AdLog;
import unnamed.CrossProcessCursorWrapper;
import unnamed.DeviceInfoSource;
import unnamed.DownloadsDbHelper;
import unnamed.SelectionBuilder;

/**
 * Allows application to interact with the download manager.
 */
public final class ZyzProvider extends ContentProvider {
	/** Database helper */
	private SQLiteOpenHelper dbHelper = null;
	/**
	 * Static and shared by all instances; registerUris adds this package's authority patterns to
	 * it during onCreate.
	 */
	private static UriMatcher uriMatcher;
	/** List of uris */
	private static Uri[] contentUris;
	/**
	 * Receives a per-id or a general state change after each notifying write.
	 */
	private DownloadMgrImpl downloadManager;

	/**
	 * Supplies the timestamp for "lastmod". onCreate keeps a value already set and only creates
	 * one when it is null.
	 */
	DeviceInfoSource clock;
	/** Callers with these uids are not treated as external callers */
	private int systemUid = -1;
	/**
	 * Stays -1 in the shown code, so only systemUid and the provider's own process are exempt from
	 * the external-caller checks.
	 */
	private int secondaryUid = -1;

	private static void initUris(Context context) {
		// notifyChanged walks this pair, so observers of both the caller-scoped and the
		// all-downloads URI hear of each change.
		contentUris = new Uri[] { AdProvider.getContentUri(context),
				AdProvider.getAllDownloadsContentUri(context) };
	}

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	}

	@Override
	public boolean onCreate() {
		if (clock == null) {
			clock = new AndroidDeviceInfo(getContext());
		}
		// URIs are registered before anything can query, since match returns NO_MATCH for every
		// URI until then.
		registerUris(getContext());
		initUris(getContext());

		dbHelper = new DownloadsDbHelper(getContext());

		systemUid = android.os.Process.SYSTEM_UID;
		downloadManager = DownloadMgrImpl.getInstance(getContext());
		return true;
	}

	private static void registerUris(Context context) {
		String authority = getAuthority(context);
		// "#" matches only digits, so a matched id segment always parses in getDownloadId and
		// Long.parseLong. "download/..." is an alias that routes to the same codes as
		// "my_downloads/...".
		uriMatcher.addURI(authority, "my_downloads", ADS_MINE);
		uriMatcher.addURI(authority, "my_downloads/#", ADS_MINE_ID);
		uriMatcher.addURI(authority, "all_downloads", ADS_ALL);
		uriMatcher.addURI(authority, "all_downloads/#", ADS_ALL_ID);
		uriMatcher.addURI(authority, "all_unique_ads", ADS_ALL_UNIQUE);
		uriMatcher.addURI(authority, "my_downloads/#/headers", ADS_ID_HEADERS);
		uriMatcher.addURI(authority, "all_downloads/#/headers", ADS_ID_HEADERS);
		uriMatcher.addURI(authority, "download", ADS_MINE);
		uriMatcher.addURI(authority, "download/#", ADS_MINE_ID);
		uriMatcher.addURI(authority, "download/#/headers", ADS_ID_HEADERS);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sort) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int match = uriMatcher.match(uri);
		// -1 is UriMatcher.NO_MATCH.
		if (match == -1) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		Cursor ret = null;

		// check ALL_UNIQUE_ADS_ID first
		if (match == ADS_ALL_UNIQUE) {			
			// This route returns a raw cursor of distinct ad ids. It skips the selection rules,
			// the external-caller checks, the wrapper and the notification URI.
			String query = "select distinct adid from downloads";
			// If the database is not open, the method logs and returns null instead of throwing.
			if (db.isOpen()) {
				ret = db.rawQuery(query, null);
			} else {
				AdLog.warn("", "zyzProvider query ALL_UNIQUE_ADS_ID Database is not opened");
			}
			return ret;
		}
		
		if (match == ADS_ID_HEADERS) {
			// The header route serves only the fixed header/value projection for one download, so
			// any caller-supplied shaping is refused.
			if (projection != null || selection != null || sort != null) {
				throw new UnsupportedOperationException(
						"Request header queries do not support "
								+ "projections, selections or sorting");
			}
			return queryRequestHeaders(db, uri);
		}

		SelectionBuilder selBuilder = buildSelection(uri, selection,
				selectionArgs, match);

		// Filter out hidden columns when caller is not the system process
		if (isExternalCaller()) {
			// External callers may name only columns in defaultProjection, both in the selection
			// and in the projection. A null projection is narrowed to that same list, which keeps
			// other columns hidden.
			AdInfoUpdater.validateSelection(selection, allowedColumns);
			if (projection == null) {
				projection = defaultProjection;
			} else {
				for (int i = 0; i < projection.length; ++i) {
					if (!allowedColumns.contains(projection[i])) {
						throw new IllegalArgumentException("column "
								+ projection[i]
								+ " is not allowed in queries");
					}
				}
			}
		}

		// execute the query
		ret = db.query("downloads",
				projection, selBuilder.getSelection(),
				selBuilder.getSelectionArgs(), null, null, sort);
		if (ret != null) {
			// The cursor is wrapped, and then its notification URI is set to the request URI, so
			// notifyChanged on that URI refreshes it.
			ret = new CrossProcessCursorWrapper(ret);
		}
		if (ret != null) {
			ret.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return ret;
	}

	private Cursor queryRequestHeaders(SQLiteDatabase db, Uri uri) {
		// The id is concatenated into the clause, which is possible because the matcher only lets
		// digits through to segment 1.
		String where = "download_id=" + getDownloadId(uri);
		String[] projection = new String[] { "header", "value" };
		return new CrossProcessCursorWrapper(
				db.query("request_headers",
						projection, where, null, null, null, null));
	}

	private SelectionBuilder buildSelection(Uri uri, String where,
			String[] whereArgs, int match) {
		SelectionBuilder selBuilder = new SelectionBuilder();
		// The caller's own where clause goes in first, followed by the restrictions this method
		// adds.
		selBuilder.appendClause(where, whereArgs);
		// if a second path segment is present, restrict query to id specified
		// in path
		if (match == ADS_MINE_ID || match == ADS_ALL_ID) {
			selBuilder.appendClause("_id = ?", new String[] { getDownloadId(uri) });
		}

		// limit queries from apps without ACCESS_ALL_DOWNLOADS to the caller's downloads
		if ((match == ADS_MINE || match == ADS_MINE_ID) && getContext().checkCallingPermission("zyz.sdk.permission.ACCESS_ALL_DOWNLOADS") != PackageManager.PERMISSION_GRANTED) {
			selBuilder.appendClause("uid= ? OR otheruid= ?",
					new Integer[] { Binder.getCallingUid(), Binder.getCallingPid() });
		}

		return selBuilder;
	}

	/**
	 * @return The authority for this provider
	 */
	public static String getAuthority(Context context) {
		// The authority is the host package name followed by ".getresource", so each app that
		// embeds the provider gets its own authority.
		return context.getPackageName() + ".getresource";
	}

	private String getDownloadId(Uri uri) {
		// Segment 1 is the numeric part of every id route. For example, "all_downloads/42/headers"
		// yields "42".
		return uri.getPathSegments().get(1);
	}

	@Override
	public String getType(Uri uri) {
		// Only the two "mine" routes have a MIME type, and all others throw, including
		// "all_downloads" and headers.
		switch (uriMatcher.match(uri)) {
		case ADS_MINE:
			return "vnd.android.cursor.dir/download";

		case ADS_MINE_ID:
			return "vnd.android.cursor.item/download";

		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// note we disallow inserting into ALL_DOWNLOADS
		prepareValues(values);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int match = uriMatcher.match(uri);
		// Only the collection URI accepts inserts. Id, "all" and header URIs throw.
		if (match != ADS_MINE) {
			AdLog.error("SampleAds ", "calling insert on an unknown/invalid URI: "
					+ uri);
			throw new IllegalArgumentException("Unknown/Invalid URI " + uri);
		}

		// Only the columns copied below reach the table, so any other key in values is dropped,
		// apart from the destination, status and other fields set explicitly later.
		ContentValues filteredValues = new ContentValues();
		copyString("uri", values, filteredValues);
		copyString("adid", values, filteredValues);
		copyString("adtype", values, filteredValues);
		copyString("adrestype", values, filteredValues);
		copyString("admask", values, filteredValues);
		copyInteger("duration", values, filteredValues);
		copyInteger("adreswidth", values, filteredValues);
		copyInteger("adresheight", values, filteredValues);
		copyInteger("adfreqtotal", values, filteredValues);
		copyInteger("adfreqperday", values, filteredValues);
		copyInteger("adfreqperhour", values, filteredValues);
		copyInteger("adtotalreqsuccess", values, filteredValues);
		copyInteger("adtotaldraw", values, filteredValues);
		copyInteger("adtotalimpression", values, filteredValues);
		copyInteger("adtotalplaying", values, filteredValues);
		copyInteger("adtotalclick", values, filteredValues);
		copyInteger("adlastview", values, filteredValues);
		copyInteger("adpriority", values, filteredValues);
		copyString("adclickurl", values, filteredValues);
		copyString("adtrackimp", values, filteredValues);
		copyString("adtrackclk", values, filteredValues);
		copyString("adtrackeventmap", values, filteredValues);
		copyString("adtrackreq", values, filteredValues);
		copyString("adtrackreqsuccess", values, filteredValues);
		copyString("adtrackdraw", values, filteredValues);
		copyInteger("adstarttime", values, filteredValues);
		copyInteger("adendtime", values, filteredValues);
		copyString("adimprecord", values, filteredValues);
		copyString("adplaytime", values, filteredValues);
		copyString("admd5", values, filteredValues);
		copyString("adext", values, filteredValues);
		copyInteger("addeadline", values, filteredValues);
		copyInteger("isdisabled", values, filteredValues);
		copyString("installreport", values, filteredValues);
		copyBoolean("no_integrity", values, filteredValues);

		copyString("hint", values, filteredValues);
		copyString("mimetype", values, filteredValues);
		copyString("saved_path_for_user", values, filteredValues);
		copyString("notificationneeded", values, filteredValues);

		Integer dest = values.getAsInteger("destination");
		if (dest != null) {
			// callers allowed to use the non-purgeable cache get destination 1 instead of 2
			boolean canUseNonPurgeableCache = getContext().checkCallingPermission(
					"zyz.sdk.permission.DOWNLOAD_CACHE_NON_PURGEABLE") == PackageManager.PERMISSION_GRANTED;
			// Destination 1 needs DOWNLOAD_CACHE_NON_PURGEABLE, unless the call comes from this
			// process or the system uid.
			if (dest == 1 && !canUseNonPurgeableCache && isExternalCaller()) {
				throw new SecurityException("Invalid value for destination: " + dest);
			}
			// A caller that holds the permission and asks for 2 is stored as 1.
			if (dest == 2 && canUseNonPurgeableCache) {
				dest = 1;
			}
			// Destination 4 needs WRITE_EXTERNAL_STORAGE, checked against the calling pid and uid,
			// and a file URI in "hint", which validateDestination checks.
			if (dest == 4) {
				getContext()
						.enforcePermission(
								"android.permission.WRITE_EXTERNAL_STORAGE",
								Binder.getCallingPid(), Binder.getCallingUid(),
								"need WRITE_EXTERNAL_STORAGE permission to use DESTINATION_FILE_URI");
				validateDestination(values);
			}
			filteredValues.put("destination", dest);
		}

		// validate the visibility column
		Integer vis = values.getAsInteger("visibility");
		if (vis == null) {
			// With no visibility given, destination 0 defaults to 1, and any other or missing
			// destination defaults to 2.
			if (dest != null && dest == 0) {
				filteredValues.put("visibility", 1);
			} else {
				filteredValues.put("visibility", 2);
			}
		} else {
			filteredValues.put("visibility", vis);
		}

		// copy the control column as is
		copyInteger("control", values, filteredValues);

		/* set the default status */
		filteredValues.put("status", 190);

		// set lastupdate to current time
		long lastMod = clock.getCurrentTime();
		filteredValues.put("lastmod", lastMod);

		// The owner is the calling uid. Only a uid 0 caller may override it with its own "uid"
		// value.
		filteredValues.put("uid", Binder.getCallingUid());
		if (Binder.getCallingUid() == 0) {
			copyInteger("uid", values, filteredValues);
		}

		// copy some more columns as is
		copyStringOrDefault("title", values, filteredValues, "");
		copyStringOrDefault("description", values, filteredValues, "");

		// total_bytes starts at -1 and current_bytes at 0.
		filteredValues.put("total_bytes", -1);
		filteredValues.put("current_bytes", 0);

		long rowID = db.insert("downloads", null, filteredValues);
		Uri ret = null;

		// On a failed insert, no headers are stored, the service is not started, observers are not
		// notified, and the method returns null.
		if (rowID == -1) {
			AdLog.error("SampleAds ", "couldn't insert into downloads database");
			return null;
		} else {
			insertRequestHeaders(db, rowID, values);
		}
		
		AdInfoUpdater.startDownloadService(getContext());
		notifyChanged(uri, match);
		// The returned URI is built on the "my_downloads" content URI with the new row id,
		// whatever alias the caller inserted through.
		ret = ContentUris.withAppendedId(AdProvider.getContentUri(getContext()), rowID);

		return ret;
	}

	/**
	 * Hook for adjusting the {@link ContentValues} before the database insert;
	 * currently does nothing.
	 * 
	 * @param values
	 *            The {@link ContentValues} to be inserted
	 */
	private void prepareValues(ContentValues values) {
	}

	private void validateDestination(ContentValues values) {
		String path = values.getAsString("hint");
		// A destination-4 row must carry a file-scheme URI that has a path; otherwise the insert
		// is refused before anything is written.
		if (path == null) {
			throw new IllegalArgumentException(
					"DESTINATION_FILE_URI must include a file URI under COLUMN_FILE_NAME_HINT");
		}
		Uri fileUri = Uri.parse(path);
		String scheme = fileUri.getScheme();
		if (scheme == null || !scheme.equals("file")) {
			throw new IllegalArgumentException("Not a file URI: " + fileUri);
		}
		path = fileUri.getPath();
		if (path == null) {
			throw new IllegalArgumentException("Invalid file URI: " + fileUri);
		}
	}

	/**
	 * Removes the column from the values and throws if its value is not one
	 * of the allowed values.
	 */
	private void enforceAllowedValue(ContentValues values, String column,
			Object... allowedValues) {
		// The column is always removed from values, even when its value is allowed. A null value
		// matches a null in the allowed list.
		Object value = values.get(column);
		values.remove(column);
		for (Object allowedValue : allowedValues) {
			if (value == null && allowedValue == null || value != null
					&& value.equals(allowedValue)) {
				return;
			}
		}
		throw new SecurityException("Invalid value for " + column + ": "
				+ value);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {

		// The where clause is validated against the public column list for every caller, including
		// the provider's own process.
		AdInfoUpdater.validateSelection(where, allowedColumns);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;
		boolean startService = false;

		// Setting "deleted" to 1 starts the download service after the update.
		if (values.containsKey("deleted")) {
			if (values.getAsInteger("deleted").intValue() == 1) {
				// a deletion always needs the download service
				startService = true;
			}
		}

		// validate the visibility and control
		ContentValues filteredValues;

		int pid = Binder.getCallingPid();

		// Calls from another process may change only the columns copied below. Supplying "control"
		// also starts the service.
		if (pid != android.os.Process.myPid()) {
			filteredValues = new ContentValues();
			copyInteger("visibility", values, filteredValues);
			Integer control = values.getAsInteger("control");
			if (control != null) {
				filteredValues.put("control", control);
				startService = true;
			}

			// copy the control column as is
			copyInteger("control", values, filteredValues);
			copyString("title", values, filteredValues);
			copyString("mediaprovider_uri", values, filteredValues);
			copyString("description", values, filteredValues);
			copyInteger("deleted", values, filteredValues);
			copyInteger("scanned", values, filteredValues);
		} else {
			// In-process calls write their values unchanged.
			filteredValues = values;
			String filename = values.getAsString("_data");
			if (filename != null) {
				// When a file path is supplied, the query fills in the file's name as the title if
				// the row has none yet. For example, "_data" = /x/ad.mp4 gives the title "ad.mp4".
				Cursor c = query(uri, new String[] { "title" }, null, null, null);
				if (!c.moveToFirst() || TextUtils.isEmpty(c.getString(0))) {
					values.put("title", new File(filename).getName());
				}
				c.close();
			}

			Integer status = values.getAsInteger("status");
			// A status reset to 190 marks a restart and starts the service.
			boolean isRestart = status != null && status == 190;
			if (isRestart) {
				startService = true;
			}
		}

		int match = uriMatcher.match(uri);
		switch (match) {
		case ADS_MINE:
		case ADS_MINE_ID:
		case ADS_ALL:
		case ADS_ALL_ID:
			SelectionBuilder selBuilder = buildSelection(uri, where,
					whereArgs, match);
			// An empty whitelist leaves count at 0 and skips the database call.
			if (filteredValues.size() > 0) {
				count = db.update("downloads", filteredValues,
						selBuilder.getSelection(), selBuilder.getSelectionArgs());
			}
			// Observers and the manager are notified only when the incoming values carry "status",
			// even though other columns may have changed.
			if (values.containsKey("status")) {
				notifyChanged(uri, match);
			}
			break;

		default:
			AdLog.error("SampleAds ", "updating unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}

		if (startService) {
			AdInfoUpdater.startDownloadService(getContext());
		}

		return count;
	}

	/**
	 * The copy helpers skip keys that are absent or null in from, so such keys stay unset in to.
	 */
	private static void copyInteger(String key, ContentValues from,
			ContentValues to) {
		Integer i = from.getAsInteger(key);
		if (i != null) {
			to.put(key, i);
		}
	}

	private static void copyBoolean(String key, ContentValues from,
			ContentValues to) {
		Boolean b = from.getAsBoolean(key);
		if (b != null) {
			to.put(key, b);
		}
	}

	private static void copyString(String key, ContentValues from,
			ContentValues to) {
		String s = from.getAsString(key);
		if (s != null) {
			to.put(key, s);
		}
	}

	private static void copyStringOrDefault(String key, ContentValues from,
			ContentValues to, String defValue) {
		copyString(key, from, to);
		// For example, a title that is missing or null becomes "" in the target values.
		if (!to.containsKey(key)) {
			to.put(key, defValue);
		}
	}

	/**
	 * Returns true if the call comes from another process whose uid is not
	 * one of the trusted uids.
	 */
	private boolean isExternalCaller() {
		int uid = Binder.getCallingUid();
		// A caller is external when it runs in another process and its uid is neither systemUid
		// nor secondaryUid.
		return Binder.getCallingPid() != android.os.Process.myPid()
				&& uid != systemUid && uid != secondaryUid
				&& android.os.Process.supportsProcesses();
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		AdInfoUpdater.validateSelection(where, allowedColumns);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count;
		int match = uriMatcher.match(uri);
		switch (match) {
		case ADS_MINE:
		case ADS_MINE_ID:
		case ADS_ALL:
		case ADS_ALL_ID:

			SelectionBuilder selBuilder = buildSelection(uri, where,
					whereArgs, match);
			String selection = selBuilder.getSelection();
			String[] selectionArgs = selBuilder.getSelectionArgs();
			// Header rows are removed first, because once the downloads are deleted the same
			// selection finds no ids to delete by.
			deleteRequestHeaders(db, selection, selectionArgs);
			count = db.delete("downloads",
					selBuilder.getSelection(), selBuilder.getSelectionArgs());
			break;

		default:
			AdLog.error("SampleAds ", "deleting unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
		// Each successful delete notifies observers, including one that removed no rows.
		notifyChanged(uri, match);
		return count;
	}

	private void insertRequestHeaders(SQLiteDatabase db, long downloadId,
			ContentValues values) {
		ContentValues rowValues = new ContentValues();
		rowValues.put("download_id", downloadId);
		for (Map.Entry<String, Object> entry : values.valueSet()) {
			String key = entry.getKey();
			if (key.startsWith("http_header_")) {
				String headerLine = entry.getValue().toString();
				if (!headerLine.contains(":")) {
					throw new IllegalArgumentException(
							"Invalid HTTP header line: " + headerLine);
				}
				String[] parts = headerLine.split(":", 2);
				rowValues.put("header", parts[0].trim());
				rowValues.put("value", parts[1].trim());
				db.insert("request_headers", null, rowValues);
			}
		}
	}

	/**
	 * Deletes request headers for downloads matching the given query.
	 */
	private void deleteRequestHeaders(SQLiteDatabase db, String where,
			String[] whereArgs) {
		String[] projection = new String[] { "_id" };
		Cursor cursor = db.query("downloads", projection,
				where, whereArgs, null, null, null, null);
		try {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				long id = cursor.getLong(0);
				db.delete("request_headers", "download_id=" + id, null);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Notifies content observers of a change and updates the download state.
	 */
	private void notifyChanged(Uri uri, int match) {
		Long id = null;
		switch (match) {
		case ADS_MINE_ID:
		case ADS_ALL_ID:
			// For id routes, the id is appended to each content URI. For example, 42 notifies both
			// ".../my_downloads/42" style URIs.
			id = Long.parseLong(getDownloadId(uri));
			break;
		}

		for (Uri contentUri : contentUris) {
			if (id != null) {
				contentUri = ContentUris.withAppendedId(contentUri, id);
			}
			getContext().getContentResolver().notifyChange(contentUri, null);
		}
		// The same match is then passed on to the download manager.
		updateDownloadState(uri, match);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// The lookup goes through query, so an external caller gets the same row restrictions and
		// column rules here.
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);

		String filename;
		try {
			int count = (c != null) ? c.getCount() : 0;
			// The URI must resolve to exactly one row, and a null cursor counts as zero rows.
			if (count != 1) {
				if (count == 0) {
					throw new FileNotFoundException("No entry for " + uri);
				} else { // count > 1
					throw new FileNotFoundException("Multiple items at " + uri);
				}
			}
			c.moveToFirst();
			filename = c.getString(0);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		if (filename == null) {
			throw new FileNotFoundException("No filename found.");
		}
		if (!AdInfoUpdater.isValidFilename(filename)) {
			throw new FileNotFoundException("Invalid filename.");
		}
		// Only mode "r" is served, and the file opens read-only.
		if (!"r".equals(mode)) {
			throw new FileNotFoundException("Bad mode for " + uri + ": "
					+ mode);
		}
		ParcelFileDescriptor ret = ParcelFileDescriptor.open(
				new File(filename), ParcelFileDescriptor.MODE_READ_ONLY);
		if (ret == null) {
			throw new FileNotFoundException("couldn't open file");
		}
		return ret;
	}

	/**
	 * Match codes returned by uriMatcher. -1 is reserved for no match.
	 */
	private static final int ADS_ALL = 3;
	private static final int ADS_MINE = 1;

	private static final int ADS_ALL_ID = 4;
	private static final int ADS_MINE_ID = 2;

	private static final int ADS_ALL_UNIQUE = 6;

	private static final int ADS_ID_HEADERS = 5;

	/**
	 * This list is both the projection given to external callers who pass none and the source of
	 * allowedColumns. A column added here becomes readable and selectable by external callers.
	 */
	private static final String[] defaultProjection = new String[] {
			"_id", "_data", "mimetype", "visibility", "destination",
			"control", "status", "lastmod", "total_bytes", "current_bytes",
			"title", "description", "uri", "adid", "adtype", "adrestype",
			"admask", "duration", "adreswidth", "adresheight", "adfreqtotal",
			"adfreqperday", "adfreqperhour", "adtotalreqsuccess",
			"adtotaldraw", "adtotalimpression", "adtotalplaying",
			"adtotalclick", "adlastview", "adpriority", "adclickurl",
			"adtrackimp", "adtrackclk", "adtrackeventmap", "adtrackreq",
			"adtrackreqsuccess", "adtrackdraw", "adstarttime", "adendtime",
			"adimprecord", "adplaytime", "addeadline", "admd5", "adext",
			"isdisabled", "installreport", "hint", "mediaprovider_uri",
			"deleted", "notificationneeded", "failedreason", };

	private static HashSet<String> allowedColumns = new HashSet<String>();
	static {
		// This runs after defaultProjection is assigned, because static initializers run in
		// textual order.
		for (int i = 0; i < defaultProjection.length; i++) {
			allowedColumns.add(defaultProjection[i]);
		}
	}
	
	private void updateDownloadState(Uri uri, int match) {
		switch (match) {
		case ADS_MINE_ID:
		case ADS_ALL_ID:
			// An id route tells the manager about that single download, and any other route falls
			// through to a general notifyChange.
			Long id = Long.parseLong(getDownloadId(uri));
			downloadManager.onStateChange(id);
			break;
		default:
			// process all pending download
			downloadManager.notifyChange();
			break;
		}
	}
}
