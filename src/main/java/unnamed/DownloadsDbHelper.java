/*
 * Opens downloads.db at schema version 120 and builds or migrates it one version at a time. Both
 * creation and upgrade go through onUpgrade, which walks each version after the starting one up to
 * the target and applies that version's change through upgradeToVersion. The switch's case order
 * does not matter, because the loop fixes the order. Version 110 recreates the downloads table,
 * 111 recreates the request_headers table, and later versions add columns or backfill values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

public final class DownloadsDbHelper extends SQLiteOpenHelper
{
    public DownloadsDbHelper(Context context)
    {
        super(context, "downloads.db", null, 120);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A new database starts from 0, which onUpgrade lifts to 109, so versions 110 through 120
        // all run in turn.
        onUpgrade(db, 0, 120);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {}
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV)
    {
        // Any start below 110, or above the target, restarts from 109, and step 110 then drops and
        // recreates downloads. For example, oldV 115 with newV 120 runs only 116 through 120.
        if (oldV < 110) {
            oldV = 109;
        } else if (oldV > newV) {
            oldV = 109;
        }
        for (int version = oldV + 1; version <= newV; version++) {
            upgradeToVersion(db, version);
        }
    }
    
    private void upgradeToVersion(SQLiteDatabase db, int version)
    {
        switch (version)
        {
        case 110: 
            createDownloadsTable(db);
            break;
        // On a fresh database several of these columns already exist from createDownloadsTable, so
        // the ALTER fails there and addColumn only logs it.
        case 120: 
            addColumn(db, "downloads", "adtotalreqsuccess", "INTEGER");
            addColumn(db, "downloads", "adtotaldraw", "INTEGER");
            addColumn(db, "downloads", "adtrackreq", "TEXT");
            addColumn(db, "downloads", "adtrackreqsuccess", "TEXT");
            addColumn(db, "downloads", "adtrackdraw", "TEXT");
            addColumn(db, "downloads", "notificationneeded", "BOOLEAN NOT NULL DEFAULT 0");
            break;
        case 111: 
            createRequestHeadersTable(db);
            break;
        case 115: 
            addDefaultValues(db);
            break;
        case 116: 
            addColumn(db, "downloads", "mediaprovider_uri", "TEXT");
            addColumn(db, "downloads", "deleted", "BOOLEAN NOT NULL DEFAULT 0");
            break;
        case 117: 
            addColumn(db, "downloads", "failedreason", "TEXT");
            break;
        case 118: 
            addColumn(db, "downloads", "saved_path_for_user", "TEXT");
            break;
        // These versions change nothing but must still be listed, or the default case would throw.
        case 112: 
        case 113: 
        case 114: 
            break;
        case 119: 
            addColumn(db, "downloads", "notificationshowed", "BOOLEAN NOT NULL DEFAULT 0");
            
            ContentValues cv = new ContentValues();
            cv.put("notificationshowed", Integer.valueOf(1));
            
            // A null where clause updates every row. Rows that existed before this step get 1,
            // while rows inserted later without a value get the default 0.
            db.update("downloads", cv, null, null);
            break;
        // A target above 120 reaches this case and aborts the upgrade.
        default: 
            throw new IllegalStateException("Don't know how to upgrade to " + version);
        }
    }
    
    private void addDefaultValues(SQLiteDatabase db)
    {
        // Each value is put, applied and cleared before the next one, so the ContentValues hold
        // exactly one column whenever setNullColumnDefaults runs.
        ContentValues cv = new ContentValues();
        cv.put("current_bytes", Integer.valueOf(0));
        
        setNullColumnDefaults(db, cv);
        
        cv.put("total_bytes", Integer.valueOf(-1));
        
        setNullColumnDefaults(db, cv);
        
        cv.put("title", "");
        
        setNullColumnDefaults(db, cv);
        
        cv.put("description", "");
        setNullColumnDefaults(db, cv);
    }
    
    private void setNullColumnDefaults(SQLiteDatabase db, ContentValues cv)
    {
        // The single entry's key names both the column being set and the "is null" filter. For
        // example, current_bytes is set to 0 only where current_bytes is null.
        db.update("downloads", cv, ((Map.Entry)cv.valueSet().iterator().next()).getKey() + " is null", null);
        
        cv.clear();
    }
    
    private void addColumn(SQLiteDatabase db, String dest, String columnName, String columnDefinition)
    {
        try
        {
            db.execSQL("ALTER TABLE " + dest + " ADD COLUMN " + columnName + " " + columnDefinition);
        }
        catch (SQLException ex)
        {
        	// A failed ALTER, such as adding a column that already exists, is logged and swallowed
        	// so the upgrade continues.
        	AdLog.warn("EvrabexAds ", "couldn\'t add column: " + ex.toString());
        }
    }
    
    private void createDownloadsTable(SQLiteDatabase db)
    {
    	AdLog.info("EvrabexAds ", "ZyzProvider createDownloadsTable");
    	
        try
        {
            db.execSQL("DROP TABLE IF EXISTS downloads");
            db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "uri TEXT, adid TEXT, adtype TEXT, adrestype TEXT, admask TEXT, duration INTEGER, adreswidth INTEGER, adresheight INTEGER, adfreqtotal INTEGER, adfreqperday INTEGER, adfreqperhour INTEGER, adtotalreqsuccess INTEGER, adtotaldraw INTEGER, adtotalimpression INTEGER, adtotalplaying INTEGER, adtotalclick INTEGER, adlastview BIGINT, adpriority INTEGER, adclickurl TEXT, adtrackimp TEXT, adtrackclk TEXT, adtrackeventmap TEXT, adtrackreq TEXT, adtrackreqsuccess TEXT, adtrackdraw TEXT, adstarttime BIGINT, adendtime BIGINT, adimprecord TEXT, adplaytime TEXT, addeadline BIGINT, admd5 TEXT, adext TEXT, isdisabled INTEGER, installreport TEXT, method INTEGER, no_integrity BOOLEAN, hint TEXT, otaupdate BOOLEAN, _data TEXT, mimetype TEXT, destination INTEGER, no_system BOOLEAN, visibility INTEGER, control INTEGER, status INTEGER, numfailed INTEGER, lastmod BIGINT, total_bytes INTEGER, current_bytes INTEGER, etag TEXT, uid INTEGER, otheruid INTEGER, title TEXT, description TEXT, " + "notificationneeded" + "INTEGER," + "scanned" + " BOOLEAN" + ");");
        }
        catch (SQLException ex)
        {
        	AdLog.warn("EvrabexAds ", "couldn\'t create table in downloads database");
            
            // The exception is rethrown after logging, so a failure to create the table aborts the
            // open.
            throw ex;
        }
    }
    
    private void createRequestHeadersTable(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS request_headers");
        db.execSQL("CREATE TABLE request_headers(id INTEGER PRIMARY KEY AUTOINCREMENT,download_id INTEGER NOT NULL,header TEXT NOT NULL,value TEXT NOT NULL);");
    }
}
