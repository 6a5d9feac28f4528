/*
 * Adds nothing to BaseMusic, giving a singer's tracks a type of their own.
 */
package com.norronia.yueyue.electric.entity.normal_entity.singer;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

public class SingerMusic extends BaseMusic {
}
