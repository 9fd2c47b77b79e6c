/*
 * A vertical LinearLayout holding a header TextView, zero height at rest, above the subclass's
 * refreshable view, which takes the remaining height. A downward drag that starts with the child
 * at its top is intercepted and grows the header with the finger; releasing past the threshold
 * enters refreshing and calls the listener. Subclasses call startLoading for load-more. Each kind
 * of refresh ends through its complete method or, failing that, a 5 second reset that collapses
 * both.
 */
package com.norbelia.zixun.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：顶部是提示头，下面是可刷新的View。
 * 在顶部下拉超过一定距离后松开，回调onPullDownToRefresh；子类在滚到底部时调用startLoading。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int RESET_DELAY = 5000;// 没有收到完成通知时，5秒后收起提示
	private T mRefreshableView;
	private TextView mHeaderView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mDragging = false;
	private float mDownY;
	private int mTouchSlop;
	/**
	 * Release threshold of 60dp in pixels, for example 120 px at density 2.
	 */
	private int mRefreshHeight;

	private Runnable mResetRunnable = new Runnable() {
		@Override
		public void run() {
			refreshComplete();
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setTextColor(Color.parseColor("#5a5a5a"));
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		// Weight 1 with zero height makes the child fill whatever height the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的View是否已在顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 显示或隐藏"加载更多"的提示 */
	protected abstract void showFooter(boolean show);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	protected boolean isLoadEnabled() {
		return mPullLoadEnabled || mScrollLoadEnabled;
	}

	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void onPullUpRefreshComplete() {
		mPullLoading = false;
		showFooter(false);
	}

	/** 收起下拉和加载更多的提示 */
	protected void refreshComplete() {
		removeCallbacks(mResetRunnable);
		onPullDownRefreshComplete();
		onPullUpRefreshComplete();
	}

	/** 加载更多 */
	protected void startLoading() {
		// Skipped while either kind of refresh runs or no listener is set, so hitting the bottom
		// again does not send a second request.
		if (mPullLoading || mPullRefreshing || mRefreshListener == null) {
			return;
		}
		mPullLoading = true;
		showFooter(true);
		postDelayed(mResetRunnable, RESET_DELAY);
		mRefreshListener.onPullUpToRefresh(this);
	}

	private void startRefreshing() {
		mPullRefreshing = true;
		mHeaderView.setText("正在刷新...");
		setHeaderHeight(mRefreshHeight);
		// Posted before the listener is called, so even a listener that never reports completion
		// gets the header collapsed after 5 seconds.
		postDelayed(mResetRunnable, RESET_DELAY);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// A finger moved back above its start gives a negative height, which is clamped to 0.
		params.height = Math.max(0, height);
		mHeaderView.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging starts only after a downward move larger than the touch slop while the
			// child is at its top and nothing is refreshing; mDownY is reset here so the header
			// grows from zero at this point.
			if (!mPullRefreshing && !mPullLoading && ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
				mDragging = true;
				mDownY = ev.getY();
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child, so later events go to
		// onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		// The header grows at half the finger distance: at density 2, a 240 px drag gives 120,
		// exactly the threshold, and the text switches to release-to-refresh.
		int height = (int) ((ev.getY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mHeaderView.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
			setHeaderHeight(height);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// A cancelled gesture never refreshes, even past the threshold.
			if (height >= mRefreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
