package unnamed;

import com.zyzfox.demo.NativeVideoActivityForNativeVer1;

/**
 * Stops the video of the view that the activity currently marks as gone. It reads that view again
 * when run, and does nothing if the view was cleared in the meantime.
 */
class StopVideoRunnable2 implements Runnable
{
	final NativeVideoScrollListener listener;
	
	StopVideoRunnable2(NativeVideoScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		 	if (NativeVideoActivityForNativeVer1.getGoneVideoView(listener.activity) != null)
			{
				NativeVideoActivityForNativeVer1.getGoneVideoView(listener.activity).stopVideo();
				
			}
		
	}

}
