/*
 * Supplies the ListView that PullToRefreshBase drags for pull-down refresh, and adds load-more at
 * the bottom. The list's setAdapter is overridden so that handing it a new adapter also calls
 * refreshComplete. A hidden "loading" footer is attached when the list is built, and showFooter
 * switches it on and off. When scrolling stops with the last row in view and loading is enabled,
 * startLoading runs. isReadyForPullDown tells the base class whether the list is scrolled fully to
 * its top.
 */
package com.norbelia.zixun.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 包着ListView的下拉刷新控件；列表滚到底部停下时加载更多，列表换上新的Adapter即视为刷新完成。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	/**
	 * Set only in createRefreshableView, so showFooter must not be called before that method has
	 * run.
	 */
	private TextView mFooterView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context) {
			@Override
			public void setAdapter(ListAdapter adapter) {
				super.setAdapter(adapter);
				// Runs after every adapter change, including the first one, so each new adapter
				// ends any refresh in progress.
				refreshComplete();
			}
		};
		LinearLayout footer = new LinearLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setText("正在加载...");
		mFooterView.setTextColor(Color.parseColor("#5a5a5a"));
		mFooterView.setGravity(Gravity.CENTER);
		// Converts 12 dp to pixels: a density of 2.0 gives 24 px of padding above and below.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setVisibility(View.GONE);
		footer.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer is added with no data and cannot be selected, but it still counts in
		// getCount, so the list always has at least one row.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		if (listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		// At the top only when the first row is position 0 and its top has reached the list's top
		// padding. An empty list also counts as at the top.
		return listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected void showFooter(boolean show) {
		mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the footer, so "> 1" means there is at least one content row.
		// Example: 10 rows plus the footer give a count of 11, and loading starts once position 10
		// (the footer) is visible.
		if (scrollState == SCROLL_STATE_IDLE && isLoadEnabled() && view.getCount() > 1
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
