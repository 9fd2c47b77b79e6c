/*
 * Stores the first visible item and the visible item count on every scroll event through the
 * activity's static setters. When scrolling settles, it hands the visible range to the activity's
 * video player through stopAndPlay.
 */
package unnamed;

import android.widget.AbsListView;

import com.zyzfox.demo.NativeVideoActivityForCardVer2;

public class ScrollListener implements AbsListView.OnScrollListener {
    final NativeVideoActivityForCardVer2 activity;

    public ScrollListener(NativeVideoActivityForCardVer2 activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        NativeVideoActivityForCardVer2.setFirstVisibleItem(activity,firstVisibleItem);
        NativeVideoActivityForCardVer2.setVisibleItemCount(activity,visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers the player, so it is not called on every frame while the
        // list is moving.
        if(scrollState== SCROLL_STATE_IDLE){
            AdLog.info("", "NativeVideoActivity OnScrollListener onScrollStateChanged scroll stop");
            // Passes the first and last visible items. For example, first 3 and count 4 give 3 and 6.
            NativeVideoActivityForCardVer2.getVideoPlayer(activity).stopAndPlay(NativeVideoActivityForCardVer2.getFirstVisibleItem(activity), NativeVideoActivityForCardVer2.getFirstVisibleItem(activity)+NativeVideoActivityForCardVer2.getVisibleItemCount(activity)-1);
        }
    }
}
