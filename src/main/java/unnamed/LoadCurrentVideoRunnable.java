package unnamed;

import com.zyzfox.demo.NativeVideoActivityForNativeVer1;

/**
 * Loads the video of the view that the activity currently marks as visible. It reads that view
 * again when run, and does nothing if the view has been cleared.
 */
class LoadCurrentVideoRunnable implements Runnable
{
	final NativeVideoScrollListener listener;
	
	LoadCurrentVideoRunnable(NativeVideoScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		if (NativeVideoActivityForNativeVer1.getVisibleVideoView(listener.activity) != null)
			{
	        	NativeVideoActivityForNativeVer1.getVisibleVideoView(listener.activity).loadVideo();
			}
		
	}

}
