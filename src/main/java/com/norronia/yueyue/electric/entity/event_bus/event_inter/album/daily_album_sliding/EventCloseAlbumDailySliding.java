/*
 * Fieldless event; its class alone tells subscribers what happened.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album.daily_album_sliding;

public class EventCloseAlbumDailySliding {
}
