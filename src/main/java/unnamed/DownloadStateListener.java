/*
 * Callback that receives a download id and its info whenever its state changes.
 */
package unnamed;

/**
 * 下载状态改变时的接口
 */
public interface DownloadStateListener {
    void onStateChanged(long downloadId, DownloadInfo downloadInfo);
}
