package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evrabex.zyz.downloads.DownloadService;
import com.evrabex.zyz.downloads.GetVideoListService;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the ad inventory refresh and the download service, and guards the provider: the
 * columns a selection may name and the files it may open.
 */
public final class AdInfoUpdater {

    /** Folder (under the app's files) that holds the downloaded creatives. */
    public static final String DOWNLOAD_DIR = "zyz_downloads";

    /**
     * Group 1 is a single-quoted string ('' stands for a quote), 2 an identifier, 3 a number, and
     * 4 an operator, ?, comma or parenthesis. Leading whitespace is consumed before each token.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:('(?:[^']|'')*')|([A-Za-z_][A-Za-z0-9_]*)|(-?\\d+(?:\\.\\d+)?)|(<=|>=|<>|!=|==|[=<>?(),]))");

    /** Fetches the ad list again (GetVideoListService). */
    public static void update(Context context) {
        context.startService(new Intent(context, GetVideoListService.class));
    }

    public static void updateAds(Context context) {
        update(context);
    }

    /** Lets the download service look at the rows again. */
    public static void refresh(Context context) {
        startDownloadService(context);
    }

    public static void startDownloadService(Context context) {
        context.startService(new Intent(context, DownloadService.class));
    }

    public static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
        // The result of mkdirs is ignored, so the folder is returned whether or not it exists.
        dir.mkdirs();
        return dir;
    }

    /** True when the file lies inside a creatives folder. */
    public static boolean isValidFilename(String filename) {
        try {
            // The canonical path resolves "..", "." and links first. For example,
            // files/zyz_downloads/a.mp4 passes, but files/zyz_downloads/../a.mp4 does not. A path
            // that cannot be resolved fails.
            return new File(filename).getCanonicalPath().contains(File.separator + DOWNLOAD_DIR + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Accepts a WHERE clause made of allowed columns, ? arguments, numbers, quoted strings,
     * comparisons, AND/OR/NOT/LIKE/IS/NULL/IN and parentheses; throws IllegalArgumentException on
     * anything else. A null clause is allowed.
     */
    public static void validateSelection(String where, Set<String> allowedColumns) {
        if (where == null) {
            return;
        }
        Matcher m = TOKEN.matcher(where);
        int pos = 0;
        while (pos < where.length()) {
            // find may skip ahead to a later match. A token that does not start exactly at pos is
            // rejected, so nothing unknown can sit between tokens.
            if (!m.find(pos) || m.start() != pos) {
                // Trailing whitespace alone matches no token, but it ends the clause without
                // error.
                if (where.substring(pos).trim().isEmpty()) {
                    return;
                }
                throw new IllegalArgumentException("invalid selection: " + where);
            }
            String word = m.group(2);
            // Columns must match the set exactly, while keywords match in any case. With {name}
            // allowed, "name = ? and x > 1" is rejected because of x.
            if (word != null && !allowedColumns.contains(word)
                    && !word.toUpperCase().matches("AND|OR|NOT|LIKE|IS|NULL|IN")) {
                throw new IllegalArgumentException("invalid column in selection: " + word);
            }
            pos = m.end();
        }
    }
}
