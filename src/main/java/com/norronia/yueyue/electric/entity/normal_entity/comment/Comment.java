/*
 * Mutable record for one comment entry: id, the singer's path and name, createtime, content, and
 * the zan_num and zan_status pair, all strings with getters and setters. Nothing here ties zan_num
 * to zan_status, so code that changes one must update the other itself.
 */
package com.norronia.yueyue.electric.entity.normal_entity.comment;

public class Comment {
    String id;
    String singer_path;
    String singer_name;
    String createtime;
    String content;
    /**
     * Kept as text, so a change in the count means parsing it: "12" becomes 12, plus one is 13,
     * stored back as "13".
     */
    String zan_num;
    String zan_status;

    public String getId() {
        return id;
    }

    public String getSinger_path() {
        return singer_path;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getZan_num() {
        return zan_num;
    }

    public String getZan_status() {
        return zan_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSinger_path(String singer_path) {
        this.singer_path = singer_path;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public void setZan_status(String zan_status) {
        this.zan_status = zan_status;
    }
}
