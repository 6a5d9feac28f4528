/*
 * Adds no members to BaseMusic; it is a separately named subtype and serves as the element type of
 * LibraryCategoryAll.dance_list.
 */
package com.norronia.yueyue.electric.entity.normal_entity.recommend;

import com.norronia.yueyue.electric.entity.base_music.BaseMusic;

public class RecommendMusic extends BaseMusic {
}
