/*
 * Process-wide holder of the tracking SQLite database, which is opened lazily through
 * TrackDatabaseHelper. getWritableDatabase must run before delete, insert, query or rawQuery,
 * because those use the cached database field, which stays null until then. Each operation checks
 * that the connection is open and only logs when it is not, returning 0, -1 or null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TrackDatabase extends TrackDatabaseBase
{

	private static TrackDatabase instance = null;
    static final String TAG = TrackDatabase.class.getSimpleName();
	private Context context;
	private SQLiteDatabase database;
	private TrackDatabaseHelper helper;
	
	private TrackDatabase(Context context)
	{
	    this.context = context;
	    helper = new TrackDatabaseHelper(this, this.context);
	    AdLog.debug(TAG, " created");
	}
	
	/**
	 * Synchronized on the class so that only one instance is created. With no instance yet and a
	 * null context it logs and returns null; a later call with a context can still create the
	 * instance.
	 */
	public static TrackDatabase getInstance(Context context) {
        TrackDatabase obj;
        synchronized (TrackDatabase.class)
        {
            if (instance == null)
                if (context == null)
                {
                    AdLog.error(TAG, "context is null");
                } else
                {
                	instance = new TrackDatabase(context);
                }
            obj = instance;
        }
        return obj;
    }
	
    public int delete(String str, String str1, String as[])
    {
        int i = 0;
        if(database.isOpen())
            i = database.delete(str, str1, as);
        else
            AdLog.error(TAG, "Database is not opened");
        return i;
    }
    
    public long insert(String str, String str1, ContentValues contentvalues)
    {
        long l = -1L;
        if(database.isOpen())
            l = database.insert(str, str1, contentvalues);
        else
            AdLog.error(TAG, "Database is not opened");
        return l;
    }

    public Cursor rawQuery(String str)
    {
        Object obj = null;
        if(database.isOpen())
            obj = database.rawQuery(str, null);
        else
            AdLog.error(TAG, "Database is not opened");
        return ((Cursor) (obj));
    }
    
    public Cursor query(String str, String as[], String str1, String as1[], 
            String str2, String str3, String str4)
    {
        Cursor cursor = null;
        if(database.isOpen())
            cursor = database.query(str, as, str1, as1, str2, str3, str4);
        else
            AdLog.error(TAG, "Database is not opened");
        return cursor;
    }
    
	/**
	 * Opens the connection on the first call and returns the same one afterwards, including after
	 * close().
	 */
	public SQLiteDatabase getWritableDatabase() {
	    if(database == null)
	        database = helper.getWritableDatabase();
	    return database;
	}
	
	/**
	 * Does nothing, so the connection and any cursors obtained earlier stay usable after
	 * TrackStore calls it.
	 */
	public void close() {
	}
}
