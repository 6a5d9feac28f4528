/*
 * No fields; subscribers react to the event's class alone.
 */
package com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding;

public class EventCloseAlbumSliding {
}
