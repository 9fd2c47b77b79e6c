/*
 * Builds an SQL where clause and its bound arguments step by step: each non-empty clause is
 * wrapped in parentheses and joined to the previous ones with AND.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectionBuilder
{
  public StringBuilder selection = new StringBuilder();
  public List<String> selectionArgs = new ArrayList();
  
  public String getSelection()
  {
    return this.selection.toString();
  }
  
  public void appendClause(String newClause, Object... args)
  {
    if ((newClause == null) || (TextUtils.isEmpty(newClause))) {
      return;
    }
    if (this.selection.length() != 0) {
      this.selection.append(" AND ");
    }
    this.selection.append("(").append(newClause).append(")");
    if (args != null) {
      // Each arg is stored through toString, so a null element throws. For example,
      // appendClause("a=?", 5) then appendClause("b=?", "x") gives "(a=?) AND (b=?)" with args
      // ["5", "x"].
      for (Object arg : args) {
        this.selectionArgs.add(arg.toString());
      }
    }
  }
  
  public String[] getSelectionArgs()
  {
    String[] dummy = new String[this.selectionArgs.size()];
    return (String[])this.selectionArgs.toArray(dummy);
  }
}
