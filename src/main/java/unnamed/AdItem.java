package unnamed;

/**
 * One creative to download for an ad: the ad's fields (adInfo), as GetVideoListService fills them
 * and Request/DownloadMgrImpl write them into the download row, plus the row id once queued.
 */
public class AdItem {

    /**
     * Text fields start as "" rather than null, and numbers start at 0.
     */
    public AdInfo adInfo = new AdInfo();
    /**
     * -1 until the row is queued.
     */
    public long downloadId = -1;
    /**
     * Kept outside adInfo, with the row rather than with the ad.
     */
    public String installReport = "";

    public static class AdInfo {
        public String adId = "";
        public String title = "";
        /** JSON {"title","desc","callaction"} of the ad's texts. */
        public String description = "";
        public String textData = "";
        public String type = "";
        /** video, cover, img, img1..3, bgimg, button or icon. */
        public String resType = "";
        /** JSON engage area {x,y,width,height}. */
        public String mask = "";
        public int duration;
        public int resWidth;
        public int resHeight;
        public int freqTotal;
        public int freqDay;
        public int freqHour;
        public int totalReqSuccess;
        public int totalDraw;
        public int totalImpression;
        public int totalPlaying;
        public int totalClick;
        public long lastView;
        public int priority;
        public String clickUrl = "";
        public String trackImp = "";
        public String trackClk = "";
        public String trackEventMap = "";
        public String trackReq = "";
        public String trackReqSuccess = "";
        public String trackDraw = "";
        public long startTime;
        public long endTime;
        public long deadline;
        public String impRecord = "";
        public String playTime = "";
        public String md5 = "";
        public String ext = "";
        public int disabled;
        /** The creative's download URL. */
        public String url = "";
        public String sourceUrl = "";
        public String mediaUrl = "";
        public String appName = "";
    }
}
