/*
 * Carries no data; posting an instance is the entire signal.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.ranking;

public class EventCloseRankingListSliding {
}
