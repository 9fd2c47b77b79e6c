/*
 * Closes the activity it holds by calling finish on every click of the view it is attached to.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.zyzfox.demo.NativeVideoActivityForNativeVer1;

public class CloseClickListener3 implements OnClickListener
{
	
	final NativeVideoActivityForNativeVer1 activity;
	
	public CloseClickListener3(NativeVideoActivityForNativeVer1 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}

}
