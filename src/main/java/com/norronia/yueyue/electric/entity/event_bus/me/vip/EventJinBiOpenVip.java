/*
 * Empty of fields, so its type alone is the whole message.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.vip;

public class EventJinBiOpenVip {
}
