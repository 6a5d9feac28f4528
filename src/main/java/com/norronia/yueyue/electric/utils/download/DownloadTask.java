/*
 * Serializable record of one download: its source URL, set only by the constructor and with no
 * setter, plus a target file path and downloaded and total byte counts that stay null or zero
 * until their setters are called.
 */
package com.norronia.yueyue.electric.utils.download;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    private String filePath;
    private long downloadedBytes;
    private long totalBytes;
    private String url;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }


    public String getUrl() {
        return url;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

}
