/*
 * Tracks which list rows are visible and, when scrolling stops, decides which video ad views to
 * stop and which to start. onScroll stores the first visible row and the visible count in the
 * activity. onScrollStateChanged first flags the view at the playing index as scrolling or not
 * scrolling; on idle it then scans the activity's position-to-video map. A visible row whose video
 * is not playing becomes the visible view and the new playing index, and an off-screen row whose
 * video is playing becomes the gone view. The stop of the gone view is posted before the load of
 * the visible view, which waits 50 ms.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.zyzfox.demo.NativeVideoActivityForNativeVer1;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Set;

public class NativeVideoScrollListener implements OnScrollListener
{
	final NativeVideoActivityForNativeVer1 activity;
	
	public NativeVideoScrollListener(NativeVideoActivityForNativeVer1 activity)
	{
		this.activity = activity;
	}

	/**
	 * The idle pass reads these stored values, so they must be current before a scroll settles.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		
		NativeVideoActivityForNativeVer1.setFirstVisibleItem(activity,firstVisibleItem);
		NativeVideoActivityForNativeVer1.setVisibleItemCount(activity,visibleItemCount);
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
		// Each state looks up the video view at the playing index and sets whether the list is
		// scrolling; touch and fling set the flag, and idle clears it.
		switch (scrollState)
		{
			case OnScrollListener.SCROLL_STATE_IDLE:
				// 闲置
				Log.i("","NativeVideoActivity OnScrollListener onScrollStateChanged  SCROLL_STATE_IDLE indexPlaying:"+NativeVideoActivityForNativeVer1.getIndexPlaying(activity));

				NativeVideoActivityForNativeVer1.setVisibleVideoView(activity,(NativeAdVideoView)NativeVideoActivityForNativeVer1.getVideoViewMap(activity).get(NativeVideoActivityForNativeVer1.getIndexPlaying(activity)));
				
				if (NativeVideoActivityForNativeVer1.getVisibleVideoView(activity) != null)
				{
					NativeVideoActivityForNativeVer1.getVisibleVideoView(activity).setScrollingFlag(false);
				}
				
				
				break;

			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 触控滚动
				NativeVideoActivityForNativeVer1.setVisibleVideoView(activity,(NativeAdVideoView)NativeVideoActivityForNativeVer1.getVideoViewMap(activity).get(NativeVideoActivityForNativeVer1.getIndexPlaying(activity)));
				
				if (NativeVideoActivityForNativeVer1.getVisibleVideoView(activity) != null)
				{
					NativeVideoActivityForNativeVer1.getVisibleVideoView(activity).setScrollingFlag(true);
				}
			
				
				break;

			case OnScrollListener.SCROLL_STATE_FLING:
				// 滚动做惯性滑动
				Log.i("","NativeVideoActivity OnScrollListener onScrollStateChanged  SCROLL_STATE_FLING indexPlaying:"+NativeVideoActivityForNativeVer1.getIndexPlaying(activity));
				NativeVideoActivityForNativeVer1.setVisibleVideoView(activity,(NativeAdVideoView)NativeVideoActivityForNativeVer1.getVideoViewMap(activity).get(NativeVideoActivityForNativeVer1.getIndexPlaying(activity)));
				
				if (NativeVideoActivityForNativeVer1.getVisibleVideoView(activity) != null)
				{
					NativeVideoActivityForNativeVer1.getVisibleVideoView(activity).setScrollingFlag(true);
				}
				
				
				break;
		}
		
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			
			// Results of the last idle pass are wiped, so null views and position 0 mean nothing
			// was found; the idle lookup in the switch above only served to clear the scrolling
			// flag.
			NativeVideoActivityForNativeVer1.setVisibleVideoView(activity,(NativeAdVideoView)null);
			NativeVideoActivityForNativeVer1.setGoneVideoView(activity,(NativeAdVideoView)null);
			
			NativeVideoActivityForNativeVer1.setVisibleVideoPosition(activity,0);
			NativeVideoActivityForNativeVer1.setGoneVideoPosition(activity,0);

			// With no rows on screen, or a negative first row, there is nothing to compare
			// positions against.
			if (NativeVideoActivityForNativeVer1.getVideoViewMap(activity) == null
					|| NativeVideoActivityForNativeVer1.getVisibleItemCount(activity) <= 0
					|| NativeVideoActivityForNativeVer1.getFirstVisibleItem(activity) < 0)
			{
				return;
			}
			
			// When several rows match, the last one the key set yields wins, because each match
			// overwrites the stored view and position.
			for (int position : (Set<Integer>) NativeVideoActivityForNativeVer1.getVideoViewMap(activity).keySet())
			{
				// The lower bound is inclusive and the upper exclusive. With first item 3 and count 4,
				// positions 3 through 6 match, which are the visible rows.
				if (position >= NativeVideoActivityForNativeVer1.getFirstVisibleItem(activity)
						&& position < NativeVideoActivityForNativeVer1.getFirstVisibleItem(activity) + NativeVideoActivityForNativeVer1.getVisibleItemCount(activity))
				{
					NativeAdVideoView videoView = (NativeAdVideoView) NativeVideoActivityForNativeVer1.getVideoViewMap(activity).get(position);
					
					// A visible video that is already playing is not chosen again; if it is the
					// only visible one, the visible view stays null and no load is posted.
					if (videoView != null
							&& !videoView.getPlaying())
					{
						Log.i("","NativeVideoActivity OnScrollListener onScrollStateChanged find visibleVideoView position:"+position+" type:"+videoView.getAdType()+" isplaying:"+videoView.getPlaying());
						
						NativeVideoActivityForNativeVer1.setVisibleVideoPosition(activity,position);
						NativeVideoActivityForNativeVer1.setVisibleVideoView(activity,videoView);
						NativeVideoActivityForNativeVer1.setIndexPlaying(activity,position);
					}
					
				}
				else
				{
					NativeAdVideoView videoView = (NativeAdVideoView) NativeVideoActivityForNativeVer1.getVideoViewMap(activity).get(position);
					
					// Only a playing video outside the visible range needs stopping; with rows 3
					// to 6 on screen, a video playing at row 10 becomes the gone view.
					if (videoView != null
							&& videoView.getPlaying()
							)
					{
						Log.i("","NativeVideoActivity OnScrollListener onScrollStateChanged find goneVideoView position:"+position+" type:"+videoView.getAdType()+" isplaying:"+videoView.getPlaying());
						
						NativeVideoActivityForNativeVer1.setGoneVideoPosition(activity,position);
						NativeVideoActivityForNativeVer1.setGoneVideoView(activity,videoView);
						
					}
					
				}
				
				
				
			}
				
			
			if (NativeVideoActivityForNativeVer1.getGoneVideoView(activity) != null)
			{
				// Posted without delay, so it runs before the load posted below with a 50 ms
				// delay; both runnables read their view from the activity only when they run.
				new Handler().post(new StopVideoRunnable2(NativeVideoScrollListener.this));
			}
			
			if (NativeVideoActivityForNativeVer1.getVisibleVideoView(activity)!= null)
			{
				new Handler().postDelayed(new LoadCurrentVideoRunnable(NativeVideoScrollListener.this), 50);
			}
				
			
		}

		
	}

}
