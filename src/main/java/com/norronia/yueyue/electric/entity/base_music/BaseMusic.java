/*
 * Serializable value object for a song, holding its URLs, singer, id, name, local path, type
 * strings, hit counts and two UI flags. Every field is a String except isPlay and isSelected.
 * clone copies every field through the full constructor, and because strings are immutable, the
 * copy can be changed without affecting the original. Two setters return this so calls can be
 * chained, while the others return void.
 */
package com.norronia.yueyue.electric.entity.base_music;

import java.io.Serializable;

public class BaseMusic implements Serializable{
    /**
     * A fixed UID keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 89815602508040L;
    //地址
    private String down_url;
    private String url;
    //歌手名
    private String singer_name;
    private String singer_id;
    //歌曲唯一id
    private String id;
    //歌名
    private String name;
    private String path;
    private String url_type;
    private String down_type;
    private String play_type;
    //歌手浏览量
    private String singer_hits;
    //浏览量
    private String hits = "0";

    /**
     * Neither flag is transient, so both are serialized along with the song data.
     */
    private boolean isPlay;
    private boolean isSelected;

    private String exclusive_status;
    private String createtime;

    public BaseMusic(String down_url, String url, String singer_name, String singer_id, String id, String name, String path, String url_type, String down_type, String play_type, String singer_hits, String hits, boolean isPlay, boolean isSelected, String exclusive_status, String createtime) {
        this.down_url = down_url;
        this.url = url;
        this.singer_name = singer_name;
        this.singer_id = singer_id;
        this.id = id;
        this.name = name;
        this.path = path;
        this.url_type = url_type;
        this.down_type = down_type;
        this.play_type = play_type;
        this.singer_hits = singer_hits;
        this.hits = hits;
        this.isPlay = isPlay;
        this.isSelected = isSelected;
        this.exclusive_status = exclusive_status;
        this.createtime = createtime;
    }

    /**
     * Leaves every field null except hits, which is "0", and the two booleans, which are false.
     */
    public BaseMusic() {

    }

    /**
     * Builds the copy with the full constructor instead of super.clone, so the class does not need
     * to implement Cloneable; as a protected method, it can be called only from the same package
     * or from subclasses.
     */
    @Override
    protected Object clone() {
        return new BaseMusic(down_url, url, singer_name, singer_id, id, name, path, url_type, down_type, play_type, singer_hits, hits, isPlay, isSelected, exclusive_status, createtime);
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getSinger_id() {
        return singer_id;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getDown_type() {
        return down_type;
    }

    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    public String getPlay_type() {
        return play_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public String getSinger_hits() {
        return singer_hits;
    }

    public void setSinger_hits(String singer_hits) {
        this.singer_hits = singer_hits;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns this so it can be chained, for example new
     * BaseMusic().setExclusive_status(s).setCreatetime(t).
     */
    public BaseMusic setExclusive_status(String exclusive_status) {
        this.exclusive_status = exclusive_status;
        return this;
    }

    public String getExclusive_status() {
        return exclusive_status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public BaseMusic setCreatetime(String createtime) {
        this.createtime = createtime;
        return this ;
    }

    @Override
    public String toString() {
        // exclusive_status and createtime are left out of this text, so two objects that differ
        // only in those fields print the same.
        return "BaseMusic{" +
                "down_url='" + down_url + '\'' +
                ", url='" + url + '\'' +
                ", singer_name='" + singer_name + '\'' +
                ", singer_id='" + singer_id + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", url_type='" + url_type + '\'' +
                ", down_type='" + down_type + '\'' +
                ", play_type='" + play_type + '\'' +
                ", singer_hits='" + singer_hits + '\'' +
                ", hits='" + hits + '\'' +
                ", isPlay=" + isPlay +
                ", isSelected=" + isSelected +
                '}';
    }
}
