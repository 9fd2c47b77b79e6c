/*
 * Supplies the database file name, track.db, that TrackDatabaseHelper opens.
 */
package unnamed;

public abstract class TrackDatabaseBase
{

  public TrackDatabaseBase()
  {
  }

  public static String getDatabaseName()
  {
      return "track.db";
  }
}
