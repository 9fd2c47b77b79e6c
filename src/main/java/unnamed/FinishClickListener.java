/*
 * Finishes the held activity whenever a view it is attached to is clicked, so any view can serve
 * as a close button.
 */
package unnamed;

import android.view.View;

import com.zyzfox.demo.NativeVideoActivityForCardVer1;

/**
 * Click listener that finishes the activity
 */

public class FinishClickListener implements View.OnClickListener {
	final NativeVideoActivityForCardVer1 activity;
    
   
    
    public FinishClickListener(NativeVideoActivityForCardVer1 activity) {
    	this.activity = activity;
	}

	public void onClick(View v) {
        activity.finish();
    }
}
