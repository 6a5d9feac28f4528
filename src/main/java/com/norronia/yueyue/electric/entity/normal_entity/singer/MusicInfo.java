/*
 * Holds fourteen string fields for one track and its singer, each with a plain getter and setter
 * that does no checking. Counts and statuses such as comment_num, zan_status and attent_status are
 * stored as text, so a caller that compares or counts them must parse them and handle null when a
 * field was never set.
 */
package com.norronia.yueyue.electric.entity.normal_entity.singer;

public class MusicInfo {
    String id;
    String name;
    String path;
    /**
     * url and url_type form one pair, and down_url and down_type another; each type string is
     * stored beside its address and is not checked against it.
     */
    String url;
    String url_type;
    String down_url;
    String down_type;
    String play_type;
    /**
     * singer_id, singer_name and singer_path copy the singer's data into the track as plain
     * strings, so changing a Singer object does not update them.
     */
    String singer_id;
    String singer_name;
    String singer_path;
    String comment_num;
    String zan_status;
    String attent_status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_type() {
        return url_type;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getDown_type() {
        return down_type;
    }

    public String getPlay_type() {
        return play_type;
    }

    public String getSinger_id() {
        return singer_id;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getSinger_path() {
        return singer_path;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getZan_status() {
        return zan_status;
    }

    public String getAttent_status() {
        return attent_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setSinger_path(String singer_path) {
        this.singer_path = singer_path;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setZan_status(String zan_status) {
        this.zan_status = zan_status;
    }

    public void setAttent_status(String attent_status) {
        this.attent_status = attent_status;
    }
}
