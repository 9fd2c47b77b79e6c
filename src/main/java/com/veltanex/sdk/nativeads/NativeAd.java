/*
 * Holds the data of one ad as plain fields, filled in by a loader through setters and read back by
 * rendering and tracking code. The fields cover metadata, text, URLs, frequency caps, counters,
 * tracking strings and a clickable mask rectangle. Image and video creatives sit in maps keyed by
 * names such as "icon", "cover", "img", "img1" and "mainvideo". The size getters choose among
 * these creatives by substrings of adType. setAdView passes a view to the protected onViewReady
 * hook, which is empty in this class.
 */
package com.veltanex.sdk.nativeads;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageCreative;
import unnamed.VideoCreative;

public class NativeAd
{

    /** 策略是否删除**/
    private boolean delFlag;
    /** 广告类型**/
    private String adType;
    /** 返回数量**/
    private int count;
    /** 展现序号**/
    private int index;
    /** 广告id**/
    private String adId;
    /** 广告样式**/
    private int adStyle;
    /** 广告位id**/
    private String adUnitId;
    /** 顺序**/
    private int sequence;
    /** 策略是否优先**/
    private int priority;
    /** 点击事件**/
    private int clickAction;
    /** 广告状态**/
    private int status;
    /** 类型位置**/
    private int adPosition;
    /** 点击URL**/
    private String clickUrl;
    /**
     * mode and displayType are stored and returned as given, with no checks on their values.
     */
    private int mode;
    /** 展现类型**/
    private int displayType;
    /** 展现率**/
    private int viewability;
    /**
     * Set and read only through setDuration and getDuration; nothing here derives it from the
     * video creative.
     */
    private int duration;

    /**
     * title, desc and cta start as null, unlike the string fields below, which default to the
     * empty string.
     */
    private String title;
    private String desc;
    private String cta;
    private String summary="";
    /** 广告标识**/
    private String label="";
    /** 落地URL**/
    private String linkUrl="";

    private String tag="";
    private String category="";
    /** 品牌**/
    private String brandName="";
    private String subtitle="";
    /** 免责声明**/
    private String disclaimer="";
    /** 页脚**/
    private String footer="";
    private boolean ready=false;
    /** 图片列表**/
    private Map imageAssets = new HashMap();
    /** 视频列表**/
    private Map videoAssets = new HashMap();
    /** 文字列表**/
    private Map textAssets = new HashMap();
    /** assetList**/
    private List assetList = new ArrayList();
    /** 宽度**/
    private int width;
    /** 高度**/
    private int height;
    /** 上报事件戳**/
    private long timestamp=-1L;
    /** 广告数据**/
    private String extraData="";

    /** 图标URL**/
    private String iconUrl="";
    /** 大图URL**/
    private String imageUrl="";
    /** 视频封面URL**/
    private String coverUrl="";
    /** 视频地址URL**/
    private String videoUrl="";
    /** 动图URL**/
    private String posterUrl="";
    private boolean reported=false;
    private boolean expanded=false;

    private String pageUrl="";
    private double rating=0.0D;
    private double ratingCount=0.0D;

    /**
     * adType must start non-null because isNative, getVideoHeight and getVideoWidth call contains
     * on it; passing null to setAdType would break those methods.
     */
    public NativeAd()
    {
        delFlag = false;
        adType = "";
    }

    public String getAdId()
    {
        return adId;
    }

    public void setAdPosition(int i)
    {
        adPosition = i;
    }

    public void setTimestamp(long l)
    {
        timestamp = l;
    }

    /**
     * Empty here, so a view passed to setAdView has no effect unless a subclass overrides this
     * hook.
     */
    protected void onViewReady(View view)
    {
    }

    public void setAdId(String s)
    {
        adId = s;
    }

    /**
     * A null key or null creative is silently ignored, so this method never stores nulls. A
     * repeated key replaces the earlier creative.
     */
    public void putImageAsset(String s, ImageCreative cr)
    {
        if(s != null && cr != null){
            imageAssets.put(s, cr);
        }
    }

    /**
     * Same rules as putImageAsset: null arguments are ignored and a repeated key overwrites.
     */
    public void putVideoAsset(String s, VideoCreative v){
        if(s != null && v != null){
            videoAssets.put(s, v);
        }
    }

    public void setDelFlag(boolean flag){
        delFlag = flag;
    }

    public String getAdUnitId(){
        return adUnitId;
    }

    public void setDuration(int dur){
        duration = dur;
    }

    public void setAdUnitId(String s){
        adUnitId = s;
    }

    protected String getClickUrl(){
        return clickUrl;
    }

    public void setAdStyle(int i){
        adStyle = i;
    }

    public void setTitle(String s){
        title = s;
    }

    protected int getAdPosition(){
        return adPosition;
    }

    public void setViewability(int i){
        viewability = i;
    }

    public void setDesc(String s){
        desc = s;
    }

    public int getDuration(){
        return duration;
    }

    public void setHeight(int i){
        height = i;
    }

    public void setCta(String s){
        cta = s;
    }

    protected  int getAdStyle(){
        return adStyle;
    }

    public void setDisplayType(int i){
        displayType = i;
    }

    public void setClickUrl(String s){
        clickUrl = s;
    }

    protected  int getViewability(){
        return viewability;
    }

    public void setWidth(int i){
        width = i;
    }

    public void setSubtitle(String s){
        subtitle = s;
    }

    public String getAdType(){
        return adType;
    }

    public String getCta(){
        return cta;
    }

    public boolean getDelFlag(){
        return delFlag;
    }

    public String getDesc(){
        return desc;
    }

    /**
     * Reads the height of the "icon" image creative, or returns 0 when no icon has been put.
     */
    public int getIconHeight(){
        int iconHeight = 0;
        if(getImageAsset("icon") != null){
            iconHeight = getImageAsset("icon").height;
        }
        return  iconHeight;
    }

    /**
     * Returns null, not an empty string, when no "icon" creative exists.
     */
    public String getIconPath(){
        String path = null;
        if(getImageAsset("icon") != null){
            path = getImageAsset("icon").path;
        }
        return  path;
    }

    /**
     * Returns null for a name that was never put.
     */
    public ImageCreative getImageAsset(String s){
        return (ImageCreative)imageAssets.get(s);
    }

    public String getTextAsset(String s){
        return (String)textAssets.get(s);
    }

    public String getTitle(){
        return  title;
    }

    public VideoCreative getVideoAsset(String s){
        return (VideoCreative)videoAssets.get(s);
    }

    /**
     * For an adType containing "VIDEO", the height comes from the "cover" image, else the
     * "mainvideo" creative, else the constant 720. Otherwise it comes from "img1" when adType
     * contains "_ANIMATION", and from "img" in all other cases. "VIDEO" is checked first, so a
     * type containing both substrings takes the video branch. The image branches expect their
     * named creative to have been put.
     */
    public int getVideoHeight(){
        int videoHeight = 0;
        if(adType.contains("VIDEO")){
            if(getImageAsset("cover") != null){
                videoHeight = getImageAsset("cover").getHeight();
            }else{
                if(getVideoAsset("mainvideo") != null){
                    videoHeight = getVideoAsset("mainvideo").getHeight();
                }else{
                    // Paired with 1280 in getVideoWidth, this fallback gives a 1280x720 frame when
                    // neither a cover nor a video creative exists.
                    videoHeight = 720;
                }
            }
        }else if(adType.contains("_ANIMATION")){
            videoHeight = getImageAsset("img1").getHeight();
        }else{
            videoHeight = getImageAsset("img").getHeight();
        }
        return videoHeight;
    }

    /**
     * Mirrors getVideoHeight branch for branch. For example, "NATIVE_VIDEO" with only a
     * "mainvideo" creative returns that video's width, and with no creatives at all it returns
     * 1280.
     */
    public int getVideoWidth(){
        int videoWidth = 0;
        if(adType.contains("VIDEO")){
            if(getImageAsset("cover") != null){
                videoWidth = getImageAsset("cover").getWidth();
            }else{
                if(getVideoAsset("mainvideo") != null){
                    videoWidth = getVideoAsset("mainvideo").getWidth();
                }else{
                    videoWidth = 1280;
                }
            }
        }else if(adType.contains("_ANIMATION")){
            videoWidth = getImageAsset("img1").getWidth();
        }else{
            videoWidth = getImageAsset("img").getWidth();
        }
        return videoWidth;
    }


    /**
     * Returns the value given to setHeight, which is separate from the creative sizes that
     * getVideoHeight reports.
     */
    public int getHeight(){
        return height;
    }

    public void setCount(int i){
        count = i;
    }

    public void setDisclaimer(String s){
        disclaimer = s;
    }

    protected int getDisplayType(){
        return displayType;
    }

    public void setIndex(int i){
        index = i;
    }

    public void setFooter(String s){
        footer = s;
    }

    /**
     * This is a substring test, so "NATIVE_VIDEO" counts as native and also selects the video
     * branch of the size getters.
     */
    public boolean isNative(){
        return adType.contains("NATIVE");
    }

    protected int getWidth(){
        return width;
    }

    public void setPriority(int i){
        priority = i;
    }

    public void setExtraData(String s){
        extraData = s;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public void setClickAction(int i){
        clickAction = i;
    }

    public void setLabel(String s){
        label = s;
    }

    public int getCount(){
        return count;
    }

    public void setStatus(int i){
        status = i;
    }

    public void setLinkUrl(String s){
        linkUrl = s;
    }

    protected int getIndex(){
        return index;
    }

    public void setMode(int i){
        mode = i;
    }

    public void setBrandName(String s){
        brandName = s;
    }

    public String getDisclaimer(){
        return disclaimer;
    }

    public void setSequence(int i){
        sequence = i;
    }

    public void setSummary(String s){
        summary = s;
    }

    protected String getFooter(){
        return footer;
    }

    public void setAdType(String str){
        adType = str;
    }

    /**
     * Converts a null extraData to the empty string, so callers never receive null.
     */
    public String getExtraData(){
        return extraData == null?"":extraData;
    }

    protected int getPriority(){
        return priority;
    }

    protected int getClickAction(){
        return clickAction;
    }

    protected int getStatus(){
        return status;
    }

    protected int getMode(){
        return mode;
    }

    protected String getLabel(){
        return label;
    }

    protected String getLinkUrl(){
        return linkUrl;
    }

    protected String getBrandName(){
        return brandName;
    }

    public int getSequence(){
        return sequence;
    }

    public String getSummary(){
        return summary;
    }

    /** 下载记录id**/
    private long id;
    /** 广告位id**/
    private String slotId;
    /** 广告位扩展信息**/
    private String bindId;
    /**
     * These counters hold only what their setters are given; nothing in this class increments
     * them.
     */
    private int totalImpression;
    private int totalClick;
    private int totalPlaying;
    private int totalDraw;
    private int totalReqSuccess;
    /** 频次上限：总数、每天、每小时**/
    private int freqTotal;
    private int freqDay;
    private int freqHour;
    /** 展现记录，逗号分隔的时间戳**/
    private String impRecord="";
    /** 监测URL，JSON数组**/
    private String trackImpression="";
    /**
     * Like trackImpression, these tracking fields hold raw strings and are not parsed or validated
     * here.
     */
    private String trackClick="";
    private String trackEventMap="";
    private String trackReq="";
    private String reqSuccessTracking="";
    private String trackDraw="";
    /** 点击跳转URL**/
    private String clickThrough="";
    /** 可点击区域**/
    private int maskX1;
    private int maskY1;
    private int maskX2;
    private int maskY2;

    public long getId(){ return id; }
    public void setId(long l){ id = l; }
    public String getSlotId(){ return slotId; }
    public void setSlotId(String s){ slotId = s; }
    public String getBindId(){ return bindId; }
    public void setBindId(String s){ bindId = s; }
    public int getTotalImpression(){ return totalImpression; }
    public void setTotalImpression(int i){ totalImpression = i; }
    public int getTotalClick(){ return totalClick; }
    public void setTotalClick(int i){ totalClick = i; }
    public int getTotalPlaying(){ return totalPlaying; }
    public void setTotalPlaying(int i){ totalPlaying = i; }
    public int getTotalDraw(){ return totalDraw; }
    public void setTotalDraw(int i){ totalDraw = i; }
    public int getTotalReqSuccess(){ return totalReqSuccess; }
    public void setTotalReqSuccess(int i){ totalReqSuccess = i; }
    public int getFreqTotal(){ return freqTotal; }
    public void setFreqTotal(int i){ freqTotal = i; }
    public int getFreqDay(){ return freqDay; }
    public void setFreqDay(int i){ freqDay = i; }
    public int getFreqHour(){ return freqHour; }
    public void setFreqHour(int i){ freqHour = i; }
    public String getImpRecord(){ return impRecord; }
    public void setImpRecord(String s){ impRecord = s; }
    public String getTrackImpression(){ return trackImpression; }
    public void setTrackImpression(String s){ trackImpression = s; }
    public String getTrackClick(){ return trackClick; }
    public void setTrackClick(String s){ trackClick = s; }
    public String getTrackEventMap(){ return trackEventMap; }
    public void setTrackEventMap(String s){ trackEventMap = s; }
    public void setTrackReq(String s){ trackReq = s; }
    public String getReqSuccessTracking(){ return reqSuccessTracking; }
    public void setReqSuccessTracking(String s){ reqSuccessTracking = s; }
    public String getTrackDraw(){ return trackDraw; }
    public void setTrackDraw(String s){ trackDraw = s; }
    public String getClickThrough(){ return clickThrough; }
    public void setClickThrough(String s){ clickThrough = s; }
    public int getMaskX1(){ return maskX1; }
    public void setMaskX1(int i){ maskX1 = i; }
    public int getMaskY1(){ return maskY1; }
    public void setMaskY1(int i){ maskY1 = i; }
    public int getMaskX2(){ return maskX2; }
    public void setMaskX2(int i){ maskX2 = i; }
    public int getMaskY2(){ return maskY2; }
    public void setMaskY2(int i){ maskY2 = i; }

    /**
     * Hands the ad's inflated view to onViewReady.
     */
    public void setAdView(View view){
        // Delegates to the overridable hook instead of storing the view, so this class keeps no
        // reference to it.
        onViewReady(view);
    }

}
