/*
 * Holds eight strings describing one song list: its id, name, path and intro, the singer_id and
 * singer_name, a user_path, and attent_status. The getters and setters pass values through
 * unchanged, with no checks. path and user_path are separate fields, so setting one leaves the
 * other as it was.
 */
package com.norronia.yueyue.electric.entity.normal_entity.song_list;

public class SongListInfo {
    String id;
    String name;
    String singer_id;
    String singer_name;
    String path;
    String user_path;
    String intro;
    /**
     * attent_status is text and null until set, so compare it as a string.
     */
    String attent_status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger_id() {
        return singer_id;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getPath() {
        return path;
    }

    public String getUser_path() {
        return user_path;
    }

    public String getIntro() {
        return intro;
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

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUser_path(String user_path) {
        this.user_path = user_path;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAttent_status(String attent_status) {
        this.attent_status = attent_status;
    }
}
