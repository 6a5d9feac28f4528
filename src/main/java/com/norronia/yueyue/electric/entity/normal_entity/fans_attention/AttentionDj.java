/*
 * Mutable record of five strings for one entry: id, name, path, intro and attent_status. Each
 * field has a plain getter and setter with no checks, so null or empty values pass through.
 */
package com.norronia.yueyue.electric.entity.normal_entity.fans_attention;

public class AttentionDj {
    String id;
    String name;
    String path;
    String intro;
    /**
     * Stored as a string, not a boolean; this class does not fix which values it may hold.
     */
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

    public void setPath(String path) {
        this.path = path;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAttent_status(String attent_status) {
        this.attent_status = attent_status;
    }
}
