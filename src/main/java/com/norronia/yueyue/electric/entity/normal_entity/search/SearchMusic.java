/*
 * Adds nothing to BaseMusic, giving search results a type of their own.
 */
package com.norronia.yueyue.electric.entity.normal_entity.search;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

public class SearchMusic extends BaseMusic {
}
