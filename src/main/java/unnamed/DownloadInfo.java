/*
 * Holds the mutable state of one download task as public fields, with every string defaulting to
 * an empty string except failReason and errorMessage, which start as null, and sourceInfo, which
 * also starts as null. Numeric fields start at zero unless set otherwise: id starts at -1, status
 * at 200 and state at WAITING. Three getters expose the file name, state and id, and toString
 * writes a bracketed subset of the fields for logging.
 */
package unnamed;

/**
 * 下载的信息
 */
public class DownloadInfo {

    /**
     * 下载的地址
     */
    public String downloadUri = "";

    /**
     * 文件的类型
     */
    public String mimeType = "";

    public String etag = "";
    public String cookie = "";
    public String referer = "";
    public String userAgent = "";

    public String sourceTag = "";
    public String extraInfo = "";
    /**
     * 下载的应用包名
     */
    public String packageName = "";
    /**
     * 应用名称
     */
    public String title = "";

    public int priorityLevel = 0;

    public String description = "";
    public String destinationDir = "";
    public String destinationFile = "";

    public String tempFilePath = "";
    public String md5 = "";

    public String contentDisposition = "";
    public String contentType = "";

    public String iconUri = "";
    public String notificationTitle = "";
    public String notificationText = "";

    public String visibleName = "";

    public int networkType = 0;
    public String mediaType = "";
    public int flags;
    public int nextRetryDelay;
    public long totalBytesHint;
    public int threadCount;
    public int errorCode;
    public int bufferSize;
    public int connectTimeout;
    public int readTimeout;
    public int maxRetries;
    public int pauseCount;
    public int progressPercent;
    public int retryCount;
    public long startTime;
    public long lastReportTime;
    public boolean isVisible;
    public int httpStatus;
    public long finishTime;

    public String downloadFileName = "";    //下载的文件名
    public String fileLocationPath = "";  // 文件存放地址
    public long fileLength = 0;         // 文件大小
    public long currentLength = 0;      // 当前长度
    /**
     * A new instance reads as WAITING until some caller assigns another state.
     */
    public DownloadState state = DownloadState.WAITING ; // 当前下载状态
    public String failReason = null ;// 失败原因
    public int status = 200;
    public long id = -1;// 任务id
    public String errorMessage = null;// 记录错误信息
    public long createdTime = 0L;
    public long queuedTime = 0l;
    public long updatedTime = 0l;
    public AdItem sourceInfo = null;
    public int queuePosition = 0;

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public DownloadState getState() {
        return state;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // state.toString() throws NullPointerException if state has been set to null, while the
        // other fields print as "null" through string concatenation.
        StringBuffer bf = new StringBuffer();
        // Only nine fields appear, each as "[name=value]" in this order; for example a new
        // instance prints "[mDownloadUri=]" and ends with "[mStatus=200][mId=-1]".
        bf.append("[mDownloadUri=" + downloadUri +"]" )
                .append("[mDownloadFileName=" + downloadFileName +"]")
                .append("[mFileLocationPath=" + fileLocationPath +"]")
                .append("[mFileLength=" + fileLength +"]")
                .append("[mCurrentLength=" + currentLength +"]")
                .append("[mState=" + state.toString() +"]")
                .append("[mFailReason=" + failReason +"]")
                .append("[mStatus=" + status +"]")
                .append("[mId=" + id +"]");
        return bf.toString();
    }
}
