/*
 * Click handler that finishes the given AdByOnlyTestTypeActivity when a view it is attached to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.zyzfox.demo.AdByOnlyTestTypeActivity;

public class FinishOnClickListener
  implements View.OnClickListener
{
  final AdByOnlyTestTypeActivity activity;

  public FinishOnClickListener(AdByOnlyTestTypeActivity activity)
  {
      this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
      activity.finish();
  }
}
