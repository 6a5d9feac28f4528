/*
 * Inherits every field and accessor from DailyAlbum and declares nothing of its own.
 */
package com.norronia.yueyue.electric.entity.normal_entity.album;

public class HomeDailyAlbum extends DailyAlbum {
}
