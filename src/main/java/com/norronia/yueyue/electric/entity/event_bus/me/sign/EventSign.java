/*
 * Declares no fields; an instance carries nothing beyond its type.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.sign;

public class EventSign {
}
