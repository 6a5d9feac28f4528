/*
 * Empty marker type: it has no fields, so its class is its only content.
 */
package com.norronia.yueyue.electric.entity.event_bus.skin;

public class EventChangeSkinColor {
}
