/*
 * Has no fields, so its type is the only information it conveys.
 */
package com.norronia.yueyue.electric.entity.event_bus.my_music;

public class EventUploadMusic {
}
