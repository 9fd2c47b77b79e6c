/*
 * Records the visible row range on every scroll callback. Once scrolling stops, it hands that
 * range to the activity's video play manager, which stops and plays the videos.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.zyzfox.demo.NativeVideoActivityForNativeVer2;

public class NativeVideoScrollListenerTwo implements OnScrollListener {

	final NativeVideoActivityForNativeVer2 activity;
	
	public NativeVideoScrollListenerTwo(NativeVideoActivityForNativeVer2 activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// stopAndPlay receives whatever these values last held; updating them on every scroll
		// keeps them current for when the idle state arrives.
		NativeVideoActivityForNativeVer2.setFirstVisibleItem(activity, firstVisibleItem);
		
		NativeVideoActivityForNativeVer2.setVisibleItemCount(activity, visibleItemCount);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			AdLog.info("","NativeVideoActivity OnScrollListener onScrollStateChanged scroll stop");
			
			// Only the idle state acts. The end passed is the last visible row, so first 3 and count 4
			// pass 3 and 6.
			NativeVideoActivityForNativeVer2.getVideoPlayManager(activity).stopAndPlay(NativeVideoActivityForNativeVer2.getFirstVisibleItem(activity),
					NativeVideoActivityForNativeVer2.getFirstVisibleItem(activity)+NativeVideoActivityForNativeVer2.getVisibleItemCount(activity)-1);
		}

	}

}
