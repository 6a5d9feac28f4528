/*
 * Declares nothing but its type, so an instance holds no data.
 */
package com.norronia.yueyue.electric.entity.event_bus.music_box;

public class EventEditMusicBox {
}
