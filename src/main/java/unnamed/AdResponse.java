/*
 * Mutable data holder for one ad that implements the Ad interface through getType and setType.
 * Values go in only through setters and come out through getters, with no validation or
 * cross-field checks. String fields that have initializers start as "" and numbers start at zero,
 * so unset getters return those defaults; the exceptions are noted at their fields. toString
 * summarizes only a small fixed subset of the fields.
 */
package unnamed;

import com.veltanex.sdk.Ad;

public class AdResponse implements Ad {

    /**
     * Together with type, bannerWidth, bannerHeight, text, imageUrl, clickType, clickUrl, urlType,
     * scale and skipPreflight, this is one of the only fields toString reports.
     */
    private int refresh;
    /**
     * Type code stored through the Ad interface; it is 0 until setType is called.
     */
    private int type;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * toString prints the constant name, INAPP or BROWSER, or null when no value is assigned.
     */
    private ClickType clickType;
    private String clickUrl;
    private String imageUrl;
    private String text;
    private String urlType;
    private boolean scale;
    private boolean skipPreflight;
    /**
     * String fields with an initializer start as "", so their getters return an empty string
     * rather than null until a setter stores something else.
     */
    private String html = "";
    private String markup = "";
    private int width;
    private int impressionCount;
    private int clickCount;
    /**
     * Has no initializer, so getVideoUrl returns null until setVideoUrl is called; the same is
     * true of imageUrl and name.
     */
    private String videoUrl;
    private String adUnitId = "";
    private int creativeType;
    private String iconUrl = "";
    private String landingUrl = "";
    private String path = "";
    private int minDuration;
    private int maxDuration;
    private int category;
    private String title = "";
    private String name;
    private int reportUrl;
    private String tag = "";
    private String requestId = "";
    private int format;
    private String channel = "";
    private String extra = "";
    private String label = "";
    private String displayName = "";
    private long createTime;
    private int weight;
    private String mimeType = "";
    private String destination = "";
    private String trackingCode = "";
    private String sessionId = "";
    private int errorCode;
    private String extraInfo = "";
    private int imp_record;
    /**
     * The only numeric field with a non-zero start value, so getExpireTime returns -1 until
     * setExpireTime runs.
     */
    private long expireTime = -1;
    private int priority;
    private String visibility = "";
    private boolean enabled;
    private String sourceName = "";
    private String landingPage = "";
    private int status;
    private int frequency;
    private int displayType;
    private int lastModified;
    private int retryCount;
    private int campaignId;
    private String userData = "";
    private String callbackUrl = "";
    private String md5 = "";
    private String appKey = "";
    private int eventCode;
    private String sign = "";
    /**
     * Written by setTrackingUrl but read by getTrackUrl, whose name differs.
     */
    private String trackingUrl = "";
    private String versionName = "";
    private int failReason = 0;
    private String statusText = "";

    public String getStatusText() {
        return statusText;
    }

    /**
     * Setters store their argument as given, with no null check, trimming or range test; for
     * example, setDisplayName(null) replaces the empty default with null.
     */
    public void setDisplayName(String str) {
        this.displayName = str;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public String getChannel() {
        return channel;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getPath() {
        return path;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDestination() {
        return destination;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTag() {
        return tag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns 0 until setStatus is called; this class gives no meaning to any particular value.
     */
    public int getStatus() {
        return this.status;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getLastModified() {
        // An int, unlike createTime and expireTime, which are longs, so it can hold at most
        // 2147483647.
        return this.lastModified;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns -1 either when setExpireTime was never called or when -1 was stored explicitly.
     */
    public long getExpireTime() {
        return this.expireTime;
    }

    /*获取图片链接*/
    public String getImageUrl() {
        // Starts as null, unlike most of the string getters here.
        return this.imageUrl;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns false until setEnabled(true) is called.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public String getRequestId() {
        return this.adUnitId;
    }

    public void setCampaignId(int value) {
        this.campaignId = value;
    }

    /**
     * Accepts any long, including negatives, so a stored -1 cannot be told apart from the default.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAdUnitId(String value) {
        this.adUnitId = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setCreativeType(int value) {
        this.creativeType = value;
    }

    public void setCreateTime(long value) {
        this.createTime = value;
    }

    public void setLandingUrl(String value) {
        this.landingUrl = value;
    }

    public int getCampaignId() {
        return this.campaignId;
    }

    /**
     * Category, weight, frequency and the other int setters accept any value, including negatives.
     */
    public void setCategory(int value) {
        this.category = value;
    }

    public void setTrackingCode(String value) {
        this.trackingCode = value;
    }

    public int getCreativeType() {
        return this.creativeType;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTrackingCode() {
        return this.trackingCode;
    }

    public void setDisplayType(int value) {
        this.displayType = value;
    }

    public void setVideoUrl(String value) {
        this.videoUrl = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setHtml(String value) {
        this.html = value;
    }

    public int getDisplayType() {
        return this.displayType;
    }

    /**
     * Max and min durations are stored independently, and nothing here stops min from exceeding
     * max, for example min 30 with max 10.
     */
    public void setMaxDuration(int value) {
        this.maxDuration = value;
    }

    public void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    /**
     * Part of Ad, so callers holding only the interface can still read the type code.
     */
    @Override
    public int getType() {
        return type;
    }

    public int getWidth() {
        return this.width;
    }

    public void setMinDuration(int value) {
        this.minDuration = value;
    }

    public void setUserData(String value) {
        this.userData = value;
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    public void setFrequency(int value) {
        this.frequency = value;
    }

    public void setMarkup(String value) {
        this.markup = value;
    }

    public int getMinDuration() {
        return this.minDuration;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setTrackingUrl(String value) {
        this.trackingUrl = value;
    }

    /**
     * Returns the value stored by setTrackingUrl, or "" if none was set.
     */
    public String getTrackUrl() {
        return this.trackingUrl;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public void setReportUrl(int value) {
        this.reportUrl = value;
    }

    public void setSessionId(String value) {
        this.sessionId = value;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setImpressionCount(int value) {
        this.impressionCount = value;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setClickCount(int value) {
        this.clickCount = value;
    }

    public void setMd5(String value) {
        this.md5 = value;
    }

    /**
     * Returns "" rather than null when no HTML was set, so callers can test isEmpty() directly.
     */
    public String getHtml() {
        return this.html;
    }

    public void setImpressionRecord(int value) {
        this.imp_record = value;
    }

    public void setAppKey(String value) {
        this.appKey = value;
    }

    public String getMarkup() {
        return this.markup;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    public void setSign(String value) {
        this.sign = value;
    }

    public int getReportUrl() {
        return this.reportUrl;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setSourceName(String value) {
        this.sourceName = value;
    }

    public int getImpressionCount() {
        return this.impressionCount;
    }

    public void setErrorCode(int value) {
        this.errorCode = value;
    }

    public void setCallbackUrl(String value) {
        this.callbackUrl = value;
    }

    /**
     * Counts are plain stored values: nothing here increments impressionCount or clickCount, and
     * they change only through their setters.
     */
    public int getClickCount() {
        return this.clickCount;
    }

    public void setLastModified(int value) {
        this.lastModified = value;
    }

    public void setVersionName(String value) {
        this.versionName = value;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setRetryCount(int value) {
        this.retryCount = value;
    }

    public void setStatusText(String value) {
        this.statusText = value;
    }

    /**
     * Part of Ad; AdRequestExceptionHandler calls it with -1 to mark a failed request.
     */
    @Override
    public void setType(int value) {
        this.type = value;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setEventCode(int value) {
        this.eventCode = value;
    }

    public void setLandingPage(String value) {
        this.landingPage = value;
    }

    /**
     * Reports only the fixed subset listed at refresh, so two responses that differ only in html,
     * videoUrl or tracking values print identically.
     */
    @Override
    public String toString() {
        return "Response [refresh=" + this.refresh + ", type=" + this.type
                + ", bannerWidth=" + this.bannerWidth + ", bannerHeight=" + this.bannerHeight
                + ", text=" + this.text + ", imageUrl=" + this.imageUrl
                + ", clickType=" + this.clickType + ", clickUrl=" + this.clickUrl
                + ", urlType=" + this.urlType + ", scale=" + this.scale
                + ", skipPreflight=" + this.skipPreflight + "]";
    }

    public int getFormat() {
        return this.format;
    }

    public void setChannel(String value) {
        this.channel = value;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getSign() {
        return this.sign;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setDestination(String value) {
        this.destination = value;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVisibility(String value) {
        this.visibility = value;
    }


}
