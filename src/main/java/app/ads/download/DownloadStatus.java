/*
 * Enumerates ten download and install states, from DOWNLOAD to INSTALLED.
 */
package app.ads.download;

/**
 * 下载状态
 */
public enum DownloadStatus {
    DOWNLOAD,
    WAITING,
    DOWNLOADING,
    PAUSE,
    RESUME,
    DOWNLOADED,
    DOWNLOADFAILED,
    INSTALLING,
    INSTALL,
    INSTALLED
}
