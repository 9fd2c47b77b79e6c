/*
 * Posted by VideoScrollListener. When it runs, it re-reads the activity's gone video view, which
 * may have changed since posting, and stops it if one is set.
 */
package unnamed;

import com.zyzfox.demo.NativeVideoActivityForCardVer1;

class VideoStopRunnable implements Runnable
{
	final VideoScrollListener listener;
	VideoStopRunnable(VideoScrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (NativeVideoActivityForCardVer1.getGoneVideoView(this.listener.activity) != null) {
			NativeVideoActivityForCardVer1.getGoneVideoView(this.listener.activity).stopVideo();
		}
	}
}
