/*
 * Has no fields; the event's class alone is the whole signal.
 */
package com.norronia.yueyue.electric.entity.event_bus.download;

public class EventDownloadPicComplete {
}
