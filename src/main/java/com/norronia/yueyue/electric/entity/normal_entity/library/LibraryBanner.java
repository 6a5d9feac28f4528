/*
 * Three strings for one banner item: path, url_type and url. url_type is kept as raw text, so this
 * class does not restrict which values it holds.
 */
package com.norronia.yueyue.electric.entity.normal_entity.library;

public class LibraryBanner {
    String path;
    String url_type;
    String url;

    public String getPath() {
        return path;
    }

    public String getUrl_type() {
        return url_type;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
