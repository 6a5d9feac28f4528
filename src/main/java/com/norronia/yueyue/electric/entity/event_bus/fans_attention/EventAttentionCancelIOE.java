/*
 * Carries a message and tagClass but no type, so a subscriber can match it to its request by
 * tagClass alone.
 */
package com.norronia.yueyue.electric.entity.event_bus.fans_attention;

public class EventAttentionCancelIOE {
    String msg;
    String tagClass;

    public EventAttentionCancelIOE(String msg, String tagClass) {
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
