/*
 * Callback that receives a download id and its progress percentage.
 */
package unnamed;

/**
 * 一旦下载文件有更新，下载进度改变时的接口
 */
public interface DownloadProgressListener {
    void onProgress(long downloadId, int progressPercent);
}
