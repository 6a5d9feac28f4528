/*
 * Carries a message and tagClass with no type, so subscribers compare tagClass alone to claim it.
 */
package com.norronia.yueyue.electric.entity.event_bus.fans_attention;

public class EventAttentionIOE {
    String msg;
    String tagClass;

    public EventAttentionIOE(String msg, String tagClass) {
        this.msg = msg;
        this.tagClass = tagClass;
    }

    public String getMsg() {
        return msg;
    }

    public String getTagClass() {
        return tagClass;
    }
}
