/*
 * Declares nothing beyond BaseMusic; all of its state and accessors are inherited.
 */
package com.norronia.yueyue.electric.entity.normal_entity.ranking;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

public class Ranking extends BaseMusic {
}
