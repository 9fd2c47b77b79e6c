/*
 * Task that makes the activity's status view visible, reposts itself on the activity's handler to
 * run again after 1000 ms, and cancels the activity's delayedTask each time it runs.
 */
package unnamed;

import android.view.View;

import com.zyzfox.demo.NativeVideoDeatilActivity;

public  class VisibilityRunnable implements Runnable
{
	final NativeVideoDeatilActivity activity;
  
  public VisibilityRunnable(NativeVideoDeatilActivity activity) {
	
	  this.activity = activity;
}

@Override
public void run()
  {
    NativeVideoDeatilActivity.getStatusView(this.activity).setVisibility(View.VISIBLE);
    NativeVideoDeatilActivity.getHandler(this.activity).postDelayed(this, 1000L);
    NativeVideoDeatilActivity.getHandler(this.activity).removeCallbacks(this.activity.delayedTask);
  }
}
