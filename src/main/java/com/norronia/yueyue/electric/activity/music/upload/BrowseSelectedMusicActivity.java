/*
 * Shows the selected-music screen: on creation it lets the swipe base activity set itself up, then
 * inflates the activity_browse_selected_music layout.
 */
package com.norronia.yueyue.electric.activity.music.upload;

import android.os.Bundle;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;

/**
 * 显示选中的音乐
 */

public class BrowseSelectedMusicActivity extends BaseSwipeNoFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browse_selected_music);
    }


}
