/*
 * Shows a full-screen ad in one of two modes: a plain WebView for a URL passed as the intent's
 * data, or a video or image creative built from the AdResponse in the "RICH_AD_DATA" extra. For
 * the rich path, onCreate picks the mode, then initVideoView runs initVideoData to fill the
 * tracking lists and sizes and calls the draw methods in a fixed order, stacking FrameLayouts
 * under mVideoLayout. Playback and click events reach the listener objects held in the fields at
 * the end of the class, and those objects work on this activity's public state. Draw, impression
 * and tracking pings go to TrackerService through pingDraw, pingImpression, pingtrackStr and
 * pingtrackVec. onPause and onResume detach and reattach the layout, save and restore the playback
 * position, and run a timeout timer; finish reports the close to AdManager.
 */
package com.veltanex.sdk.video;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.evrabex.zyz.utils.AppUtils;
import com.dalteren.zixun.R;
import com.veltanex.sdk.AdManager;
import com.veltanex.sdk.image.SmartImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;

import unnamed.AdLog;
import unnamed.AdResponse;
import unnamed.AdDatabase;
import unnamed.AdUtils;
import unnamed.TrackStore;
import unnamed.VideoMediaController;
import unnamed.OnVideoPauseListener;
import unnamed.OnVideoReplayListener;
import unnamed.OnVideoUnpauseListener;
import unnamed.ResourceManager;
import unnamed.OnVideoStartListener;
import unnamed.TimeEventListener;
import unnamed.TrackEvent;
import unnamed.TrackerService;
import unnamed.VideoAdErrorListener;
import unnamed.VideoAdTimeTrackingListener;
import unnamed.VideoAdCanCloseListener;
import unnamed.SkipClickListener;
import unnamed.ReplayVideoListener;
import unnamed.SkipInterstitialClickListener;
import unnamed.VolumeBellHideRunnable;
import unnamed.RotateAnimatorListener;
import unnamed.RotateEndAnimatorListener;
import unnamed.VolumeBellHideClickListener;
import unnamed.RotateButtonClickListener;
import unnamed.VideoInfoListener2;
import unnamed.MuteClickListener;
import unnamed.VideoPerformClickListener;
import unnamed.ReplayClickListener;
import unnamed.CustomViewHideListener;
import unnamed.PlaybackCheckTask;
import unnamed.VideoPreparedListener2;
import unnamed.ClickThroughListener;
import unnamed.VideoCompletionListener2;
import unnamed.StartVideoListener;
import unnamed.PauseVideoListener;
import unnamed.UnpauseVideoListener;
import unnamed.ActivityHandler;
import unnamed.VideoTimeoutTask;
import unnamed.AdProvider;

public class VideoAdActivity extends Activity
{
    /**
     * Values for mType. onCreate sets one from the intent, and finish, goBack, navigate, onPause
     * and onResume branch on it; TYPE_UNKNOWN remains only when neither the extra nor the ad type
     * maps to a mode.
     */
    public static final int TYPE_BROWSER = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_UNKNOWN = -1;

    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Length of playback in milliseconds, taken as getClickCount() seconds times 1000 in
     * initVideoData; the quartile keys in timeTrackingEvents are derived from it.
     */
    public int mDuration;
    public String videoUrl;

    /**
     * Set only on the browser path, where it is the page that the WebView loads.
     */
    private Uri uri;
    private int mType;

    /**
     * Holds the whole ad UI; onPause removes it from mRootLayout and onResume adds it back, so it
     * is not part of the root layout while the activity is paused.
     */
    public FrameLayout mVideoLayout;
    /**
     * Transparent overlay above the video that receives the controller, mask, skip, volume, wifi
     * and label views; in the rotate layout it is added last, so it sits on top.
     */
    public FrameLayout videoFrame;
    private RelativeLayout videoDetailLayout;
    public VideoMediaController mMediaController;
    private FrameLayout mRootLayout;
    private FrameLayout mCustomView;
    private VideoView mCustomVideoView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    public FrameLayout opaqueFrame;
    private SmartImageView mCoverImage;
    private SmartImageView mBgImage;
    public LinearLayout replayLayout;

    private FrameLayout.LayoutParams mTextAdParams;

    public AdResponse mAd;

    protected boolean mInterstitialAutocloseReset;
    public TextView rotateTopButton;

    /**
     * Video size in pixels after dp conversion and clamping to the window in initVideoView; it
     * falls back to the window size when the ad gives no positive width.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Letterbox offsets from initVideoView: half the unused window width or height when the
     * video's aspect ratio differs from the window's. Overlay controls add them to their margins
     * so they sit on the video's edge, not the screen's.
     */
    private int mMarginHorizontal;
    private int mMarginVertical;
    /**
     * Read in onCreate, then swapped in initVideoView so that width is the longer side in
     * landscape and height is the longer side in portrait.
     */
    private int mWindowWidth;
    private int mWindowHeight;

    public FrameLayout mCoverView;
    private FrameLayout mSkipView;
    private FrameLayout mBgView;

    public ImageView mImgVolumeBell;
    public ImageView mSkipButton;
    public WebView mVolumeView;
    public ImageView mWifiView;

    private int rotateBgHeight = 0;
    private int rotateBgWidth = 0;
    private int rotateTopMargin = 0;

    private int volumeBellSize = 0;
    private int replaySize = 0;

    /**
     * Becomes the mute type reported by pingtrackStr and pingtrackVec: 1 when set, 0 otherwise.
     */
    public boolean mClickUnmuteFlag = false;

    public TextureVideoView mVideoView;

    /**
     * Playback position in milliseconds; onPause saves it and onResume seeks back to it, and
     * initVideoView resets it to 0.
     */
    private int mVideoLastPosition;
    /**
     * Created in onResume only when null and cancelled and cleared in onPause, so at most one
     * timeout is pending while the activity is in front.
     */
    public Timer mVideoTimeoutTimer;

    /**
     * While false, the back key cannot close a video ad (goBack). drawSkipButton sets it from the
     * skip delay, and it stays false when there is no skip button.
     */
    public boolean mCanClose;
    public boolean showSkipButton;
    private int showSkipButtonAfter;
    private String skipButtonImageUrl;
    /**
     * pingtrackStr and pingtrackVec enqueue events only while this is non-null; onDestroy clears
     * it, so pings after destroy are dropped.
     */
    private TrackStore mStorageManager;
    private Handler handler = new Handler();
    /**
     * Only carries the delayed bell-hiding runnable, so onDestroy can remove that callback without
     * touching other posts.
     */
    private Handler volumeBellHandler = new Handler();

    /**
     * Value handed to setRequestedOrientation: 0 is landscape and 1 is portrait; drawSkipButton
     * uses it to choose the margin.
     */
    private int mOrientation = 0;
    /**
     * State of the rotate layout's animated toggle: 1 is upright and 0 is turned sideways.
     * rotateSetOrient flips it.
     */
    public int mRotateOrientation = 1;
    /**
     * While true, rotateSetOrient ignores calls, so a second tap cannot start an animation on top
     * of a running one.
     */
    public boolean mRotatingFlag = false;

    private ActivityHandler mHandler;
    public ResourceManager mResourceManager;

    int paddingArg = 5;
    int marginArg = 8;
    int skipButtonSizeLand = 30;
    int skipButtonSizePort = 30;

    public String videoClickThrough;
    /**
     * Set by notifyAdClicked; onResume turns it into RESULT_OK and mResult true when the user
     * returns from the click-through.
     */
    private boolean wasClicked;
    /**
     * Maps a playback second (Integer) to a Vector of JSON-array strings of tracking URLs.
     * initVideoView registers one time listener for each key.
     */
    public HashMap timeTrackingEvents = new HashMap();
    /**
     * Each list holds JSON-array strings of tracking URLs, one string per entry, as pingtrackVec
     * reads them; initVideoData adds one entry to most lists.
     */
    public Vector startEvents = new Vector();
    public Vector impressionEvents = new Vector();
    public Vector completeEvents = new Vector();
    public Vector muteEvents = new Vector();
    public Vector unmuteEvents = new Vector();
    public Vector pauseEvents = new Vector();
    public Vector resumeEvents = new Vector();
    public Vector skipEvents = new Vector();
    public Vector replayEvents = new Vector();
    public SmartImageView mEndcardButton;
    public int mTimeTest;

    private FrameLayout VideoVolumeLayout;

    public String mAdType;

    private TextView mTextAdView = null;
    private int mTextAdWidth;
    private int mTextAdHeight;

    /**
     * Bitmaps decoded from assets by the draw methods and recycled in onDestroy; any of them stays
     * null when its asset fails to load.
     */
    private Bitmap mSkipBitmap = null;
    private Bitmap mVolumeBellBitmap = null;
    private Bitmap mReplayBitmap = null;
    private Bitmap mWifiBitmap = null;

    /**
     * Passed to AdManager.closeRunningAd in finish; true after a click-through or an interstitial
     * closed with back.
     */
    public boolean mResult;

    /**
     * Turns the video back upright: it rotates by -90 degrees and resets translation and scale to
     * 1 over one second. RotateEndAnimatorListener is attached first so it receives the
     * animation's callbacks.
     */
    private void animationVideoViewLan2Por()
    {
        Float scale = 1.0F * mDisplayHeight / mDisplayWidth;

        RotateEndAnimatorListener rotateAnimatorListener = new RotateEndAnimatorListener(this);
        mVideoView.animate().setListener(rotateAnimatorListener);
        mVideoView.animate().rotationBy(-90).setDuration(1000).start();
        mVideoView.animate().translationY(0).setDuration(1000).start();
        mVideoView.animate().scaleX(1.0F).setDuration(1000).start();
        mVideoView.animate().scaleY(1.0F).setDuration(1000).start();
    }

    /**
     * Turns the video on its side: it rotates by 90 degrees, shifts it down 100 px and scales it
     * by 1.1 times the display's height-to-width ratio, all over one second. On a 1080x1920
     * display the scale is 1.1*1920/1080, about 1.96.
     */
    private void animationVideoViewPor2Lan()
    {
        Float scale = 1.1F * mDisplayHeight / mDisplayWidth;

        RotateAnimatorListener rotateAnimatorListener = new RotateAnimatorListener(this);
        mVideoView.animate().setListener(rotateAnimatorListener);
        mVideoView.animate().rotationBy(90).setDuration(1000).start();
        mVideoView.animate().translationY(100).setDuration(1000).start();
        mVideoView.animate().scaleX(scale).setDuration(1000).start();
        mVideoView.animate().scaleY(scale).setDuration(1000).start();

    }

    /**
     * Builds the non-rotate base layers. For video types it adds the TextureVideoView inside
     * videoFrame and then a cover image above it; for image types the cover image is the creative
     * itself.
     */
    private void drawCoverAndVideoView()
    {
        FrameLayout.LayoutParams mCoverParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mCoverView = new FrameLayout(this);

        SmartImageView smartImageView = new SmartImageView(this);
        smartImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        smartImageView.setAdjustViewBounds(true);

        // VIDEO and IMAGE are matched as substrings of mAdType, so any request id containing them
        // takes that branch.
        if (mAdType.contains("VIDEO"))
        {
            mVideoView = new TextureVideoView(this);
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(mVideoWidth, mVideoHeight));
            videoFrame.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mVideoLayout.addView(videoFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // The URL from getTrackingCode() is shown as the cover image; it sits above the video
            // in mCoverView.
            smartImageView.setImageUrl(mAd.getTrackingCode());
        } else if (mAdType.contains("IMAGE"))
        {
            smartImageView.setImageUrl(mAd.getImageUrl());
            smartImageView.setOnClickListener(this.mOnVideoClickListener);
            pingImpression();
        }

        // mCoverView is added after videoFrame, so it is drawn on top of the video.
        mCoverView.addView(smartImageView, mCoverParams);
        mVideoLayout.addView(mCoverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Adds the bottom end-card image used by the rotate layout. It is half the display wide, and
     * its height follows the getCreativeType()/getCampaignId() ratio; a ratio of 1/2 on a
     * 1080-wide display gives 540x270 px.
     */
    private void drawEndcardButton()
    {
        int imageWidth = mDisplayWidth / 2;
        int imageHeight = mAd.getCreativeType() * imageWidth / mAd.getCampaignId();

        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL; the bottom margin of half its height lifts it
        // off the edge.
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(imageWidth, imageHeight, 81);
        btnParams.bottomMargin = (imageHeight / 2);

        mEndcardButton = new SmartImageView(getApplicationContext());
        mEndcardButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mEndcardButton.setAdjustViewBounds(true);
        mEndcardButton.setImageUrl(mAd.getLandingUrl());
        mEndcardButton.setOnClickListener(this.mOnVideoClickListener);

        // Slides the button up from one parent height below its place to its final position over
        // one second.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        translateAnimation.setDuration(1000L);
        mEndcardButton.setAnimation(translateAnimation);
        mVideoLayout.addView(mEndcardButton, btnParams);
    }

    /**
     * Adds a transparent clickable rectangle over part of the video that opens the click-through.
     */
    private void drawMaskFrame()
    {
        // the ad's mask coordinates are scaled from video size to display size
        int width;
        int height;
        // A video wider than tall (getReportUrl() greater than getImpressionCount()) is played in
        // landscape, so the display's sides are swapped; getReportUrl() and getImpressionCount()
        // must be nonzero since both are divisors.
        if (mAd.getReportUrl() > mAd.getImpressionCount())
        {
            width = this.mDisplayHeight;
            height = this.mDisplayWidth;
        } else
        {
            width = this.mDisplayWidth;
            height = this.mDisplayHeight;
        }
        // Example: display 1080x1920 and video 1280x720 give width 1920; a getMaxDuration() of 100
        // gives left = 100*1920/1280 = 150 px.
        int maskLeft = mAd.getMaxDuration() * width / mAd.getReportUrl();
        int maskTop = mAd.getMinDuration() * height / mAd.getImpressionCount();
        int maskRight = width * mAd.getFrequency() / mAd.getReportUrl();
        int maskBottom = height * mAd.getPriority() / mAd.getImpressionCount();
        FrameLayout mask = new FrameLayout(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maskRight - maskLeft, maskBottom - maskTop);
        // Top left, so the margins act as absolute x/y offsets.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = maskLeft;
        params.topMargin = maskTop;

        // Fully transparent, so the mask only captures taps and shows nothing.
        mask.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mask.setOnClickListener(this.mOnVideoClickListener);
        videoFrame.addView(mask, params);
    }

    /**
     * Attaches the controller to the video and anchors it bottom-left, moved in by the letterbox
     * margins so it stays on the picture.
     */
    private void drawMediaController()
    {
        mMediaController = new VideoMediaController(this);
        mVideoView.setMediaController(mMediaController);
        // Each listener is set only when its event list has entries; initVideoData adds one entry
        // each to pauseEvents and resumeEvents.
        if (!pauseEvents.isEmpty()) {
            mMediaController.setOnPauseListener(mOnVideoPauseListener);
        }
        if (!resumeEvents.isEmpty()) {
            mMediaController.setOnUnpauseListener(mOnVideoUnpauseListener);
        }
        if (!replayEvents.isEmpty()) {
            mMediaController.setOnReplayListener(mOnVideoReplayListener);
        }

        FrameLayout.LayoutParams mediaControllerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        mediaControllerParams.leftMargin = (0 + mMarginHorizontal);
        mediaControllerParams.bottomMargin = (15 + mMarginVertical);
        videoFrame.addView(mMediaController, mediaControllerParams);
    }

    /**
     * Adds a black veil at alpha 136 of 255 (about 53% opacity) that covers the display;
     * initVideoView hides it right away, and onResume hides it again.
     */
    private void drawOpaqueFrame()
    {
        opaqueFrame = new FrameLayout(this);
        FrameLayout.LayoutParams opaqueParams = new FrameLayout.LayoutParams(mDisplayWidth, mDisplayHeight);

        opaqueFrame.setBackgroundColor(Color.argb(136, 0, 0, 0));
        videoFrame.addView(opaqueFrame, opaqueParams);
    }

    /**
     * Builds the hidden replay panel: a replay icon plus a text button, both of which trigger a
     * replay through their listeners.
     */
    private void drawReplayButton()
    {
        replayLayout = new LinearLayout(this);
        Button localButton = new Button(this);

        localButton.setText("再看一次");
        localButton.setTextColor(-1);
        localButton.setTextSize(18.0F);
        localButton.setTypeface(null, Typeface.BOLD);
        // The button background is fully transparent, so only the white bold text shows.
        localButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        localButton.setOnClickListener(new VideoPerformClickListener(this));
        localButton.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F, getResources().getDisplayMetrics()));

        View localView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = 4;
        localView.setBackgroundColor(Color.DKGRAY);

        ImageView imgReplay = new ImageView(this);
        try
        {
            // When the asset cannot be read, the bitmap stays null and the icon is blank while the
            // text button still works.
            mReplayBitmap = BitmapFactory.decodeStream(getAssets().open("replay.png"));
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        imgReplay.setImageBitmap(mReplayBitmap);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParams.topMargin = 8;
        imgParams.bottomMargin = 20;

        imgReplay.setOnClickListener(new ReplayClickListener(this));

        replayLayout.addView(imgReplay, imgParams);
        replayLayout.addView(localButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        replayLayout.setVisibility(View.INVISIBLE);

        // Replay size on a 768-pixel-wide basis: a 1080-wide display gives 100*1080/768 = 140 px.
        replaySize = 100 * mDisplayWidth / 768;

        // In the rotate layout, the panel is centred on the video, which starts rotateTopMargin
        // from the top. With a 607 px video and a 480 px top margin, the panel's top margin is
        // 303+480-70 = 713. drawRotateBgAndVideoView must run first to set rotateBgWidth and
        // rotateTopMargin.
        if (mAdType.equals("SPLASH2_VIDEO_ROTATE"))
        {
            int videoHeight = rotateBgWidth * mAd.getImpressionCount() / mAd.getReportUrl();
            int topMargin = videoHeight / 2 + this.rotateTopMargin - replaySize / 2;

            FrameLayout.LayoutParams replayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            replayParams.topMargin = topMargin;
            mVideoLayout.addView(replayLayout, replayParams);
        } else
        {
            mVideoLayout.addView(replayLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * Builds the rotate layout: a background image, a video in its upper part, a cover image sized
     * exactly over the video, and videoFrame on top.
     */
    private void drawRotateBgAndVideoView()
    {
        rotateBgHeight = mDisplayHeight;
        // The background is as tall as the display, and its width follows
        // getDisplayType()/getWidth(); on a 1920-tall display a 9/16 ratio gives 1080. A zero
        // getWidth() falls back to the display width.
        if (mAd.getWidth() != 0)
        {
            rotateBgWidth = (rotateBgHeight * mAd.getDisplayType() / mAd.getWidth());
        } else
        {
            rotateBgWidth = mDisplayWidth;
        }

        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(rotateBgWidth, rotateBgHeight, 17);

        mBgView = new FrameLayout(this);
        mBgImage = new SmartImageView(this);
        mBgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBgImage.setAdjustViewBounds(true);
        mBgImage.setImageUrl(mAd.getTitle());
        mBgView.addView(mBgImage, bgParams);
        mVideoLayout.addView(mBgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int videoWidth = rotateBgWidth;
        // The video fills the background's width, and its height follows
        // getImpressionCount()/getReportUrl(); 1080 wide at 9/16 gives 607.
        int videoHeight = mAd.getImpressionCount() * videoWidth / mAd.getReportUrl();

        mVideoView = new TextureVideoView(this);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        mVideoView.setLayoutParams(videoParams);

        AdLog.info("", "VideoAdAcitivity initVideoView rotateVideoWidth*rotateVideoHeight:"
                + videoWidth + "*" + videoHeight);

        // The video begins a quarter of the display down, 480 px on a 1920-tall display; the
        // replay panel, volume bell and rotate button are placed from this value.
        rotateTopMargin = (mDisplayHeight / 4);
        FrameLayout.LayoutParams rotateVideoparams = new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER_HORIZONTAL);
        rotateVideoparams.topMargin = rotateTopMargin;
        mVideoLayout.addView(mVideoView, rotateVideoparams);

        mCoverView = new FrameLayout(this);
        mCoverImage = new SmartImageView(this);
        mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCoverImage.setAdjustViewBounds(true);
        mCoverImage.setImageUrl(mAd.getTrackingCode());
        mCoverView.addView(mCoverImage);

        // The cover reuses the video's layout params, so it lines up with the video exactly.
        mVideoLayout.addView(mCoverView, rotateVideoparams);
        mVideoLayout.addView(videoFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Adds the rotate toggle at the top right of the video, starting hidden. The right margin of 5
     * plus half the unused display width lines it up with the background's right edge.
     */
    private void drawRotateButton()
    {
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = (rotateTopMargin + 5);
        btnParams.rightMargin = (5 + (mDisplayWidth - rotateBgWidth) / 2);
        btnParams.gravity = Gravity.RIGHT;

        rotateTopButton.setText("Rotate");
        rotateTopButton.setTextColor(Color.argb(255, 255, 255, 255));
        rotateTopButton.setLayoutParams(btnParams);

        rotateTopButton.setBackgroundResource(R.drawable.biz_video_list_item_tie);
        rotateTopButton.setOnClickListener(new RotateButtonClickListener(this));
        mVideoLayout.addView(rotateTopButton, btnParams);
        rotateTopButton.setVisibility(View.GONE);
    }

    /**
     * Builds the close button when showSkipButton is set; otherwise the ad cannot be closed until
     * other code sets mCanClose.
     */
    private void drawSkipButton()
    {
        if (showSkipButton)
        {
            this.mSkipView = new FrameLayout(this);
            FrameLayout.LayoutParams mSkipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            this.mSkipButton = new ImageView(this);
            this.mSkipButton.setAdjustViewBounds(true);

            int skipButtonSize;
            // Both size fields are 30, so the landscape and portrait branches give the same dp
            // size unless those fields change.
            if (mAd.isEnabled())
            {
                skipButtonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.skipButtonSizeLand, getResources().getDisplayMetrics());
            } else
            {
                skipButtonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.skipButtonSizePort, getResources().getDisplayMetrics());
            }

            // Gravity 53 is TOP | RIGHT. The margin is 8 dp in portrait and 10 dp otherwise, plus
            // the letterbox offsets.
            FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(skipButtonSize, skipButtonSize, 53);
            if (mOrientation == 1)
            {
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics());
                skipParams.topMargin = (margin + mMarginVertical);
                skipParams.rightMargin = (margin + mMarginHorizontal);
            } else
            {
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics());
                skipParams.topMargin = (margin + mMarginVertical);
                skipParams.rightMargin = (margin + mMarginHorizontal);
            }

            // The bundled close asset is used only when no skip image URL is set.
            if ((this.skipButtonImageUrl == null) || (this.skipButtonImageUrl.length() <= 0))
            {
                try
                {
                    mSkipBitmap = BitmapFactory.decodeStream(getAssets().open("close_button_normal.png"));
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                mSkipButton.setImageBitmap(mSkipBitmap);
            }

            mSkipButton.setOnClickListener(this.mOnVideoSkipListener);
            mSkipView.addView(mSkipButton, mSkipParams);

            // Image ads put the button in mVideoLayout and video ads put it in videoFrame, so it
            // stays above the layer that holds the creative.
            if (mAdType.contains("IMAGE"))
            {
                mVideoLayout.addView(mSkipView, skipParams);
            }

            if (mAdType.contains("VIDEO"))
            {
                videoFrame.addView(mSkipView, skipParams);
            }

            // A positive delay starts the button hidden and the ad not closable; zero or less
            // makes it visible and closable at once.
            if (showSkipButtonAfter > 0)
            {
                mCanClose = false;
                mSkipButton.setVisibility(View.GONE);
            } else
            {
                mCanClose = true;
                mSkipButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mCanClose = false;
        }
    }

    /**
     * Adds the volume indicator and wifi badge at the video's top-left, both hidden until playback
     * listeners show them.
     */
    private void drawVolumeAndWifiButton()
    {
        VideoVolumeLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        layoutParams.topMargin = 8;
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        VideoVolumeLayout.setLayoutParams(layoutParams);
        VideoVolumeLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

        mVolumeView = new WebView(this);
        mVolumeView.setBackgroundColor(Color.parseColor("#00000000"));
        // The volume icon is an animated GIF asset, loaded through a WebView with a transparent
        // background.
        mVolumeView.loadUrl("file:///android_asset/close_volume.gif");

        // On a 1080-wide display the volume icon is 1080*72/768 = 101 px wide and 101*19/32 = 59
        // px tall.
        int volumeSize = mDisplayWidth * 72 / 768;
        int volumeWidth = volumeSize;
        int volumeHeight = volumeWidth * 19 / 32;

        FrameLayout.LayoutParams volumeParams = new FrameLayout.LayoutParams(volumeWidth, volumeHeight, Gravity.LEFT);
        volumeParams.setMargins(mMarginHorizontal + 10, mMarginVertical + 10, 5, 5);

        videoFrame.addView(mVolumeView, volumeParams);
        mVolumeView.setVisibility(View.GONE);

        mWifiView = new ImageView(this);

        // The wifi badge is 1080*160/768 = 225 by 225*42/142 = 66 px, and its left margin adds
        // volumeSize*7/5 = 141 px so it sits to the right of the volume icon.
        int wifiWidth = mDisplayWidth * 160 / 768;
        int wifiHeight = wifiWidth * 42 / 142;
        int wifiMargin = volumeSize * 7 / 5;

        try
        {
            mWifiBitmap = BitmapFactory.decodeStream(getAssets().open("wifi.png"));
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        mWifiView.setImageBitmap(mWifiBitmap);
        FrameLayout.LayoutParams wifiParams = new FrameLayout.LayoutParams(wifiWidth, wifiHeight, Gravity.LEFT);
        wifiParams.setMargins(mMarginHorizontal + 5 + wifiMargin, mMarginVertical + 10, 15, 5);

        videoFrame.addView(mWifiView, wifiParams);
        mWifiView.setVisibility(View.GONE);
    }

    /**
     * Shows a pulsing speaker icon in the middle of the video that hides itself after 3.5 seconds;
     * nothing is added when the asset fails to decode.
     */
    public final void drawVolumeBellButton()
    {
        mImgVolumeBell = new ImageView(this);

        try
        {
            mVolumeBellBitmap = BitmapFactory.decodeStream(getAssets().open("volume.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mVolumeBellBitmap != null)
        {
            mImgVolumeBell.setImageBitmap(mVolumeBellBitmap);

            // Scales from 0.8 to 1.1 around the icon's centre (type 1 is RELATIVE_TO_SELF). Repeat
            // mode 1 restarts it each time, and a repeat count of 5 gives six runs of 800 ms.
            ScaleAnimation scalingAnimation = new ScaleAnimation(0.8F, 1.1F, 0.8F, 1.1F, 1, 0.5F, 1, 0.5F);
            scalingAnimation.setDuration(800L);
            scalingAnimation.setRepeatMode(1);
            scalingAnimation.setRepeatCount(5);
            mImgVolumeBell.startAnimation(scalingAnimation);

            // 100 px on a 768-wide basis, for example 140 px on a 1080-wide display.
            volumeBellSize = mDisplayWidth * 100 / 768;

            // In the rotate layout, the bell is centred on the video in the same way as the replay
            // panel, so it also needs rotateBgWidth and rotateTopMargin set.
            if (mAdType.equalsIgnoreCase("SPLASH2_VIDEO_ROTATE"))
            {
                int videoHeight = rotateBgWidth * mAd.getImpressionCount() / mAd.getReportUrl();
                int volumeBellTopMargin = videoHeight / 2 + rotateTopMargin - volumeBellSize / 2;
                int volumeBellLeftMargin = rotateBgWidth / 2 - volumeBellSize / 2;

                FrameLayout.LayoutParams volumeBellParams = new FrameLayout.LayoutParams(volumeBellSize, volumeBellSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                volumeBellParams.topMargin = volumeBellTopMargin;
                mVideoLayout.addView(mImgVolumeBell, volumeBellParams);
            } else
            {
                mVideoLayout.addView(mImgVolumeBell,
                        new FrameLayout.LayoutParams(volumeBellSize, volumeBellSize, Gravity.CENTER));
            }

            mImgVolumeBell.setOnClickListener(new VolumeBellHideClickListener(this));
            // VolumeBellUpdateRunnable runs once 3500 ms later; onDestroy removes it if it is
            // still pending.
            volumeBellHandler.postDelayed(VolumeBellUpdateRunnable, 3500L);
        }
    }

    /**
     * The mute state is read from DownloadMgrImpl's static accessor, not from a field of this
     * activity.
     */
    public final boolean getMuteFlag()
    {
        DownloadMgrImpl.getInstance(getApplicationContext());
        return DownloadMgrImpl.getMuteFlag();
    }

    /**
     * -16777216 is 0xFF000000, opaque black, behind every layer.
     */
    private void initRootLayout()
    {
        mRootLayout = new FrameLayout(this);
        mRootLayout.setBackgroundColor(-16777216);
    }

    /**
     * Takes the ad type, orientation, media URL, duration and all tracking URL lists from mAd;
     * initVideoView calls it first, and the draw methods read what it sets.
     */
    private void initVideoData()
    {
        mAdType = mAd.getRequestId();
        // The rotate type is always portrait. Otherwise a video taller than wide (getReportUrl()
        // less than getImpressionCount()) is portrait (1), and anything else, square included, is
        // landscape (0).
        if (mAdType.equals("SPLASH2_VIDEO_ROTATE"))
        {
            mOrientation = 1;
        } else
        {
            if (mAd.getReportUrl() < mAd.getImpressionCount())
            {
                mOrientation = 1;
            } else
            {
                mOrientation = 0;
            }
        }
        setRequestedOrientation(mOrientation);

        videoUrl = mAd.getMarkup();
        mDuration = (mAd.getClickCount() * 1000);
        showSkipButton = true;

        // Each getter supplies one JSON-array string of tracking URLs for its event, which
        // pingtrackVec later expands.
        startEvents.add(mAd.getMimeType());
        completeEvents.add(mAd.getTag());
        muteEvents.add(mAd.getStatusText());
        unmuteEvents.add(mAd.getLandingPage());
        pauseEvents.add(mAd.getLabel());
        resumeEvents.add(mAd.getPath());
        skipEvents.add(mAd.getChannel());

        // quartile tracking, keyed by playback second
        int firstQuartile = mDuration / 4000;
        String destination = mAd.getDestination();
        // Keys are whole seconds. A 30 s ad gives keys 7, 15 and 22. For very short ads two
        // quartiles can share a key, so an existing Vector is reused, not replaced.
        Vector vecFirstQuartile = (Vector) timeTrackingEvents.get(firstQuartile);
        if (vecFirstQuartile == null)
        {
            vecFirstQuartile = new Vector();
            timeTrackingEvents.put(firstQuartile, vecFirstQuartile);
        }
        vecFirstQuartile.add(destination);

        int percent50 = mDuration * 2 / 4000;
        String visibility = mAd.getVisibility();
        Vector vecPercent50 = (Vector) timeTrackingEvents.get(percent50);
        if (vecPercent50 == null)
        {
            vecPercent50 = new Vector();
            timeTrackingEvents.put(percent50, vecPercent50);
        }
        vecPercent50.add(visibility);

        int percent75 = mDuration * 3 / 4000;
        String displayName = mAd.getDisplayName();
        Vector vecPercent75 = (Vector) timeTrackingEvents.get(percent75);
        if (vecPercent75 == null)
        {
            vecPercent75 = new Vector();
            timeTrackingEvents.put(percent75, vecPercent75);
        }
        vecPercent75.add(displayName);

        String impression = mAd.getSessionId();
        impressionEvents.add(impression);

        videoClickThrough = mAd.getExtra();
        String videoClickLower = (videoClickThrough == null) ? "" : videoClickThrough.toLowerCase();
        if (videoClickThrough == null) {
            videoClickThrough = "http://www.evrabex.com";
        }
        else if (videoClickThrough.equals("")) {
            videoClickThrough = "http://www.evrabex.com";
        }
        else if ((!videoClickLower.startsWith("http://")) && (!videoClickLower.startsWith("https://"))) {
            videoClickThrough = ("http://" + videoClickThrough);
        }
    }

    /**
     * Sizes the video against the window, builds the layer stack through the draw methods in
     * order, and for video types loads the media and attaches every playback listener.
     */
    private void initVideoView()
    {
        initVideoData();

        // Swaps the measured window sides so they match the orientation just requested, whatever
        // orientation the display had when onCreate measured it.
        if (mOrientation == 0)
        {
            if (mWindowWidth < mWindowHeight)
            {
                int oldWidth = mWindowWidth;
                mWindowWidth = mWindowHeight;
                mWindowHeight = oldWidth;
            }
        } else
        {
            if (mWindowHeight < mWindowWidth)
            {
                int oldHeight = mWindowHeight;
                mWindowHeight = mWindowWidth;
                mWindowWidth = oldHeight;
            }
        }

        // Image ads take their size from getRetryCount() and getEventCode(); other ads take it
        // from getReportUrl() and getImpressionCount().
        if (mAdType.contains("IMAGE"))
        {
            mVideoWidth = mAd.getRetryCount();
            mVideoHeight = mAd.getEventCode();
        } else
        {
            mVideoWidth = mAd.getReportUrl();
            mVideoHeight = mAd.getImpressionCount();
        }

        // A non-positive width means no size was given, so the video fills the window and the
        // letterbox margins stay 0.
        if (mVideoWidth <= 0)
        {
            mVideoWidth = mWindowWidth;
            mVideoHeight = mWindowHeight;
        } else
        {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            this.mVideoWidth = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mVideoWidth, displayMetrics));
            this.mVideoHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mVideoHeight, displayMetrics));

            // Letterboxing is skipped for rotate types, which lay out from the background width
            // instead.
            if (!mAdType.contains("ROTATE"))
            {
                int virtualWidth;
                // Example: a 1920x1080 window and a 640x480 dp video at density 1.5 give 960x720
                // px. Since 960 < 720*1920/1080 = 1280, the fitted width is 1080*960/720 = 1440,
                // so mMarginHorizontal = (1920-1440)/2 = 240.
                if (mVideoWidth < mVideoHeight * mWindowWidth / mWindowHeight)
                {
                    virtualWidth = mWindowHeight * mVideoWidth / mVideoHeight;
                    if (mWindowWidth > virtualWidth)
                    {
                        mMarginHorizontal = ((mWindowWidth - virtualWidth) / 2);
                    }
                } else
                {
                    virtualWidth = mWindowWidth * mVideoHeight / mVideoWidth;
                    if (mWindowHeight > virtualWidth)
                    {
                        mMarginVertical = ((mWindowHeight - virtualWidth) / 2);
                    }
                }
            }

            // Clamps each side to the window on its own, which can change the aspect ratio of an
            // oversized video.
            if (mVideoWidth > mWindowWidth)
            {
                mVideoWidth = mWindowWidth;
            }

            if (mVideoHeight > mWindowHeight)
            {
                mVideoHeight = mWindowHeight;
            }
        }

        // These containers must exist before the draw methods run, because each of those methods
        // adds to them.
        mVideoLayout = new FrameLayout(this);
        videoFrame = new FrameLayout(this);
        videoFrame.setBackgroundColor(Color.argb(0, 0, 0, 0));

        rotateTopButton = new TextView(this);

        // The draw ping is sent before any view is built, once per initVideoView call.
        pingDraw();

        if (mAdType.equalsIgnoreCase("SPLASH2_VIDEO_ROTATE"))
        {
            drawRotateBgAndVideoView();
        } else
        {
            drawCoverAndVideoView();
        }

        // The skip button comes after the base layers so it is drawn above them.
        drawSkipButton();

        // Rotate ads get the toggle and end card; other video ads get the click mask, and image
        // ads get neither.
        if (mAdType.equalsIgnoreCase("SPLASH2_VIDEO_ROTATE"))
        {
            drawRotateButton();
            drawEndcardButton();
        } else if (mAdType.contains("VIDEO"))
        {
            drawMaskFrame();
        }

        drawOpaqueFrame();
        opaqueFrame.setVisibility(View.GONE);

        // Only video types get the controller, overlays and replay panel and load media; image ads
        // stop after the veil.
        if (mAdType.contains("VIDEO"))
        {
            drawMediaController();
            drawVolumeAndWifiButton();
            drawReplayButton();

            setVideoViewOnClick();

            // Playback starts from the beginning; onResume seeks to this value before the video
            // shows.
            mVideoLastPosition = 0;
            if (videoUrl != null) {
                mVideoView.setVideoPath(videoUrl);
            }

            mVideoView.setOnPreparedListener(mOnVideoPreparedListener);
            mVideoView.setOnCompletionListener(mOnVideoCompletionListener);
            mVideoView.setOnErrorListener(mOnVideoErrorListener);
            mVideoView.setOnInfoListener(mOnVideoInfoListener);

            // The start callback is wired only when there is a start or impression ping to send;
            // initVideoData fills both lists.
            if ((!this.startEvents.isEmpty()) || (!this.impressionEvents.isEmpty()))
            {
                mVideoView.setPlaybackCallback(this.mOnVideoStartListener);
            }
            // One time listener is registered for each distinct second key, so URLs that share a
            // second fire together.
            if (!this.timeTrackingEvents.isEmpty())
            {
                Set tempKeySet = this.timeTrackingEvents.keySet();
                for (Iterator localIterator = tempKeySet.iterator(); localIterator.hasNext(); )
                {
                    int localinteger = ((Integer) localIterator.next()).intValue();
                    mVideoView.addOnTimeEventListener(localinteger, this.mOnVideoTimeEventListener);
                }
            }
        }
    }

    /**
     * Marks the click so onResume can report RESULT_OK, and passes the click to AdManager.
     */
    public final void notifyAdClicked()
    {
        wasClicked = true;
        AdManager.notifyAdClick(mAd);
    }

    /**
     * Adds one to the draw count in mAd, writes it as "adtotaldraw" to the AdProvider row whose id
     * is getExpireTime(), and pings the "draw" tracking URLs from getSign(); nothing happens when
     * getVideoUrl() is null or empty.
     */
    private void pingDraw()
    {
        String videoUrl = mAd.getVideoUrl();
        if ((videoUrl != null) && (!videoUrl.equals("")))
        {
            ContentValues contentValues = new ContentValues();
            long updateTime = System.currentTimeMillis();
            int imrpressionTotalDraw = mAd.getFormat();

            imrpressionTotalDraw++;
            contentValues.put("adtotaldraw", Integer.valueOf(imrpressionTotalDraw));
            mAd.setFormat(imrpressionTotalDraw);

            Uri uri = ContentUris.withAppendedId(AdProvider.getContentUri(getApplicationContext()), mAd.getExpireTime());
            TrackEvent event = new TrackEvent();
            event.uri = uri;
            event.values = contentValues;
            event.eventType = "splash totalDraw";

            TrackerService.setContext(getApplicationContext());
            TrackerService.enqueue(event);

            pingtrackStr("draw", mAd.getSign());
        }
    }

    /**
     * Appends the current time to the comma-separated record from getIconUrl(), writes last-view
     * time, record and total to the ad's AdProvider row, then pings the "impression" URLs from
     * getSourceName(). It does nothing when getVideoUrl() is empty.
     */
    public final void pingImpression()
    {
        String videoUrl = mAd.getVideoUrl();
        if ((videoUrl != null) && (!videoUrl.equals("")))
        {
            ContentValues contentValues = new ContentValues();
            long updateTime = System.currentTimeMillis();
            contentValues.put("adlastview", Long.valueOf(updateTime));

            String impressionRecord = mAd.getIconUrl();
            if (impressionRecord == null) {
                impressionRecord = "";
            }
            if (impressionRecord.equals("")) {
                impressionRecord = new StringBuilder(String.valueOf(updateTime)).toString();
            } else {
                impressionRecord = new StringBuilder(String.valueOf(impressionRecord)).append(",").append(updateTime).toString();
            }
            mAd.setIconUrl(impressionRecord);
            contentValues.put("adimprecord", impressionRecord);

            // The total is the larger of the stored count plus one and the number of record
            // entries. With record "a,b" and a stored count of 1, the record becomes three entries
            // and the total becomes max(3, 2) = 3.
            int imrpressionTotal = mAd.getStatus();
            imrpressionTotal++;

            String[] impreRecords = impressionRecord.split(",");
            imrpressionTotal = Math.max(impreRecords.length, imrpressionTotal);
            mAd.setStatus(imrpressionTotal);

            contentValues.put("adtotalimpression", Integer.valueOf(imrpressionTotal));

            Uri uri = ContentUris.withAppendedId(AdProvider.getContentUri(getApplicationContext()), mAd.getExpireTime());
            TrackEvent event = new TrackEvent();
            event.uri = uri;
            event.values = contentValues;
            event.eventType = "splash totalImpression onVideoStart or drawCoverAndVideoView";

            TrackerService.setContext(getApplicationContext());
            TrackerService.enqueue(event);

            pingtrackStr("impression", mAd.getSourceName());
        }
    }

    /**
     * Expands urlStr, a JSON array of URL templates, through AdUtils.buildTrackingUrl with mute
     * type, duration in seconds and percent played, and enqueues one TrackEvent for each non-empty
     * result. A null or empty urlStr, or an empty getVideoUrl(), sends nothing.
     */
    public final void pingtrackStr(String urlType, String urlStr)
    {
        int muteType = 1;
        String url = mAd.getVideoUrl();
        if ((url != null) && (!url.equals("")))
        {
            long updateTime = System.currentTimeMillis();

            // muteType stays 1 only when the user has unmuted by clicking, and becomes 0
            // otherwise.
            if (!mClickUnmuteFlag) {
                muteType = 0;
            }

            String htmlFile = mAd.getHtml();

            int duration = 0;
            int progress = 0;
            int percent = 0;
            if (mVideoView != null)
            {
                duration = mVideoView.getDuration();
                progress = mVideoView.getCurrentPosition();
            }
            // Example: position 15000 ms of 30000 ms gives percent 50 and seconds 30; before
            // playback, both progress and percent stay 0.
            if ((duration > 0) && (progress > 0)) {
                percent = progress * 100 / duration;
            }
            int seconds = duration / 1000;
            if ((urlStr != null) && (!urlStr.equals("")))
            {
                String trackUrl = null;
                try
                {
                    // A parse or build error anywhere stops the whole loop, because the catch sits
                    // outside it, so the URLs after it are not sent.
                    JSONArray jsonArray = new JSONArray(urlStr);

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        trackUrl = jsonArray.getString(i);
                        trackUrl = AdUtils.buildTrackingUrl(trackUrl, muteType, seconds, percent, htmlFile, url, getApplicationContext());
                        String eventAdId = mAd.getName();

                        if (!trackUrl.equals(""))
                        {
                            TrackEvent event = new TrackEvent();
                            // pingFirst follows network availability at enqueue time;
                            // TrackerService decides what to do with it.
                            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                                event.pingFirst = true;
                            }
                            else {
                                event.pingFirst = false;
                            }
                            event.useLocalDb = false;
                            event.url = trackUrl;
                            event.timestamp = updateTime;
                            event.eventType = urlType;
                            event.sourceId = eventAdId;

                            if (mStorageManager != null)
                            {
                                TrackerService.setCallback(mStorageManager);
                                TrackerService.enqueue(event);
                            }
                        }
                    }
                } catch (Exception e)
                {
                    AdLog.info("", "VideoAdActivity pingtrackStr " + urlType + " exception " + e.toString());
                }
            }
        }
    }

    /**
     * The same as pingtrackStr, but for each JSON-array string in the Vector. One bad entry ends
     * processing of all entries after it, since a single try covers both loops.
     */
    public final void pingtrackVec(String urlType, Vector urlStrVector)
    {
        String url = mAd.getVideoUrl();
        if ((url != null) && (!url.equals("")))
        {
            long updateTime = System.currentTimeMillis();
            int muteType = mClickUnmuteFlag ? 1 : 0;
            String htmlFile = mAd.getHtml();

            int duration = 0;
            int progress = 0;
            int percent = 0;
            if (mVideoView != null)
            {
                duration = mVideoView.getDuration();
                progress = mVideoView.getCurrentPosition();
            }
            if ((duration > 0) && (progress > 0)) {
                percent = progress * 100 / duration;
            }
            int seconds = duration / 1000;
            if (urlStrVector != null)
            {
                try
                {
                    for (int j = 0; j < urlStrVector.size(); j++)
                    {
                        String urlStr = (String) urlStrVector.get(j);
                        JSONArray jsonArray = new JSONArray(urlStr);

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            String trackUrl = jsonArray.getString(i);
                            trackUrl = AdUtils.buildTrackingUrl(trackUrl, muteType, seconds, percent, htmlFile, url, getApplicationContext());
                            String eventAdId = mAd.getName();

                            if (!trackUrl.equals(""))
                            {
                                TrackEvent event = new TrackEvent();
                                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                                    event.pingFirst = true;
                                }
                                else {
                                    event.pingFirst = false;
                                }
                                event.useLocalDb = false;
                                event.url = trackUrl;
                                event.timestamp = updateTime;
                                event.eventType = urlType;
                                event.sourceId = eventAdId;

                                if (mStorageManager != null)
                                {
                                    TrackerService.setCallback(mStorageManager);
                                    TrackerService.enqueue(event);
                                }
                            }
                        }
                    }
                } catch (Exception e)
                {
                    AdLog.info("", "VideoAdActivity pingtrackVec track " + urlType + " exception " + e.toString());
                }
            }
        }
    }

    /**
     * Replay goes through the media controller, so it does nothing before drawMediaController has
     * run or after onDestroy has cleared the controller.
     */
    public final void replayVideo()
    {
        if (mMediaController != null) {
            mMediaController.replay();
        }
    }

    /**
     * Toggles the rotate layout between upright and sideways. Going sideways also hides the rotate
     * button.
     */
    public final void rotateSetOrient()
    {
        if (!this.mRotatingFlag)
        {
            if (this.mRotateOrientation == 0)
            {
                this.mRotateOrientation = 1;
                animationVideoViewLan2Por();
            } else if (this.mRotateOrientation == 1)
            {
                rotateTopButton.setVisibility(View.GONE);
                animationVideoViewPor2Lan();
                this.mRotateOrientation = 0;
            }
        }
    }

    /**
     * Writes the mute state to DownloadMgrImpl's static store, the same place getMuteFlag reads
     * from.
     */
    public final void setMuteFlag(boolean muteFlag)
    {
        DownloadMgrImpl.getInstance(getApplicationContext());
        DownloadMgrImpl.setMuteFlag(muteFlag);
    }

    /**
     * Locks the interstitial to landscape when mAd.isEnabled() is true and to portrait otherwise;
     * 6 and 7 are the sensor-landscape and sensor-portrait constants, which allow either way up.
     */
    private void setOrientation()
    {
        if (mAd.isEnabled())
        {
            setRequestedOrientation(6);
        } else
        {
            setRequestedOrientation(7);
        }
    }

    /**
     * Fallback for API levels below 9, which lack the sensor variants, so it uses the fixed
     * constants 0 (landscape) and 1 (portrait).
     */
    private void setOrientationOldApi()
    {
        if (mAd.isEnabled())
        {
            setRequestedOrientation(0);
        } else
        {
            setRequestedOrientation(1);
        }
    }

    /**
     * A tap on the video goes to MuteClickListener; the click-through itself comes from the mask
     * frame and image listeners.
     */
    private void setVideoViewOnClick()
    {
        if (videoClickThrough == null) {
            return;
        }
        AdLog.info("", "VideoAdActivity  before mVideoView setOnClickListener videoClickThrough:" + videoClickThrough);

        int width;
        int height;
        if (mAd.getReportUrl() > mAd.getImpressionCount())
        {
            width = this.mDisplayHeight;
            height = this.mDisplayWidth;
        } else
        {
            width = this.mDisplayWidth;
            height = this.mDisplayHeight;
        }

        int videoLeft = mAd.getMaxDuration() * width / mAd.getReportUrl();
        int videoTop = mAd.getMinDuration() * height / mAd.getImpressionCount();
        int videoRight = width * mAd.getFrequency() / mAd.getReportUrl();
        int videoBottom = height * mAd.getPriority() / mAd.getImpressionCount();

        mVideoView.setClickListener(new MuteClickListener(this));
    }

    /**
     * Reports the close to AdManager with mResult before the activity ends: always for
     * interstitials, and for video mode only when the ad's type is 3.
     */
    @Override
    public void finish()
    {
        if (mAd != null)
        {
            AdLog.debug("Finish Activity type:" + this.mType + " ad Type:" + this.mAd.getType());

            switch (mType)
            {
                case TYPE_INTERSTITIAL:
                    AdManager.closeRunningAd(mAd, mResult);
                    break;
                case TYPE_VIDEO:
                    if (mAd.getType() == 3) {
                        AdManager.closeRunningAd(mAd, mResult);
                    }
                    break;
                case TYPE_BROWSER:
                default:
                    break;
            }
        }

        super.finish();
    }

    /**
     * Converts dp to pixels for the current density.
     */
    public int getDipSize(int size)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    public FrameLayout getRootLayout()
    {
        return mRootLayout;
    }

    /**
     * Back handling: an open custom view is closed first. Otherwise the browser closes, a video
     * closes only once mCanClose is set, and an interstitial closes with RESULT_OK.
     */
    public void goBack()
    {
        if (mCustomView != null)
        {
            AdLog.debug("Closing custom view on back key pressed");
            onHideCustomView();
        } else
        {
            switch (mType)
            {
                case TYPE_BROWSER:
                    finish();
                    break;
                case TYPE_VIDEO:
                    if (mCanClose) {
                        finish();
                    }
                    break;
                case TYPE_INTERSTITIAL:
                    mResult = true;
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Only what 100 with arg1 -18 is handled: the skip button's image is replaced by drawable -18
     * from the resource manager; other messages are ignored.
     */
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
            {
                switch (msg.arg1)
                {
                    case -18:
                        if (mSkipButton != null) {
                            mSkipButton.setImageDrawable(mResourceManager.getDrawable(this, -18));
                        }
                        break;
                }
                break;
            }
        }
    }

    /**
     * For any mode except the browser, opens a new instance of this activity with the URL as data.
     * With no RICH_AD_DATA extra, that instance takes the browser path.
     */
    public void navigate(String url)
    {
        notifyAdClicked();
        switch (mType)
        {
            case TYPE_BROWSER:
                break;
            default:
                Intent intentVideo = new Intent(this, VideoAdActivity.class);
                intentVideo.setData(Uri.parse(url));
                startActivity(intentVideo);
        }
    }

    /**
     * Only logs; rotation handling comes from the animations, not from this callback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        AdLog.debug("VideoAdActivity onConfigurationChanged");
    }

    /**
     * Reads display size, picks the mode from the intent, builds the UI and sets mRootLayout as
     * content; with neither ad extra nor data URI, it finishes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AdLog.debug("VideoAdActivity onCreate");
        super.onCreate(savedInstanceState);

        mStorageManager = TrackStore.getInstance(getApplicationContext());
        mDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = getWindowManager().getDefaultDisplay().getHeight();
        mResult = false;
        // The result starts as 0 (RESULT_CANCELED) and is raised to RESULT_OK only by a
        // click-through or an interstitial back-close.
        setResult(0);

        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, which is why the window is set up
        // here, ahead of any layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 512 is FLAG_LAYOUT_NO_LIMITS; it is set while the window size is read and cleared
        // straight after.
        win.addFlags(512);

        Display display = getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();

        WindowManager tw = (WindowManager) getSystemService("window");
        Display d = tw.getDefaultDisplay();
        d.getMetrics(metrics);
        mWindowWidth = display.getWidth();
        mWindowHeight = display.getHeight();
        win.clearFlags(512);

        AdLog.debug("VideoAdActivity Window Size:(" + this.mWindowWidth + "," + this.mWindowHeight + ")");

        mType = TYPE_UNKNOWN;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The ad extra selects the rich path; otherwise the data URI selects the browser path, and
        // mType stays TYPE_UNKNOWN until the rich branch below resolves it.
        if ((extras != null) && (extras.getSerializable("RICH_AD_DATA") != null))
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        else
        {
            uri = intent.getData();
            if (uri == null)
            {
                AdLog.debug("url is null so do not load anything");
                finish();
                return;
            }

            mType = TYPE_BROWSER;
        }

        mHandler = new ActivityHandler(this);
        mResourceManager = new ResourceManager(this, mHandler);

        initRootLayout();
        if (mType == TYPE_BROWSER)
        {
            WebView browserView = new WebView(this);
            browserView.loadUrl(uri.toString());
            mRootLayout.addView(browserView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (mType != TYPE_BROWSER)
        {
            // extras is non-null here, because this branch is reached only after the RICH_AD_DATA
            // check succeeded.
            mAd = (AdResponse) extras.getSerializable("RICH_AD_DATA");
            mCanClose = false;
            mType = extras.getInt("RICH_AD_TYPE", TYPE_UNKNOWN);

            // When there is no explicit type, ad types 0, 1 and 4 become an orientation-locked
            // interstitial and type 3 becomes a video. Other values leave TYPE_UNKNOWN, which
            // builds no UI.
            if (mType == TYPE_UNKNOWN)
            {
                switch (mAd.getType())
                {
                    case 0:
                    case 1:
                    case 4:
                        if (Build.VERSION.SDK_INT < 9) {
                            setOrientationOldApi();
                        }
                        else {
                            setOrientation();
                        }
                        mType = TYPE_INTERSTITIAL;
                        break;
                    case 3:
                        mType = TYPE_VIDEO;
                        break;
                }
            }

            AdLog.debug("VideoAdActivity onCreate mType:" + mType);

            switch (mType)
            {
                case TYPE_INTERSTITIAL:
                    AdLog.verbose("Type interstitial like banner");
                    break;
                case TYPE_VIDEO:
                    AdLog.verbose("Type video");
                    initVideoView();
                    break;
            }
        }

        // The root is set as content before the label is added. The label goes into layouts
        // created by initVideoView, so it is added only in video mode.
        setContentView(mRootLayout);

        // mAdType, videoFrame and mVideoLayout exist only after initVideoView, which runs only in
        // video mode, hence this guard.
        if (mType == TYPE_VIDEO) {
        mTextAdView = new TextView(getApplicationContext());
        mTextAdView.setText("广 告");

        // On a 1080-wide display the label is 225x66 px; for video types its left margin is
        // 1080/10 + 10 = 118 px, past the controller.
        int width = mDisplayWidth / 10;
        mTextAdWidth = (mDisplayWidth * 160 / 768);
        mTextAdHeight = (mTextAdWidth * 42 / 142);

        if (mAdType.contains("VIDEO"))
        {
            mTextAdParams = new FrameLayout.LayoutParams(mTextAdWidth, mTextAdHeight, Gravity.BOTTOM | Gravity.LEFT);
            mTextAdParams.leftMargin = (width + 0 + 10);
            mTextAdParams.bottomMargin = ((15 + mMarginVertical) / 2);
            videoFrame.addView(mTextAdView, mTextAdParams);
        }
        else
        {
            mTextAdParams = new FrameLayout.LayoutParams(mTextAdWidth, mTextAdHeight, Gravity.TOP | Gravity.LEFT);
            mTextAdParams.leftMargin = (mMarginHorizontal + 0 + 15);
            mTextAdParams.topMargin = (15 + mMarginVertical);
            mVideoLayout.addView(mTextAdView, this.mTextAdParams);
        }
        }

        AdLog.debug("VideoAdActivity onCreate done");
    }

    /**
     * Releases what the activity owns: the resource manager, the pending bell hide, playback, and
     * bitmaps not yet recycled; then it closes the AdDatabase instance.
     */
    @Override
	protected void onDestroy()
    {
        mMediaController = null;
        if (mResourceManager != null)
        {
            mResourceManager.release();
        }

        if (volumeBellHandler != null)
        {
            // Removes the pending hide so the runnable does not touch the bell after destroy.
            volumeBellHandler.removeCallbacks(VolumeBellUpdateRunnable);
        }

        if (mVideoView != null)
        {
            mVideoView.stopPlayback();
            mVideoView = null;
        }

        if (mCoverImage != null) {
            mCoverImage = null;
        }

        if (mBgImage != null) {
            mBgImage = null;
        }

        if (mEndcardButton != null) {
            mEndcardButton = null;
        }

        if (mStorageManager != null) {
            mStorageManager = null;
        }

        // Each bitmap is cleared only if it was not already recycled; an already recycled one
        // keeps its reference.
        if (mSkipBitmap != null)
        {
            if (!mSkipBitmap.isRecycled())
            {
                mSkipBitmap.recycle();
                mSkipBitmap = null;
            }
        }

        if (mVolumeBellBitmap != null)
        {
            if (!mVolumeBellBitmap.isRecycled())
            {
                mVolumeBellBitmap.recycle();
                mVolumeBellBitmap = null;
            }
        }

        if (mReplayBitmap != null)
        {
            if (!mReplayBitmap.isRecycled())
            {
                mReplayBitmap.recycle();
                mReplayBitmap = null;
            }
        }

        if (mWifiBitmap != null)
        {
            if (!mWifiBitmap.isRecycled())
            {
                mWifiBitmap.recycle();
                mWifiBitmap = null;
            }
        }

        AdDatabase.getInstance(getApplicationContext()).close();

        AdLog.debug("VideoAdActivity onDestroy");
        super.onDestroy();
        AdLog.debug("VideoAdActivity onDestroy done");
    }

    /**
     * Puts mRootLayout back as content after a WebView custom view; it relies on onShowCustomView
     * having stored mCustomViewCallback, which is invoked unconditionally.
     */
    public void onHideCustomView()
    {
        AdLog.debug("onHideCustomView Hidding Custom View");

        if (mCustomView != null)
        {
            mCustomView.setVisibility(View.GONE);
            mCustomView = null;
            if (mCustomVideoView != null)
            {
                try
                {
                    AdLog.debug("onHideCustomView stop video");
                    mCustomVideoView.stopPlayback();
                } catch (Exception e)
                {
                    AdLog.debug("Couldn't stop custom video view");
                }

                mCustomVideoView = null;
            }
        }
        AdLog.debug("onHideCustomView calling callback");
        mCustomViewCallback.onCustomViewHidden();

        mRootLayout.setVisibility(View.VISIBLE);
        setContentView(mRootLayout);
    }

    /**
     * Back is always consumed, even when goBack does not finish, so a video without mCanClose
     * ignores back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean processed;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
            processed = true;
        }
        else
        {
            processed = super.onKeyDown(keyCode, event);
        }

        return processed;
    }

    /**
     * For video mode, detaches the UI, cancels the timeout and saves the playback position before
     * pausing, so onResume can restore it.
     */
    @Override
	protected void onPause()
    {
        AdLog.debug("VideoAdActivity onPause this.mType:" + mType);
        super.onPause();

        switch (mType)
        {
            case TYPE_BROWSER:
                break;
            case TYPE_INTERSTITIAL:
                break;
            case TYPE_VIDEO:
                mRootLayout.removeView(mVideoLayout);
                if (mVideoTimeoutTimer != null)
                {
                    mVideoTimeoutTimer.cancel();
                    mVideoTimeoutTimer = null;
                }

                if ((mAdType.contains("VIDEO")) && (mVideoView != null))
                {
                    mVideoLastPosition = mVideoView.getCurrentPosition();
                    mVideoView.pause();
                }
                break;
        }

        AdLog.debug("VideoAdActivity onPause done");
    }

    /**
     * Runs on first start and after each return, so the UI attach, seek and timeout scheduling
     * here also perform the initial setup after onCreate.
     */
    @Override
	protected void onResume()
    {
        // A click made before leaving counts as a successful result once the user comes back.
        if (wasClicked)
        {
            mResult = true;
            setResult(RESULT_OK);
        }

        AdLog.debug("VideoAdActivity onResume");
        super.onResume();

        switch (mType)
        {
            case TYPE_BROWSER:
                break;
            case TYPE_INTERSTITIAL:
                break;
            case TYPE_VIDEO:
                AdLog.info("", "VideoAdActivity onResume video:" + mAd.getReportUrl() + "*" + mAd.getImpressionCount());

                FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                if ((mRootLayout != null) && (mVideoLayout != null)) {
                    // Re-adds the layout that onPause removed; on first start it attaches the
                    // layout for the first time.
                    mRootLayout.addView(mVideoLayout, videoParams);
                }

                if (replayLayout != null) {
                    replayLayout.setVisibility(View.GONE);
                }
                if (mAdType.contains("VIDEO"))
                {
                    if (mVideoView != null) {
                        mVideoView.seekTo(mVideoLastPosition);
                    }
                    if (opaqueFrame != null) {
                        opaqueFrame.setVisibility(View.GONE);
                    }
                    // Video types get a 120 s timeout and image types 5 s; a timer still pending
                    // is not rescheduled.
                    if (mVideoTimeoutTimer == null)
                    {
                        VideoTimeoutTask videoTask = new VideoTimeoutTask(this, this);
                        mVideoTimeoutTimer = new Timer();
                        mVideoTimeoutTimer.schedule(videoTask, 120000L);
                    }

                } else if (mVideoTimeoutTimer == null)
                {
                    VideoTimeoutTask videoTask = new VideoTimeoutTask(this, this);
                    mVideoTimeoutTimer = new Timer();
                    mVideoTimeoutTimer.schedule(videoTask, 5000L);
                }
                break;
        }

        AdLog.debug("VideoAdActivity onResume done");
    }

    /**
     * Replaces the content with a WebView's full-screen view. If its focused child is a VideoView,
     * that video starts and its completion hides the custom view again.
     */
    public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback)
    {
        AdLog.debug(" onShowCustomView");
        if ((paramView instanceof FrameLayout))
        {
            mCustomView = ((FrameLayout) paramView);
            mCustomViewCallback = paramCustomViewCallback;
            if (mCustomView.getFocusedChild() instanceof VideoView)
            {
                AdLog.debug(" onShowCustomView Starting Video View");
                mCustomVideoView = ((VideoView) mCustomView.getFocusedChild());
                mCustomVideoView.setOnCompletionListener(new CustomViewHideListener(this));
                mCustomVideoView.start();
            }

            mRootLayout.setVisibility(View.GONE);
            mCustomView.setVisibility(View.VISIBLE);
            setContentView(mCustomView);
        }
    }

    /**
     * These listeners are built during construction with a reference to this activity, before
     * onCreate, so they exist whenever initVideoView and the draw methods attach them.
     */
    MediaPlayer.OnErrorListener mOnVideoErrorListener = new VideoAdErrorListener(this);
    MediaPlayer.OnInfoListener mOnVideoInfoListener = new VideoInfoListener2(this);
    public Runnable mCheckProgressTask = new PlaybackCheckTask(this);
    MediaPlayer.OnPreparedListener mOnVideoPreparedListener = new VideoPreparedListener2(this);
    View.OnClickListener mOnVideoClickListener = new ClickThroughListener(this);
    MediaPlayer.OnCompletionListener mOnVideoCompletionListener = new VideoCompletionListener2(this);
    OnVideoStartListener mOnVideoStartListener = new StartVideoListener(this);
    OnVideoPauseListener mOnVideoPauseListener = new PauseVideoListener(this);
    OnVideoUnpauseListener mOnVideoUnpauseListener = new UnpauseVideoListener(this);
    TimeEventListener mOnVideoTimeEventListener = new VideoAdTimeTrackingListener(this);
    public TimeEventListener mOnVideoCanCloseEventListener = new VideoAdCanCloseListener(this);
    View.OnClickListener mOnVideoSkipListener = new SkipClickListener(this);
    OnVideoReplayListener mOnVideoReplayListener = new ReplayVideoListener(this);
    View.OnClickListener mOnInterstitialSkipListener = new SkipInterstitialClickListener(this);
    Runnable VolumeBellUpdateRunnable = new VolumeBellHideRunnable(this);
    /**
     * Filled in onCreate with the default display's metrics.
     */
    DisplayMetrics metrics;
}
