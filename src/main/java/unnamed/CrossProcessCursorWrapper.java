/*
 * Wraps a cursor so that ordinary Cursor calls go through CursorWrapper, while fillWindow,
 * getWindow and onMove are forwarded to the same object seen as a CrossProcessCursor.
 */
package unnamed;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

public class CrossProcessCursorWrapper
  extends CursorWrapper
  implements CrossProcessCursor
{
  private CrossProcessCursor crossProcessCursor;
  
  public CrossProcessCursorWrapper(Cursor cursor)
  {
    super(cursor);
    // The cast throws ClassCastException at construction if the cursor is not a
    // CrossProcessCursor.
    this.crossProcessCursor = ((CrossProcessCursor)cursor);
  }
  
  @Override
  public void fillWindow(int position, CursorWindow window)
  {
    this.crossProcessCursor.fillWindow(position, window);
  }
  
  @Override
  public CursorWindow getWindow()
  {
    return this.crossProcessCursor.getWindow();
  }
  
  @Override
  public boolean onMove(int oldPosition, int newPosition)
  {
    return this.crossProcessCursor.onMove(oldPosition, newPosition);
  }
}
