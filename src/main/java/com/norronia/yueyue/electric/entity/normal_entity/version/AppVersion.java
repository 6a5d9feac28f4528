/*
 * Holds one app version entry: version text, a numeric version_code, a not_force flag, and url,
 * title and intro strings. version_code is an int, so it can be compared numerically while version
 * stays text; when unset they read 0 and null.
 */
package com.norronia.yueyue.electric.entity.normal_entity.version;

public class AppVersion {
    String version;
    int version_code;
    /**
     * not_force reads false when never set, and its getter is named getNot_force rather than using
     * an is prefix.
     */
    boolean not_force;
    String url;
    String title;
    String intro;

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public boolean getNot_force() {
        return not_force;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setNot_force(boolean not_force) {
        this.not_force = not_force;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
