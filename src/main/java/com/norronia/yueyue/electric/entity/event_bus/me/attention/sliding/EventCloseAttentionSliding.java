/*
 * Has no fields, so only its type carries meaning to a receiver.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.attention.sliding;

public class EventCloseAttentionSliding {
}
