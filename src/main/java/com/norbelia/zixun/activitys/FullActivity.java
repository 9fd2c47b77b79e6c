/*
 * Plays the shared App MediaPlayer full screen by pointing its output at this page's TextureView
 * once that view's surface exists. Playback pauses when the page pauses, and on return it resumes
 * only if App.pauseMediaPlayer was what stopped it; the shrink button just finishes the page.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.dalteren.zixun.R;

/**
 * 全屏播放：把App共用播放器的画面接到本页的TextureView上，返回时由原页面接回。
 */
public class FullActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.full_activity);
		TextureView textureView = (TextureView) findViewById(R.id.textureview);
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				try {
					// The surface exists only after this callback, so setSurface cannot be done in
					// onCreate; an IllegalStateException from the player is ignored.
					App.getMediaPlayer().setSurface(new Surface(surface));
				} catch (IllegalStateException e) {
				}
			}
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			}
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				// Returning true lets the TextureView release the SurfaceTexture itself when it is
				// torn down.
				return true;
			}
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			}
		});
		findViewById(R.id.shrink).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.startPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.pauseMediaPlayer();
	}
}
