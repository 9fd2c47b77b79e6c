/*
 * Plays a MediaPlayer supplied by the caller onto the layout's TextureView, and passes close,
 * expand and completion events to one optional callback. The Surface is created when the texture
 * becomes available and cleared when it is destroyed. attachSurface gives the Surface to the
 * current player whenever both exist: when the texture appears and each time the window becomes
 * visible again. loadAndPlay resets the player, attaches the Surface if it already exists and
 * prepares asynchronously, and playback starts from the prepared listener. close stops the player
 * and drops the reference but does not release it.
 */
package com.norbelia.zixun.texturevideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalteren.zixun.R;

/**
 * 视频播放控件：在TextureView上播放传入的MediaPlayer，带关闭和全屏按钮。
 */
public class VideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener {

	/**
	 * Events sent to the host: the close button, the expand button and the end of playback.
	 */
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	/**
	 * The player last passed to loadAndPlay. It is null before that, after close, or after
	 * setSurface has thrown.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Wraps the TextureView's SurfaceTexture while it is available, and is null otherwise.
	 */
	private Surface mSurface;
	private VideoPlayCallbackImpl mVideoPlayCallback;
	private View mExpandView;

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.super2_vodeo_player_layout, this);
		((TextureView) findViewById(R.id.textureview)).setSurfaceTextureListener(this);
		mExpandView = findViewById(R.id.expand);
		mExpandView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until setVideoPlayCallback is called, clicks on this button do nothing.
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onSwitchPageType();
				}
			}
		});
		findViewById(R.id.video_close_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onCloseVideo();
				}
			}
		});
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
		mVideoPlayCallback = videoPlayCallback;
	}

	/**
	 * 用player播放url：准备好后从seekMs处开始播放，播完回调onPlayFinish。
	 */
	public void loadAndPlay(MediaPlayer player, String url, final int seekMs, boolean isFullScreen) {
		mPlayer = player;
		// The expand button is shown only when not already in full screen.
		mExpandView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
		try {
			// reset returns the player to its idle state, so setDataSource is accepted even if the
			// player was playing an earlier video.
			player.reset();
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Zero or a negative value starts from the beginning. 15000 starts at 15 s.
					if (seekMs > 0) {
						mp.seekTo(seekMs);
					}
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mVideoPlayCallback != null) {
						mVideoPlayCallback.onPlayFinish();
					}
				}
			});
			// If the texture is not ready yet, the player is prepared without a surface. Because
			// mPlayer is already set, onSurfaceTextureAvailable attaches it later.
			if (mSurface != null) {
				player.setSurface(mSurface);
			}
			// Returns at once; playback begins in onPrepared above.
			player.prepareAsync();
		} catch (Exception e) {
			// A bad URL or a player in the wrong state is only logged here. mPlayer still points
			// at the player.
			Log.i("VideoSuperPlayer", "loadAndPlay failed:" + e);
		}
	}

	/** 停止播放，播放器由调用方释放(App.setMediaPlayerNull) */
	public void close() {
		if (mPlayer != null) {
			try {
				// stop throws IllegalStateException when the player is in a state that cannot be
				// stopped. Catching it lets close clear mPlayer in every case.
				mPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mPlayer = null;
		}
	}

	// 从全屏页返回时把画面接回本控件
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Hands the Surface back to the player each time the window becomes visible.
		if (visibility == View.VISIBLE) {
			attachSurface();
		}
	}

	private void attachSurface() {
		if (mPlayer != null && mSurface != null) {
			try {
				mPlayer.setSurface(mSurface);
			} catch (IllegalStateException e) {
				// Clearing the field makes close and later attaches skip this player.
				mPlayer = null;// 已被释放
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Each new SurfaceTexture gets its own Surface, which is handed to any player that already
		// exists.
		mSurface = new Surface(surface);
		attachSurface();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mSurface = null;
		// Returning true lets the TextureView release the SurfaceTexture itself once this callback
		// returns.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
