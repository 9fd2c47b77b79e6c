/*
 * Drives autoplay in the card video list from scroll events. onScroll keeps the activity's
 * first-visible index and visible count current. onScrollStateChanged marks the tracked video view
 * as scrolling or not, and in state 0 it rescans the activity's position-to-view map. In that
 * scan, a non-playing view inside the visible window becomes the visible video, and a playing view
 * outside it becomes the gone video. The gone view is stopped by a posted runnable, and the
 * visible view gets a VideoLoadTask 50 ms later.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;

import com.zyzfox.demo.NativeVideoActivityForCardVer1;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Iterator;

public class VideoScrollListener
  implements AbsListView.OnScrollListener
{
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
	// These two values bound the window used by the state-0 rescan below.
	NativeVideoActivityForCardVer1.setFirstVisibleItem(this.activity, firstVisibleItem);
	NativeVideoActivityForCardVer1.setVisibleItemCount(this.activity, visibleItemCount);
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    case 0: 
      // The view at the stored visible position is looked up afresh; a position with no map entry
      // gives null, and the flag is then left alone.
      NativeVideoActivityForCardVer1.setVisibleVideoView(this.activity, (NativeAdVideoView) NativeVideoActivityForCardVer1.getVideoViews(this.activity).get(Integer.valueOf(NativeVideoActivityForCardVer1.getVisibleVideoPosition(this.activity))));
      if (NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity) != null) {
    	  NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity).setScrollingFlag(false);
      }
      break;
    // States 1 and 2 both set the scrolling flag to true.
    case 1: 
      NativeVideoActivityForCardVer1.setVisibleVideoView(this.activity, (NativeAdVideoView) NativeVideoActivityForCardVer1.getVideoViews(this.activity).get(Integer.valueOf(NativeVideoActivityForCardVer1.getVisibleVideoPosition(this.activity))));
      if (NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity) != null) {
    	  NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity).setScrollingFlag(true);
      }
      break;
    case 2: 
      NativeVideoActivityForCardVer1.setVisibleVideoView(this.activity, (NativeAdVideoView) NativeVideoActivityForCardVer1.getVideoViews(this.activity).get(Integer.valueOf(NativeVideoActivityForCardVer1.getVisibleVideoPosition(this.activity))));
      if (NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity) != null) {
    	  NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity).setScrollingFlag(true);
      }
      break;
    }
    if (scrollState == 0)
    {
    	// Resetting to null and 0 means any result below comes only from this scan. With no match
    	// both stay null, and nothing is posted.
    	NativeVideoActivityForCardVer1.setVisibleVideoView(this.activity, (NativeAdVideoView) null);
    	NativeVideoActivityForCardVer1.setGoneVideoView(this.activity, null);
      
    	NativeVideoActivityForCardVer1.setVisibleVideoPosition(this.activity, 0);
    	NativeVideoActivityForCardVer1.setGoneVideoPosition(this.activity, 0);
      // The scan is skipped when the map is missing, nothing is visible or the first index is
      // negative, and the reset state remains.
      if ((NativeVideoActivityForCardVer1.getVideoViews(this.activity) != null) && (NativeVideoActivityForCardVer1.getVisibleItemCount(this.activity) > 0) && (NativeVideoActivityForCardVer1.getFirstVisibleItem(this.activity) >= 0))
      {
        Iterator iterator = NativeVideoActivityForCardVer1.getVideoViews(this.activity).keySet().iterator();
        while (iterator.hasNext())
        {
          Integer position = (Integer)iterator.next();
          // The upper bound is exclusive: first 3 with count 4 checks positions 3 to 6.
          if ((position.intValue() >= NativeVideoActivityForCardVer1.getFirstVisibleItem(this.activity)) && (position.intValue() < NativeVideoActivityForCardVer1.getFirstVisibleItem(this.activity) + NativeVideoActivityForCardVer1.getVisibleItemCount(this.activity)))
          {
            NativeAdVideoView visibleVideoView = (NativeAdVideoView) NativeVideoActivityForCardVer1.getVideoViews(this.activity).get(position);
            if ((visibleVideoView != null) && (!visibleVideoView.getPlaying()))
            {
              Log.i("", "NativeVideoActivity OnScrollListener onScrollStateChanged find visibleVideoView position:" + position + " type:" + visibleVideoView.getAdType() + " isplaying:" + visibleVideoView.getPlaying());
              
              // Every match updates the fields and calls onVisibleVideoFound, so with several
              // non-playing views on screen the last one reached in iteration order is kept.
              NativeVideoActivityForCardVer1.setVisibleVideoPosition(this.activity, position.intValue());
              NativeVideoActivityForCardVer1.setVisibleVideoView(this.activity, visibleVideoView);
              
              NativeVideoActivityForCardVer1.onVisibleVideoFound(this.activity, position.intValue());
            }
          }
          else
          {
            NativeAdVideoView goneVideoView = (NativeAdVideoView) NativeVideoActivityForCardVer1.getVideoViews(this.activity).get(position);
            if ((goneVideoView != null) && (goneVideoView.getPlaying()))
            {
              Log.i("", "NativeVideoActivity OnScrollListener onScrollStateChanged find goneVideoView position:" + position + " type:" + goneVideoView.getAdType() + " isplaying:" + goneVideoView.getPlaying());
              
              // Likewise, the last playing off-screen view reached is kept, and earlier ones are
              // not recorded.
              NativeVideoActivityForCardVer1.setGoneVideoPosition(this.activity, position.intValue());
              NativeVideoActivityForCardVer1.setGoneVideoView(this.activity, goneVideoView);
            }
          }
        }
        if (NativeVideoActivityForCardVer1.getGoneVideoView(this.activity) != null) {
          // new Handler() binds to the current thread's looper, so the stop runs after this
          // callback returns.
          new Handler().post(new VideoStopRunnable(this));
        }
        if (NativeVideoActivityForCardVer1.getVisibleVideoView(this.activity) != null) {
          // This is posted 50 ms after the stop, so the stop is queued first.
          new Handler().postDelayed(new VideoLoadTask(this), 50L);
        }
      }
    }
  }
  
  /**
   * Package-visible and read directly by VideoStopRunnable.
   */
  final NativeVideoActivityForCardVer1 activity;
  public VideoScrollListener(NativeVideoActivityForCardVer1 activity) {
      this.activity = activity;
  }
}
