/*
 * Plays a video from a URI onto this TextureView's Surface through a MediaPlayer, and serves as
 * the MediaPlayerControl for an attached media controller. Two state fields are kept apart:
 * mCurrentState is what the player has reached, and mTargetState is what callers asked for, so
 * start, pause or seekTo calls made before preparation finishes are remembered rather than lost.
 * openVideo runs only once both a URI and a Surface are set, and it rebuilds the player each time.
 * Each open also starts a thread running a TimeEventRunnable that shares mTimeEventCondition and
 * mTimeEvents with this view. The static accessors at the end give the listener objects built with
 * this view (size, prepared, completion, info, error, buffering, surface) read and write access to
 * its fields.
 */
package com.veltanex.sdk.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;

import com.evrabex.zyz.downloads.DownloadMgrImpl;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import unnamed.AdLog;
import unnamed.VideoMediaController;
import unnamed.TextureVideoSizeListener;
import unnamed.TextureVideoPreparedListener;
import unnamed.TextureVideoCompletionListener;
import unnamed.TextureVideoInfoListener;
import unnamed.TextureVideoErrorListener;
import unnamed.TextureVideoBufferingListener;
import unnamed.TextureVideoSurfaceListener;
import unnamed.TimeEventRunnable;
import unnamed.OnVideoStartListener;
import unnamed.TimeEventListener;

/**
 * Displays a video on a TextureView and exposes it to a media controller
 * through MediaPlayerControl.
 */
public class   TextureVideoView extends TextureView implements MediaController.MediaPlayerControl
{
    /**
     * Instance field rather than a constant; getLogTag hands it to other objects so their log
     * lines share this tag.
     */
    public String TAG = "TextureVideoView";


    // all possible internal states
    public static final int STATE_ERROR              = -1;
    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not playable, so only PREPARED,
     * PLAYING and PAUSED allow player calls such as getCurrentPosition or seekTo.
     */
    public static final int STATE_IDLE               = 0;
    public static final int STATE_PREPARING          = 1;
    public static final int STATE_PREPARED           = 2;
    public static final int STATE_PLAYING            = 3;
    public static final int STATE_PAUSED             = 4;

    // currentState is a TextureVideoView object's current state.
    // targetState is the state that a method caller intends to reach.
    // For instance, regardless the TextureVideoView object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    public int mCurrentState = STATE_IDLE;
    public int mTargetState  = STATE_IDLE;

    /**
     * Stays null until it is set through setSurface, and openVideo returns early while it is null,
     * so playback cannot begin before a surface exists.
     */
    public Surface mSurface = null;
    public int mSurfaceWidth, mSurfaceHeight;
    // All the stuff we need for playing and showing a video

    AudioManager audioManager;
    public MediaPlayer mMediaPlayer = null;
    private int         audioSessionId;
    public int         mVideoWidth;
    public int         mVideoHeight;
    public int         mCurrentBufferPercentage;
    /**
     * Stays 0 when no seek is pending. seekTo stores a position here while the player is not yet
     * playable; setVideoURI and a direct seek reset it to 0.
     */
    public int         mSeekWhenPrepared; // recording the seek position while preparing

    private Uri         videoUri;

    private Map         headers;

    private int         lastPosition;
    private int         bufferedState;

    private float       clickX1;
    private float       clickY1;
    private float       clickX2;
    private float       clickY2;

    public boolean     mCanSeekForward;
    public boolean     mCanSeekBack;
    public boolean     mCanPause;

    public VideoMediaController     mMediaController;
    public MediaPlayer.OnCompletionListener mOnCompletionListener;
    public MediaPlayer.OnPreparedListener   mOnPreparedListener;
    private View.OnClickListener      clickListener;

    public MediaPlayer.OnErrorListener      mOnErrorListener;
    public MediaPlayer.OnInfoListener       mOnInfoListener;

    /**
     * Created closed. openVideo closes it again before each timing thread starts, and release and
     * unblockPlayer open it, so any wait on it ends when the player is torn down.
     */
    public ConditionVariable mTimeEventCondition = new ConditionVariable(false);

    /**
     * Maps a time key to a Vector of TimeEventListener objects; filled by addOnTimeEventListener
     * and handed out by getTimeEventListeners.
     */
    public SparseArray mTimeEvents = new SparseArray();
    private OnVideoStartListener   playbackCallback;

    public Handler mHandler;

    // TextureVideoView constructor
    public TextureVideoView(Context context, AttributeSet attrs)
    {

        // Delegates to the three-argument constructor, which itself calls initVideoView and
        // fetches the audio manager.
        this(context, attrs, 0);
        initVideoView();
    }


    public TextureVideoView(Context context)
    {
        super(context);
        initVideoView();

        // Kept for adjustVolume, which reads stream volume levels from it.
        audioManager = DownloadMgrImpl.getAudioInstance(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initVideoView();

        audioManager = DownloadMgrImpl.getAudioInstance(context);
    }

    /**
     * Sets up the handler, clears the video size so onMeasure falls back to default sizing, and
     * registers the surface listener that later supplies mSurface.
     */
    private void initVideoView()
    {
        mHandler = new Handler();
        mVideoWidth = 0;
        mVideoHeight = 0;

        // The surface listener is the route by which a Surface reaches this view, and openVideo
        // depends on that Surface.
        setSurfaceTextureListener(surfaceListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * These listener objects are created once per view and attached to every new MediaPlayer in
     * openVideo, so they survive player rebuilds.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new TextureVideoSizeListener(this);
    MediaPlayer.OnPreparedListener internalPreparedListener = new TextureVideoPreparedListener(this);

    private Runnable eventRunnable;
    private Thread playerThread;

    private MediaPlayer.OnCompletionListener internalCompletionListener = new TextureVideoCompletionListener(this);

    private MediaPlayer.OnInfoListener internalInfoListener = new TextureVideoInfoListener(this);

    private MediaPlayer.OnErrorListener internalErrorListener = new TextureVideoErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new TextureVideoBufferingListener(this);

    /**
     * Tears down any existing player, builds a new one, wires all internal listeners, and begins
     * asynchronous preparation. The call order matters: the data source must be set before
     * setSurface and prepareAsync, and listeners are registered first so no callback is missed.
     */
    public void openVideo()
    {
        if (videoUri == null || mSurface == null) {
            // not ready for playback yet
            return;
        }

        // Tell the music playback service to pause
        Intent intent = new Intent("com.android.music.musicservicecommand");
        // Sends a broadcast asking a music playback service to pause so its audio does not mix
        // with the video.
        intent.putExtra("command", "pause");
        getContext().sendBroadcast(intent);

        // release without clearing the target state
        release(false);
        // release(false) keeps mTargetState, so a start() requested before this reopen is still
        // honored once preparation ends.
        try {
            mMediaPlayer = new MediaPlayer();
            // The first open stores the new player's session id, and later opens reuse it, so the
            // audio session stays the same across player rebuilds. getAudioSessionId may also have
            // filled it in earlier.
            if (audioSessionId != 0) {
                mMediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mMediaPlayer.getAudioSessionId();
            }
            mMediaPlayer.setOnPreparedListener(internalPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mMediaPlayer.setOnCompletionListener(internalCompletionListener);
            mMediaPlayer.setOnErrorListener(internalErrorListener);
            mMediaPlayer.setOnInfoListener(internalInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            // A new player has buffered nothing yet; the buffering listener raises this value as
            // data arrives.
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), videoUri, headers);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            AdLog.debug(TAG, "TextureVideoView OpenVideo mTimeEventRunnable:");
            // Closed before the thread starts so the condition begins blocked; release opens it to
            // let the thread move on.
            this.mTimeEventCondition.close();
            eventRunnable = new TimeEventRunnable(this);
            playerThread = new Thread(eventRunnable);
            // Each open starts a fresh thread; release clears the reference after opening the
            // condition and does not join the thread.
            playerThread.start();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            mCurrentState = STATE_PREPARING;
            // The state is PREPARING here, so attachMediaController sets the controller up
            // disabled until preparation is done.
            attachMediaController();
        } catch (IOException ex) {
            // On failure both states go to ERROR and the internal error listener is invoked by
            // hand with MEDIA_ERROR_UNKNOWN, so clients see the same error path as a
            // player-reported failure. Only IOException and IllegalArgumentException are handled
            // here.
            AdLog.warn(TAG, "Unable to open content: " + videoUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            internalErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            AdLog.warn(TAG, "Unable to open content: " + videoUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            internalErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }

    }

    TextureView.SurfaceTextureListener surfaceListener = new TextureVideoSurfaceListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Logs the stored click coordinates along with the event position.
        AdLog.info("", "TextureVideoView onTouchEvent VideoAdActivity clickX1,clickX2,clickY1,clickY1:" + this.clickX1 + "," + this.clickX2 + "," + this.clickY1 + "," + this.clickY2 + " ev:" + event.getX() + "," + event.getY());
        if (isInPlaybackState()) {
        }
        if ((this.clickX1 != 0.0D) & (this.clickX2 != 0.0D)) {
            event.getX();
            event.getX();
            event.getY();
            event.getY();
        }
        // Only action value 1 reaches the click listener. Returning true in every case means this
        // view consumes every touch event it receives.
        if (event.getAction() == 1 && this.clickListener != null)
        {
            this.clickListener.onClick(this);
        }
        return true;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        this.mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        this.mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        this.mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        this.mOnInfoListener = listener;
    }

    public void setVideoPath(String path)
    {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri)
    {
        setVideoURI(uri, null);
    }

    /**
     * Resets any pending seek and opens right away if a surface is already present; otherwise
     * opening waits for a surface. requestLayout follows because onMeasure sizing depends on the
     * video dimensions.
     */
    public void setVideoURI(Uri uri, Map requestHeaders)
    {
        this.videoUri = uri;
        this.headers = requestHeaders;
        this.mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    /**
     * Unlike release, this calls stop first and resets both states to IDLE; it does nothing when
     * there is no player.
     */
    public void stopPlayback()
    {
        if (this.mMediaPlayer != null)
        {
            this.mMediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mCurrentState = STATE_IDLE;
            this.mTargetState = STATE_IDLE;
        }
    }

    public void mute()
    {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setVolume(0.0F, 0.0F);
        }
    }

    /**
     * Sets the player volume to the stream's current level over its maximum, read for stream 3;
     * for example, level 7 of 15 gives about 0.467 on both channels.
     */
    public void adjustVolume()
    {
        if (this.mMediaPlayer != null)
        {
            float maxVolume = (float)this.audioManager.getStreamMaxVolume(3);
            float volume = (float)this.audioManager.getStreamVolume(3);
            this.mMediaPlayer.setVolume(volume / maxVolume, volume / maxVolume);
        }
    }

    /**
     * clearTargetState decides whether the caller's intended state survives: openVideo passes
     * false to keep it. The current state drops to IDLE before the player is reset, so
     * isInPlaybackState turns false at once.
     */
    public void release(boolean clearTargetState) {
        AdLog.info("", "TextureVideoView release cleartargetstate:" + clearTargetState);
        if (mMediaPlayer != null) {
            mCurrentState = STATE_IDLE;
            if (playerThread != null){
                // Opening the condition before dropping the thread reference frees the timing
                // thread tied to this player.
                this.mTimeEventCondition.open();
                playerThread = null;
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Opens the shared condition without releasing the player.
     */
    public void unblockPlayer(){
        this.mTimeEventCondition.open();
    }

    /**
     * Several listeners can be registered for the same time key and are kept in insertion order in
     * one Vector; adding the same listener twice stores it twice.
     */
    public void addOnTimeEventListener(int time, TimeEventListener listener)
    {
        Vector listeners = (Vector)this.mTimeEvents.get(time);
        if (listeners == null)
        {
            listeners = new Vector();
            AdLog.info("", "TextureVideoView setOnTimeEventListener time:" + time);
            this.mTimeEvents.put(time, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public boolean canPause()
    {
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward()
    {
        return mCanSeekBack;
    }

    @Override
    public boolean canSeekForward()
    {
        return mCanSeekForward;
    }

    /**
     * When no player has set a session id yet, a temporary MediaPlayer is created just to obtain
     * one and then released; the id is cached, and openVideo later reuses it.
     */
    @Override
    public int getAudioSessionId()
    {
        if (audioSessionId == 0)
        {
            MediaPlayer mp = new MediaPlayer();
            audioSessionId = mp.getAudioSessionId();
            mp.release();
        }
        return audioSessionId;
    }

    /**
     * Returns the last value the buffering listener stored, or 0 when there is no player.
     */
    @Override
    public int getBufferPercentage()
    {
        if (mMediaPlayer != null)
        {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition()
    {
        if (isInPlaybackState())
        {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns -1 instead of calling the player when it is not yet prepared or has failed.
     */
    @Override
    public int getDuration()
    {
        if (isInPlaybackState())
        {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public boolean isPlaying()
    {
        return (isInPlaybackState()) && (this.mMediaPlayer.isPlaying());
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TextureVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TextureVideoView.class.getName());
    }

    /**
     * Keys are handled only in a playback state with a controller attached, and the keys listed
     * are left to the superclass. Play/pause toggle keys flip the state and show or hide the
     * controller, the play-only and pause/stop keys act only when that changes something, and
     * those keys return true. Any other key toggles the controller and then still goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // back, volume, mute, menu and call keys are not handled by the controller
        boolean isKeySupported = keyCode != 4 && keyCode != 24 && keyCode != 25 && keyCode != 164 && keyCode != 82 && keyCode != 5 && keyCode != 6;
        if (isInPlaybackState() && isKeySupported && mMediaController != null)
        {
            if (keyCode == 79 || keyCode == 85)
            {
                if (mMediaPlayer.isPlaying())
                {
                    pause();
                    mMediaController.show();
                } else
                {
                    start();
                    mMediaController.hide();
                }
                return true;
            }
            if (keyCode == 126)
            {
                if (!mMediaPlayer.isPlaying())
                {
                    start();
                    mMediaController.hide();
                }
                return true;
            }
            if (keyCode == 86 || keyCode == 127)
            {
                if (mMediaPlayer.isPlaying())
                {
                    pause();
                    mMediaController.show();
                }
                return true;
            }
            toggleMediaControls();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a known video size the default sizing is used. Otherwise the video aspect ratio is
     * fitted into the spec. Example with both dimensions fixed at 1000x1000 and a 1920x1080 video:
     * 1920*1000 is greater than 1080*1000, so height becomes 1080*1000/1920 = 562 (integer
     * division) and width becomes 1000.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0)
        {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // Height starts as the spec size, and each branch below changes it only when it
            // computes a scaled value.
            height = heightSpecSize;
            if (widthSpecMode == 0x40000000 && heightSpecMode == 0x40000000)
            {
                // fixed size: keep the video aspect ratio inside it
                if (mVideoWidth * heightSpecSize < mVideoHeight * widthSpecSize)
                {
                    width = mVideoWidth * heightSpecSize / mVideoHeight;
                } else
                if (mVideoWidth * heightSpecSize > mVideoHeight * widthSpecSize)
                {
                    height = mVideoHeight * widthSpecSize / mVideoWidth;
                    width = widthSpecSize;
                } else
                {
                    width = widthSpecSize;
                }
            } else
            if (widthSpecMode == 0x40000000)
            {
                // With only the width fixed: a 640x480 video at width 800 scales to height 600.
                // When the height spec uses the 0x80000000 mode with a limit of 500, 600 does not
                // fit, so height stays 500; otherwise height becomes 600.
                int scaledHeight = mVideoHeight * widthSpecSize / mVideoWidth;
                if (heightSpecMode == 0x80000000 && scaledHeight > heightSpecSize)
                {
                    width = widthSpecSize;
                } else
                {
                    height = scaledHeight;
                    width = widthSpecSize;
                }
            } else
            if (heightSpecMode == 0x40000000)
            {
                // With only the height fixed, width follows the aspect ratio and is clamped to the
                // width spec when that spec uses the 0x80000000 mode.
                width = mVideoWidth * heightSpecSize / mVideoHeight;
                if (widthSpecMode == 0x80000000 && width > widthSpecSize)
                {
                    width = widthSpecSize;
                }
            } else
            {
                // With neither dimension fixed, the view starts at the video's own size and
                // shrinks it only where a 0x80000000-mode spec is smaller, one dimension at a
                // time.
                width = mVideoWidth;
                if (heightSpecMode == 0x80000000 && mVideoHeight > heightSpecSize)
                {
                    width = mVideoWidth * heightSpecSize / mVideoHeight;
                } else
                {
                    height = mVideoHeight;
                }
                if (widthSpecMode == 0x80000000 && width > widthSpecSize)
                {
                    height = mVideoHeight * widthSpecSize / mVideoWidth;
                    width = widthSpecSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        // Always returns false, so trackball events still reach other handlers after the
        // controller is toggled.
        if ((isInPlaybackState()) && (this.mMediaController != null)) {
            toggleMediaControls();
        }
        return false;
    }

    /**
     * The target is set to PAUSED even when the player is not ready, so a pause requested during
     * preparation is recorded. The current state changes only when a playing player is really
     * paused.
     */
    @Override
    public void pause()
    {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                this.mCurrentState = STATE_PAUSED;
            }
        }
        this.mTargetState = STATE_PAUSED;
    }

    /**
     * When the player is not yet playable, the position is kept in mSeekWhenPrepared, which
     * getSeekWhenPrepared exposes to other objects.
     */
    @Override
    public void seekTo(int msec)
    {
        if (isInPlaybackState())
        {
            this.mMediaPlayer.seekTo(msec);
            this.mSeekWhenPrepared = 0;
            return;
        }
        this.mSeekWhenPrepared = msec;
    }

    /**
     * The previous controller is hidden before it is replaced, so only the new one stays visible.
     */
    public void setMediaController(VideoMediaController controller)
    {
        if (this.mMediaController != null) {
            this.mMediaController.hide();
        }
        this.mMediaController = controller;
        attachMediaController();
    }

    public void setPlaybackCallback(OnVideoStartListener listener)
    {
        this.playbackCallback = listener;
    }

    /**
     * The playback callback fires only on the move out of PREPARED, so resuming from PAUSED does
     * not report a start again. The target becomes PLAYING in every case, which records a start
     * requested before preparation.
     */
    @Override
    public void start()
    {
        if (isInPlaybackState()) {
            AdLog.info("", "TextureVideoView start  in playback state");
            this.mMediaPlayer.start();
            if ((this.mCurrentState == STATE_PREPARED) && (this.playbackCallback != null)) {
                this.playbackCallback.onVideoStart();
            }
            this.mCurrentState = STATE_PLAYING;
        } else {
            AdLog.info("", "TextureVideoView start not in playback state");
        }
        this.mTargetState = STATE_PLAYING;
    }

    /**
     * Does nothing until both a player and a controller exist, so it runs from both openVideo and
     * setMediaController. The controller is enabled only when the player is in a playback state.
     */
    private void attachMediaController()
    {
        if ((this.mMediaPlayer != null) && (this.mMediaController != null))
        {
            this.mMediaController.setMediaPlayer(this);
            View parentView = (this.getParent() instanceof View) ? (View)getParent() : null;
            this.mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Checks for a non-null player first, so callers such as getDuration and isPlaying can then
     * call the player without a null check.
     */
    private boolean isInPlaybackState()
    {
        return (this.mMediaPlayer != null) && (this.mCurrentState != STATE_ERROR) && (this.mCurrentState != STATE_IDLE) && (this.mCurrentState != STATE_PREPARING);
    }

    /**
     * Assumes a controller is attached; both callers check mMediaController for null first.
     */
    private void toggleMediaControls()
    {
        if (this.mMediaController.isShowing()) {
            this.mMediaController.hide();
        } else {
            this.mMediaController.show();
        }
    }


    /**
     * Static accessors from here to the end read or write this view's fields for other objects.
     * The setters only assign values; they do not start, seek or pause the player themselves.
     */
    public static int getVideoWidth(TextureVideoView videoView) {
        return videoView.mVideoWidth;
    }

    public static void setVideoWidth(TextureVideoView videoView, int videoWidth) {
        videoView.mVideoWidth = videoWidth;
    }

    public static void setSurface(TextureVideoView videoView, Surface surface) {
        videoView.mSurface = surface;
    }

    public static void setSeekForwardAllowed(TextureVideoView videoView, boolean seekForwardAllowed) {
        videoView.mCanSeekForward = seekForwardAllowed;
    }

    public static int getVideoHeight(TextureVideoView videoView) {
        return videoView.mVideoHeight;
    }

    public static void setVideoHeight(TextureVideoView videoView, int videoHeight) {
        videoView.mVideoHeight = videoHeight;
    }

    public static void setSeekBackAllowed(TextureVideoView videoView, boolean seekBackAllowed) {
        videoView.mCanSeekBack = seekBackAllowed;
    }

    public static MediaPlayer.OnPreparedListener getPreparedListener(TextureVideoView videoView) {
        return videoView.mOnPreparedListener;
    }

    /**
     * Writes the state directly and skips the player-call guards used by start and pause.
     */
    public static void setCurrentState(TextureVideoView videoView, int current_state) {
        videoView.mCurrentState = current_state;
    }

    public static void setPauseAllowed(TextureVideoView videoView, boolean pauseAllowed) {
        videoView.mCanPause = pauseAllowed;
    }

    public static MediaPlayer getMediaPlayer(TextureVideoView videoView) {
        return videoView.mMediaPlayer;
    }

    public static void setTargetState(TextureVideoView videoView, int targetState) {
        videoView.mTargetState = targetState;
    }

    public static VideoMediaController getMediaController(TextureVideoView videoView) {
        return videoView.mMediaController;
    }

    public static Surface getSurface(TextureVideoView textureVideoView) {
        return textureVideoView.mSurface;
    }

    public static SparseArray getTimeEventListeners(TextureVideoView videoView) {
        return videoView.mTimeEvents;
    }

    public static int getTargetState(TextureVideoView videoView) {
        return videoView.mTargetState;
    }

    public static void setBufferedState(TextureVideoView videoView, int bufferedState) {
        videoView.bufferedState = bufferedState;
    }

    public static String getLogTag(TextureVideoView textureVideoView) {
        return textureVideoView.TAG;
    }

    public static MediaPlayer.OnCompletionListener getCompletionListener(TextureVideoView textureVideoView) {
        return textureVideoView.mOnCompletionListener;
    }

    public static void setBufferPercentage(TextureVideoView videoView, int bufferPercentage) {
        videoView.mCurrentBufferPercentage = bufferPercentage;
    }

    public static MediaPlayer.OnErrorListener getErrorListener(TextureVideoView textureVideoView) {
        return textureVideoView.mOnErrorListener;
    }

    public static int getCurrentState(TextureVideoView videoView) {
        return videoView.mCurrentState;
    }

    public static MediaPlayer.OnInfoListener getInfoListener(TextureVideoView textureVideoView) {
        return textureVideoView.mOnInfoListener;
    }

    public static int getSeekWhenPrepared(TextureVideoView textureVideoView) {
        return textureVideoView.mSeekWhenPrepared;
    }

    /**
     * Lets another object start an open once a surface has arrived; openVideo still returns early
     * if the URI or surface is missing.
     */
    public static void triggerOpenVideo(TextureVideoView videoView) {
        videoView.openVideo();
    }

    public static void setLastPosition(TextureVideoView videoView, int lastPosition) {
        videoView.lastPosition = lastPosition;
    }

    /**
     * Hands out the same condition that release and unblockPlayer open, so whoever holds it works
     * with the same state of the timing thread.
     */
    public static ConditionVariable getPlayerCondition(TextureVideoView textureVideoView) {
        return textureVideoView.mTimeEventCondition ;
    }
}
