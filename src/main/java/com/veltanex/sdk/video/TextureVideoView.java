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
    private String logTag = "TextureVideoView";


    // all possible internal states
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;

    // currentState is a TextureVideoView object's current state.
    // targetState is the state that a method caller intends to reach.
    // For instance, regardless the TextureVideoView object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    private int currentState = STATE_IDLE;
    private int targetState  = STATE_IDLE;

    private Surface surface = null;
    // All the stuff we need for playing and showing a video

    AudioManager audioManager;
    private MediaPlayer mediaPlayer = null;
    private int         audioSessionId;
    private int         videoWidth;
    private int         videoHeight;
    private int         bufferPercentage;
    private int         seekWhenPrepared; // recording the seek position while preparing

    private Uri         videoUri;

    private Map         headers;

    private int         lastPosition;
    private int         bufferedState;

    private float       clickX1;
    private float       clickY1;
    private float       clickX2;
    private float       clickY2;

    private boolean     seekForwardAllowed;
    private boolean     seekBackAllowed;
    private boolean     pauseAllowed;

    private VideoMediaController     mediaController;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener   preparedListener;
    private View.OnClickListener      clickListener;

    private MediaPlayer.OnErrorListener      errorListener;
    private MediaPlayer.OnInfoListener       infoListener;

    /**
     * Starts closed and is closed again before each player thread starts. release and
     * unblockPlayer open it, which lets any thread blocked on it proceed.
     */
    private ConditionVariable playerCondition = new ConditionVariable(false);

    /**
     * Keyed by time; each value is a Vector of TimeEventListener, so several listeners can share
     * one time.
     */
    private SparseArray timeEventListeners = new SparseArray();
    private OnVideoStartListener   playbackCallback;

    public Handler handler;

    // TextureVideoView constructor
    public TextureVideoView(Context context, AttributeSet attrs)
    {

        this(context, attrs, 0);
        initVideoView();
    }


    public TextureVideoView(Context context)
    {
        super(context);
        initVideoView();

        audioManager = DownloadMgrImpl.getAudioInstance(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initVideoView();
    }

    private void initVideoView()
    {
        // A Handler created this way binds to the Looper of the thread constructing the view.
        handler = new Handler();
        videoWidth = 0;
        videoHeight = 0;

        // surfaceListener is a field initializer, which Java runs before this constructor body, so
        // it is already non-null here.
        setSurfaceTextureListener(surfaceListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new TextureVideoSizeListener(this);
    MediaPlayer.OnPreparedListener internalPreparedListener = new TextureVideoPreparedListener(this);

    private Runnable eventRunnable;
    private Thread playerThread;

    private MediaPlayer.OnCompletionListener internalCompletionListener = new TextureVideoCompletionListener(this);

    private MediaPlayer.OnInfoListener internalInfoListener = new TextureVideoInfoListener(this);

    private MediaPlayer.OnErrorListener internalErrorListener = new TextureVideoErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new TextureVideoBufferingListener(this);

    private void openVideo()
    {
        // Returns quietly until both the URI and the surface are set, so this must be called again
        // once the later of the two arrives.
        if (videoUri == null || surface == null) {
            // not ready for playback yet
            return;
        }

        // Tell the music playback service to pause
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        getContext().sendBroadcast(intent);

        // release without clearing the target state
        release(false);
        // Keeping targetState means a start() or pause() called before this point is still the
        // intended state after reopening.
        try {
            mediaPlayer = new MediaPlayer();
            // Every player this view creates shares one session id: an earlier one is reused,
            // otherwise the new player's id is kept.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            bufferPercentage = 0;
            // The data source must be set before prepareAsync, and the stream type before
            // preparing. prepareAsync returns at once and reports through the listeners set above.
            mediaPlayer.setDataSource(getContext().getApplicationContext(), videoUri, headers);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            AdLog.debug(logTag, "TextureVideoView OpenVideo mTimeEventRunnable:");
            // Closed before the new thread starts, so that thread sees a closed condition until
            // release or unblockPlayer opens it.
            this.playerCondition.close();
            eventRunnable = new TimeEventRunnable(this);
            playerThread = new Thread(eventRunnable);
            playerThread.start();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            currentState = STATE_PREPARING;
            // currentState is PREPARING here, so the controller is attached but left disabled.
            attachMediaController();
        } catch (IOException ex) {
            AdLog.warn(logTag, "Unable to open content: " + videoUri, ex);
            // Open failures mark both states ERROR, so isInPlaybackState stays false. They are
            // reported through the same listener as playback errors, with the player that failed.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            AdLog.warn(logTag, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }

    }

    TextureView.SurfaceTextureListener surfaceListener = new TextureVideoSurfaceListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        AdLog.info("", "TextureVideoView onTouchEvent VideoAdActivity clickX1,clickX2,clickY1,clickY1:" + this.clickX1 + "," + this.clickX2 + "," + this.clickY1 + "," + this.clickY2 + " ev:" + event.getX() + "," + event.getY());
        if (isInPlaybackState()) {
        }
        if ((this.clickX1 != 0.0D) & (this.clickX2 != 0.0D)) {
            event.getX();
            event.getX();
            event.getY();
            event.getY();
        }
        // Returning true below consumes the whole gesture so later events keep reaching this view.
        // The click fires only for action 1.
        if (event.getAction() == 1 && this.clickListener != null)
        {
            this.clickListener.onClick(this);
        }
        return true;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        this.errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        this.infoListener = listener;
    }

    public void setVideoPath(String path)
    {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri)
    {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map requestHeaders)
    {
        this.videoUri = uri;
        this.headers = requestHeaders;
        // A new source discards any seek stored for the previous one.
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    public void stopPlayback()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            // 0 is STATE_IDLE.
            this.currentState = 0;
            this.targetState = 0;
        }
    }

    public void mute()
    {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0.0F, 0.0F);
        }
    }

    public void adjustVolume()
    {
        if (this.mediaPlayer != null)
        {
            float maxVolume = (float)this.audioManager.getStreamMaxVolume(3);
            float volume = (float)this.audioManager.getStreamVolume(3);
            // Matches the player to the stream volume as a 0 to 1 fraction; 7 of 15 gives about
            // 0.47.
            this.mediaPlayer.setVolume(volume / maxVolume, volume / maxVolume);
        }
    }

    /**
     * Opens playerCondition before dropping playerThread, so a thread blocked on it is released
     * rather than left waiting. With clearTargetState false the intended state survives, as
     * openVideo needs. Does nothing when there is no player.
     */
    public void release(boolean clearTargetState) {
        AdLog.info("", "TextureVideoView release cleartargetstate:" + clearTargetState);
        if (mediaPlayer != null) {
            currentState = STATE_IDLE;
            if (playerThread != null){
                this.playerCondition.open();
                playerThread = null;
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void unblockPlayer(){
        this.playerCondition.open();
    }

    /**
     * Listeners for the same time are appended in call order; duplicates are kept.
     */
    public void addOnTimeEventListener(int time, TimeEventListener listener)
    {
        Vector listeners = (Vector)this.timeEventListeners.get(time);
        if (listeners == null)
        {
            listeners = new Vector();
            AdLog.info("", "TextureVideoView setOnTimeEventListener time:" + time);
            this.timeEventListeners.put(time, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public boolean canPause()
    {
        return pauseAllowed;
    }

    @Override
    public boolean canSeekBackward()
    {
        return seekBackAllowed;
    }

    @Override
    public boolean canSeekForward()
    {
        return seekForwardAllowed;
    }

    @Override
    public int getAudioSessionId()
    {
        // A temporary player allocates the id. It is cached here, and openVideo assigns it to
        // every later player.
        if (audioSessionId == 0)
        {
            MediaPlayer mp = new MediaPlayer();
            audioSessionId = mp.getAudioSessionId();
            mp.release();
        }
        return audioSessionId;
    }

    @Override
    public int getBufferPercentage()
    {
        if (mediaPlayer != null)
        {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition()
    {
        if (isInPlaybackState())
        {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration()
    {
        if (isInPlaybackState())
        {
            return mediaPlayer.getDuration();
        }
        // -1 marks an unknown duration before the player is prepared.
        return -1;
    }

    @Override
    public boolean isPlaying()
    {
        // Short-circuit keeps isPlaying from being called on a null or unprepared player.
        return (isInPlaybackState()) && (this.mediaPlayer.isPlaying());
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // back, volume, mute, menu and call keys are not handled by the controller
        boolean isKeySupported = keyCode != 4 && keyCode != 24 && keyCode != 25 && keyCode != 164 && keyCode != 82 && keyCode != 5 && keyCode != 6;
        // Unsupported keys skip the controller entirely. Supported keys not handled below only
        // toggle the controls and still reach super.
        if (isInPlaybackState() && isKeySupported && mediaController != null)
        {
            // These two codes toggle playback; the controls are shown while paused and hidden
            // while playing.
            if (keyCode == 79 || keyCode == 85)
            {
                if (mediaPlayer.isPlaying())
                {
                    pause();
                    mediaController.show();
                } else
                {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            if (keyCode == 126)
            {
                if (!mediaPlayer.isPlaying())
                {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            if (keyCode == 86 || keyCode == 127)
            {
                if (mediaPlayer.isPlaying())
                {
                    pause();
                    mediaController.show();
                }
                return true;
            }
            toggleMediaControls();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Without video dimensions the result is just the default size for each spec.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0)
        {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            height = heightSpecSize;
            if (widthSpecMode == 0x40000000 && heightSpecMode == 0x40000000)
            {
                // fixed size: keep the video aspect ratio inside it
                if (videoWidth * heightSpecSize < videoHeight * widthSpecSize)
                {
                    // Video relatively taller than the box: keep the full height and narrow the
                    // width.
                    width = videoWidth * heightSpecSize / videoHeight;
                } else
                if (videoWidth * heightSpecSize > videoHeight * widthSpecSize)
                {
                    // A 1280x720 video in a fixed 1000x1000 box gets height 720*1000/1280 = 562
                    // (integer division) and width 1000.
                    height = videoHeight * widthSpecSize / videoWidth;
                    width = widthSpecSize;
                } else
                {
                    width = widthSpecSize;
                }
            } else
            if (widthSpecMode == 0x40000000)
            {
                // Width fixed: height follows the aspect ratio, unless the height mode bounds it
                // below that value, in which case the spec height is kept.
                int scaledHeight = videoHeight * widthSpecSize / videoWidth;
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
                width = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == 0x80000000 && width > widthSpecSize)
                {
                    width = widthSpecSize;
                }
            } else
            {
                // Neither size fixed: start from the video's own size and scale down to each bound
                // that is exceeded.
                width = videoWidth;
                if (heightSpecMode == 0x80000000 && videoHeight > heightSpecSize)
                {
                    width = videoWidth * heightSpecSize / videoHeight;
                } else
                {
                    height = videoHeight;
                }
                if (widthSpecMode == 0x80000000 && width > widthSpecSize)
                {
                    height = videoHeight * widthSpecSize / videoWidth;
                    width = widthSpecSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        if ((isInPlaybackState()) && (this.mediaController != null)) {
            toggleMediaControls();
        }
        return false;
    }

    @Override
    public void pause()
    {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                this.currentState = STATE_PAUSED;
            }
        }
        // targetState records the intent even when the player is not yet playable.
        this.targetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec)
    {
        if (isInPlaybackState())
        {
            this.mediaPlayer.seekTo(msec);
            this.seekWhenPrepared = 0;
            return;
        }
        // Before preparation the position is only stored, and a later call overwrites it.
        // getSeekWhenPrepared exposes it to other classes.
        this.seekWhenPrepared = msec;
    }

    public void setMediaController(VideoMediaController controller)
    {
        if (this.mediaController != null) {
            this.mediaController.hide();
        }
        this.mediaController = controller;
        attachMediaController();
    }

    public void setPlaybackCallback(OnVideoStartListener listener)
    {
        this.playbackCallback = listener;
    }

    @Override
    public void start()
    {
        if (isInPlaybackState()) {
            AdLog.info("", "TextureVideoView start  in playback state");
            this.mediaPlayer.start();
            // onVideoStart fires only on the first start after preparation, not on resume from
            // PAUSED, because currentState becomes PLAYING just after.
            if ((this.currentState == STATE_PREPARED) && (this.playbackCallback != null)) {
                this.playbackCallback.onVideoStart();
            }
            this.currentState = STATE_PLAYING;
        } else {
            AdLog.info("", "TextureVideoView start not in playback state");
        }
        this.targetState = STATE_PLAYING;
    }

    private void attachMediaController()
    {
        if ((this.mediaPlayer != null) && (this.mediaController != null))
        {
            this.mediaController.setMediaPlayer(this);
            View parentView = (this.getParent() instanceof View) ? (View)getParent() : null;
            // Enabled only in a playable state. When called from openVideo the player is still
            // PREPARING, so the controller starts disabled.
            this.mediaController.setEnabled(isInPlaybackState());
        }
    }

    private boolean isInPlaybackState()
    {
        // True only for PREPARED, PLAYING and PAUSED, and only with a live player.
        return (this.mediaPlayer != null) && (this.currentState != STATE_ERROR) && (this.currentState != STATE_IDLE) && (this.currentState != STATE_PREPARING);
    }

    private void toggleMediaControls()
    {
        // Callers must check mediaController for null first.
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.show();
        }
    }


    /**
     * These static accessors give other classes direct read and write access to private state.
     * They bypass the state checks in start, pause and seekTo.
     */
    public static int getVideoWidth(TextureVideoView videoView) {
        return videoView.videoWidth;
    }

    public static void setVideoWidth(TextureVideoView videoView, int videoWidth) {
        videoView.videoWidth = videoWidth;
    }

    public static void setSurface(TextureVideoView videoView, Surface surface) {
        videoView.surface = surface;
    }

    public static void setSeekForwardAllowed(TextureVideoView videoView, boolean seekForwardAllowed) {
        videoView.seekForwardAllowed = seekForwardAllowed;
    }

    public static int getVideoHeight(TextureVideoView videoView) {
        return videoView.videoHeight;
    }

    public static void setVideoHeight(TextureVideoView videoView, int videoHeight) {
        videoView.videoHeight = videoHeight;
    }

    public static void setSeekBackAllowed(TextureVideoView videoView, boolean seekBackAllowed) {
        videoView.seekBackAllowed = seekBackAllowed;
    }

    public static MediaPlayer.OnPreparedListener getPreparedListener(TextureVideoView videoView) {
        return videoView.preparedListener;
    }

    public static void setCurrentState(TextureVideoView videoView, int current_state) {
        videoView.currentState = current_state;
    }

    public static void setPauseAllowed(TextureVideoView videoView, boolean pauseAllowed) {
        videoView.pauseAllowed = pauseAllowed;
    }

    public static MediaPlayer getMediaPlayer(TextureVideoView videoView) {
        return videoView.mediaPlayer;
    }

    public static void setTargetState(TextureVideoView videoView, int targetState) {
        videoView.targetState = targetState;
    }

    public static VideoMediaController getMediaController(TextureVideoView videoView) {
        return videoView.mediaController;
    }

    public static Surface getSurface(TextureVideoView textureVideoView) {
        return textureVideoView.surface;
    }

    public static SparseArray getTimeEventListeners(TextureVideoView videoView) {
        return videoView.timeEventListeners;
    }

    public static int getTargetState(TextureVideoView videoView) {
        return videoView.targetState;
    }

    public static void setBufferedState(TextureVideoView videoView, int bufferedState) {
        videoView.bufferedState = bufferedState;
    }

    public static String getLogTag(TextureVideoView textureVideoView) {
        return textureVideoView.logTag;
    }

    public static MediaPlayer.OnCompletionListener getCompletionListener(TextureVideoView textureVideoView) {
        return textureVideoView.completionListener;
    }

    public static void setBufferPercentage(TextureVideoView videoView, int bufferPercentage) {
        videoView.bufferPercentage = bufferPercentage;
    }

    public static MediaPlayer.OnErrorListener getErrorListener(TextureVideoView textureVideoView) {
        return textureVideoView.errorListener;
    }

    public static int getCurrentState(TextureVideoView videoView) {
        return videoView.currentState;
    }

    public static MediaPlayer.OnInfoListener getInfoListener(TextureVideoView textureVideoView) {
        return textureVideoView.infoListener;
    }

    public static int getSeekWhenPrepared(TextureVideoView textureVideoView) {
        return textureVideoView.seekWhenPrepared;
    }

    public static void triggerOpenVideo(TextureVideoView videoView) {
        videoView.openVideo();
    }

    public static void setLastPosition(TextureVideoView videoView, int lastPosition) {
        videoView.lastPosition = lastPosition;
    }

    public static ConditionVariable getPlayerCondition(TextureVideoView textureVideoView) {
        return textureVideoView.playerCondition ;
    }
}
