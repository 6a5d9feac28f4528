/*
 * Carries a message with an int status, the same status field that EventMusicDownload also holds.
 */
package com.norronia.yueyue.electric.entity.event_bus.download;

public class EventMusicDownloadIOE {
    String msg;
    int status;

    public EventMusicDownloadIOE(String msg, int status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
