/*
 * One notice: id, content, createtime and read_status, all strings with getters and setters.
 * read_status is text rather than a boolean, so any read check compares strings, and nothing here
 * limits the allowed values.
 */
package com.norronia.yueyue.electric.entity.normal_entity.message;

public class NoticeMessage {
    String id;
    String content;
    String createtime;
    String read_status;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }
}
