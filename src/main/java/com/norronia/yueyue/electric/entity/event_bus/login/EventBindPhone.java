/*
 * Carries no data; posting an instance is the entire signal.
 */
package com.norronia.yueyue.electric.entity.event_bus.login;

public class EventBindPhone {
}
