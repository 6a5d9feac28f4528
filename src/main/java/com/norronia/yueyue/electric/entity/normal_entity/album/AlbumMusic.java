/*
 * Adds nothing to BaseMusic; it only gives that type a separate name.
 */
package com.norronia.yueyue.electric.entity.normal_entity.album;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

public class AlbumMusic extends BaseMusic {
}
