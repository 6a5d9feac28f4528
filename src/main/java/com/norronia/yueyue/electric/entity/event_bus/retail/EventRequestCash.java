/*
 * Declares no fields; only its type distinguishes it.
 */
package com.norronia.yueyue.electric.entity.event_bus.retail;

public class EventRequestCash {
}
