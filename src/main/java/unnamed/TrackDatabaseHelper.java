/*
 * SQLiteOpenHelper for track.db at schema version 1. It creates the track table (ad id, type,
 * time, data) and the slot table (ad id, slot id, extra text) that TrackStore reads and writes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrackDatabaseHelper extends SQLiteOpenHelper
{
	final TrackDatabase owner;
	
    public TrackDatabaseHelper(TrackDatabase trackdb, Context context)
    {
        // A null factory selects the default cursor factory; raising the version number makes
        // SQLite call onUpgrade.
        super(context, TrackDatabaseBase.getDatabaseName(), null, 1);
        owner = trackdb;
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        AdLog.debug(TrackDatabase.TAG, "track table has been created.");
		AdLog.debug(TrackDatabase.TAG,
		  "CREATE TABLE slot (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  adid TEXT NOT NULL ,   slotid TEXT NOT NULL,           slotext TEXT NOT NULL   );    table has been created.");
		  // Only data may be null; every other column is NOT NULL, so an insert missing adid,
		  // tracktype or time fails and returns -1.
		  sqlitedatabase.execSQL("CREATE TABLE track (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  adid TEXT NOT NULL ,   tracktype TEXT NOT NULL,           time INTEGER NOT NULL,   data BLOB   );   ");
		  sqlitedatabase.execSQL("CREATE TABLE slot (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  adid TEXT NOT NULL ,   slotid TEXT NOT NULL,           slotext TEXT NOT NULL   );   ");
	  }

    /**
     * Only logs the version change; no SQL runs, so the existing tables stay as they are.
     */
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        AdLog.debug(TrackDatabase.TAG, (new StringBuilder()).append(
                "upgrading database from version ").append(i).append(" to ")
                .append(j).toString());
        AdLog.debug(TrackDatabase.TAG, "drop table track");
    }

}
