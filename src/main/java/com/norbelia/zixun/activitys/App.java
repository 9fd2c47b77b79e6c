/*
 * Holds process-wide state shared by the video pages and the share dialog: one lazily created
 * MediaPlayer and a weak reference to the activity that is currently resumed. pauseMediaPlayer and
 * startPlay work as a pair, so a page that resumes only restarts a video that an earlier page
 * pause stopped. setMediaPlayerNull releases the player and clears that pending resume.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 应用入口：持有全应用共用的一个视频播放器(列表、视频页和全屏页)，并记录前台的Activity
 * (分享对话框需要Activity来显示)。
 */
public class App extends Application {

	private static MediaPlayer mMediaPlayer;
	private static boolean mPausedByApp = false;// 由pauseMediaPlayer暂停，startPlay时继续
	/**
	 * Weak, so this static field never keeps a finished activity alive; it is null while no
	 * activity is resumed.
	 */
	private static WeakReference<Activity> mTopActivity = new WeakReference<Activity>(null);

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				mTopActivity = new WeakReference<Activity>(activity);
			}
			public void onActivityPaused(Activity activity) {
				// Clears only when the pausing activity is the one recorded, so a late pause
				// cannot wipe out a newer resumed activity.
				if (mTopActivity.get() == activity) {
					mTopActivity = new WeakReference<Activity>(null);
				}
			}
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** 前台的Activity，没有时为null */
	public static Activity getTopActivity() {
		return mTopActivity.get();
	}

	/**
	 * Every caller gets the same instance until setMediaPlayerNull releases it.
	 */
	public static MediaPlayer getMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		return mMediaPlayer;
	}

	/** 释放播放器，下次getMediaPlayer()重新创建 */
	public static void setMediaPlayerNull() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Cleared so that a freshly created player is not started by a later startPlay.
		mPausedByApp = false;
	}

	/** 继续播放pauseMediaPlayer暂停的视频 */
	public static void startPlay() {
		if (mMediaPlayer != null && mPausedByApp) {
			mPausedByApp = false;
			// start() throws if the player is not in a startable state, and that case is ignored.
			try {
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
			}
		}
	}

	public static void pauseMediaPlayer() {
		// isPlaying can also throw IllegalStateException when the player is in an invalid state,
		// so the check sits inside the try as well.
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mPausedByApp = true;
			}
		} catch (IllegalStateException e) {
		}
	}
}
