/*
 * Access layer over TrackDatabase for the track and slot tables, held as a per-process singleton.
 * Every method first calls getWritableDatabase so the shared connection is open, then runs its
 * statement. The close calls that follow do nothing in TrackDatabase, so returned cursors stay
 * readable; callers own those cursors and must close them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class TrackStore extends TrackDatabaseBase{
    private static TrackStore instance = null;
    private static final String TAG = TrackStore.class.getSimpleName();
	private TrackDatabase database;
	private Context context;
	
	private TrackStore(Context context)
	{
	    database = TrackDatabase.getInstance(context);
	    this.context = context;
	    AdLog.debug(TAG, " created");
	}
	
	/**
	 * The first context passed creates the store; contexts passed on later calls are ignored.
	 */
	public static TrackStore getInstance(Context context) {
		if(instance == null) {
			instance = new TrackStore(context);
		}
		return instance;
	}
		
	/**
	 * Counts rows of one type with count(*), returning 0 when the connection is not open or when
	 * an exception is logged. A null type is turned into the text "null" by String.valueOf.
	 */
	public int countTracks(String tracktype) {
		int count = 0;
		Cursor cursor = null;
		try {
			database.getWritableDatabase();
			cursor = database.query("track", new String[] { "count(*)" }, "tracktype = ?",
					new String[] { String.valueOf(tracktype) }, null, null, null);
			if(cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
		} catch (Exception e){
		    AdLog.debug(TAG, e.getMessage());
		} finally {
		    if(cursor != null && !cursor.isClosed())
		        cursor.close();
		    database.close();
		}
		return count;
	}
	
	public long insertTrack(String adid, String tracktype, long time, String data) {
		// The count is only logged; it does not limit insertion.
		int num = countTracks(tracktype);
		if(num != 0) {
		    AdLog.debug(TAG,"Track " + tracktype + " num: " + num);
		}
		long ret = 0;
		AdLog.debug(TAG,"insert adid:" + adid + " TrackType:" + tracktype);
		database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("adid", adid);
        values.put("tracktype", tracktype);
        values.put("time", time);
        values.put("data", data);
        // Returns the new row id, or -1 when the insert fails or the connection is closed.
        ret = database.insert("track", null, values);
		database.close();
		return ret;
	}
	
	public long insertSlot(String slotid, String adid, String slotext){
		long ret = 0;
		database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("slotid", slotid);
        values.put("adid", adid);
        values.put("slotext", slotext);
        ret = database.insert("slot", null, values);
		database.close();
		return ret;
	}
	
	public boolean deleteTrack(long id) {
		boolean ret = false;
		database.getWritableDatabase();
		try {
			// Deletes by primary key and returns true only if a row was removed; a logged
			// exception or a closed connection gives false.
			int _num = database.delete("track", "_id =" + id, (String[]) null);
		    if (_num > 0)
		    	ret = true;
		} catch (Exception e) {
			AdLog.debug(TAG, e.getMessage());
		}
		database.close();
		return ret;
	}
	
	public Cursor querySlots() {
						
		database.getWritableDatabase();
		// Returns every slot row, unfiltered.
		Cursor cursor = database.query("slot", new String[] { "slotid", "adid", "slotext"}, null,
                null, null, null, null);
		database.close();
		return cursor;
	}
	
	public boolean deleteSlot(String slotid) {
		boolean ret = false;
		database.getWritableDatabase();
		try {
			// Removes every row with this slot id, so duplicate mappings are removed together.
			int _num = database.delete("slot", "slotid = ?", new String[] { String.valueOf(slotid) });
		    if (_num > 0)
		    	ret = true;
		} catch (Exception e) {
			AdLog.debug(TAG, e.getMessage());
		}
		return ret;
	}
		
	public Cursor queryTracks() {
	
		Cursor cursor;
		database.getWritableDatabase();
		// Includes _id so that each returned row can be passed to deleteTrack.
		cursor = database.query("track", new String[] { "_id", "adid", "tracktype", "time","data"}, null,
                null, null, null, null);
		database.close();
		return cursor;
	}
	
	public Cursor querySlotAds(String slotid) {
		
		Cursor cursor;
		database.getWritableDatabase();
		// Returns only the ad ids and extra text mapped to the given slot.
		cursor = database.query("slot", new String[] { "adid", "slotext"}, "slotid = ?",
				new String[] { String.valueOf(slotid) }, null, null, null);
	    database.close();
		return cursor;
	}
}
