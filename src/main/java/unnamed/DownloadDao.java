/*
 * Writes download rows through a ContentResolver: inserts built from a Request, status and control
 * updates that restart or pause rows, a soft delete that sets deleted to 1, and real deletes. Row
 * ids become a parameterized selection through buildIdSelection and toIdArgs, which must be given
 * the same array so each ? gets its argument. Every update goes to the downloads URI resolved once
 * in the constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.evrabex.zyz.downloads.Request;
import com.evrabex.zyz.downloads.ZyzProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Inserts, updates and deletes download rows through the downloads content
 * provider.
 */
public class DownloadDao {

	private static final Set SUMMARY_COLUMNS = new HashSet(Arrays.asList(new String[] { "_id", "total_size", "status",
			"reason", "bytes_so_far", "last_modified_timestamp" }));

	private static final String[] BASIC_COLUMNS = new String[] { "_id", "mediaprovider_uri", "title", "description",
			"uri", "media_type", "total_size", "local_uri", "status", "reason", "bytes_so_far",
			"last_modified_timestamp" };
	
	private static final String[] FULL_COLUMNS = {(new StringBuilder()).append("_id").toString(), (new StringBuilder()).append("mediaprovider_uri").toString(), (new StringBuilder()).append("title").toString(), (new StringBuilder()).append("description").toString(), (new StringBuilder()).append("uri").toString(), (new StringBuilder()).append("mimetype").toString(), (new StringBuilder()).append("total_bytes").toString(), (new StringBuilder()).append("status").toString(), (new StringBuilder()).append("current_bytes").toString(), (new StringBuilder()).append("lastmod").toString(), (new StringBuilder()).append("destination").toString(), (new StringBuilder()).append("hint").toString(), (new StringBuilder()).append("_data").toString()};

	/**
	 * Application context, kept instead of the caller's context; used to look up the insert URI
	 * and the provider authority.
	 */
	private Context appContext;

	/**
	 * Downloads URI resolved once at construction; all update calls and multi-id deletes target
	 * it.
	 */
	private Uri baseUri;

	private ContentResolver resolver;

	private String tag;

	public DownloadDao(Context context, ContentResolver resolver, String tag) {
		this.resolver = resolver;
		this.tag = tag;

		appContext = context.getApplicationContext();
		baseUri = AdProvider.getDownloadsUri(context);
	}

	/**
	 * Builds one "_id = ? " term per id, joins the terms with OR and wraps them in parentheses;
	 * for {4, 9} the result is "(_id = ? OR _id = ? )". An empty array gives "()", which the
	 * public callers avoid by rejecting empty input.
	 */
	static String buildIdSelection(long ids[]) {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("(");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0)
				stringbuilder.append("OR ");
			stringbuilder.append("_id");
			stringbuilder.append(" = ? ");
		}

		stringbuilder.append(")");
		return stringbuilder.toString();
	}

	/**
	 * Converts ids to strings in the same order as the placeholders from buildIdSelection, so {4,
	 * 9} becomes {"4", "9"}.
	 */
	static String[] toIdArgs(long id[]) {
		String args[] = new String[id.length];
		for (int i = 0; i < id.length; i++)
			args[i] = Long.toString(id[i]);

		return args;
	}

	/**
	 * Soft delete: sets deleted to 1 on the matching rows instead of removing them, and returns
	 * the count the provider reports. Null or empty input throws IllegalArgumentException.
	 */
	public int markDeleted(long... ids) {
		if (ids == null || ids.length == 0) {
			throw new IllegalArgumentException("input param 'ids' can't be null");
		} else {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("deleted", Integer.valueOf(1));
			return resolver.update(baseUri, contentvalues, buildIdSelection(ids), toIdArgs(ids));
		}
	}

	public long insertDownload(Request request, AdItem adItem) {

		ContentValues contentvalues = request.toContentValues(adItem);
		// Inserts through a URI resolved from the application context at call time rather than
		// through the stored baseUri.
		Uri uri = resolver.insert(AdProvider.getDownloadsUri(appContext), contentvalues);
		// The new row id is the last path segment of the returned URI, so ".../42" gives 42; a
		// null URI gives -1, and a non-numeric last segment would throw NumberFormatException.
		if (uri != null)
			return Long.parseLong(uri.getLastPathSegment());
		else
			return -1L;
	}

	/**
	 * Sets status 193 and control 1 on every row whose status lies in [190, 200); a row at 192 is
	 * changed, a row at 200 is not. The updated count is discarded.
	 */
	public void restartAllPending() {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("status", Integer.valueOf(193));
		contentvalues.put("control", Integer.valueOf(1));
		resolver.update(baseUri, contentvalues, (new StringBuilder()).append("status").append(">=? AND ").append("status").append("<?").toString(), new String[] {
                String.valueOf(190), String.valueOf(200) });
	}

	/**
	 * Sets the same status 193 and control 1 as restartAllPending, but only on the row with this
	 * id, whatever its current status.
	 */
	public void restartDownload(long id) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("status", Integer.valueOf(193));
		contentvalues.put("control", Integer.valueOf(1));
		resolver.update(baseUri, contentvalues, (new StringBuilder()).append("_id").append("=?").toString(), new String[] { String.valueOf(id) });
	}

	/**
	 * Removes rows outright and returns the provider's count; null or empty input throws
	 * IllegalArgumentException.
	 */
	public int deleteDownloads(long... ids) {

		if (ids == null || ids.length == 0) {
			throw new IllegalArgumentException("input param 'ids' can't be null");
		} else {
			Uri uri = baseUri;
			if (ids.length == 1)
				uri = Uri.parse((new StringBuilder()).append("content://").append(ZyzProvider.getAuthority(appContext))
						.append("/").append("my_downloads").append("/").append(ids[0]).toString());
			return resolver.delete(uri, buildIdSelection(ids), toIdArgs(ids));
		}
	}

	/**
	 * Works like restartAllPending, limited further to rows whose visibility equals 2.
	 */
	public void restartVisibleDownloads() {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("status", Integer.valueOf(193));
		contentvalues.put("control", Integer.valueOf(1));
		resolver.update(baseUri, contentvalues, (new StringBuilder()).append("status").append(">=? AND ").append("status").append("<? AND visibility=?").toString(),
				                                                                           new String [] { String.valueOf(190), String.valueOf(200), String.valueOf(2) });
	}

	/**
	 * Sets status 195 and zeroes control and method on the row with this id; the result count is
	 * ignored.
	 */
	public void pauseDownload(long id) {

		ContentValues contentvalues = new ContentValues();
		contentvalues.put("status", Integer.valueOf(195));
		contentvalues.put("control", Integer.valueOf(0));
		contentvalues.put("method", Integer.valueOf(0));
		resolver.update(baseUri, contentvalues, (new StringBuilder()).append("_id").append("=?").toString(), new String[]{String.valueOf(id)});
	}

}
