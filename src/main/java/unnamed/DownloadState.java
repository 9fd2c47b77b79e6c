/*
 * Possible states of a download, including failure, cancel and an unknown state.
 */
package unnamed;

public enum DownloadState {
        WAITING, DOWNLOADING, PAUSE, FAILED, CANCEL, FINISH, UNKNOWN
}
