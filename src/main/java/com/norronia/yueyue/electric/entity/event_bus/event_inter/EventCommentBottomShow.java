/*
 * Carries no data; its class alone is what subscribers match.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter;

public class EventCommentBottomShow {
}
