/*
 * Declares no fields, so only its type tells receivers what it is.
 */
package com.norronia.yueyue.electric.entity.event_bus.picture.sliding;

public class EventClosePopularPictureSliding {
}
