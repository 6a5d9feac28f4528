package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music;

import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusic;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;

import java.util.List;

/**
 * 审核中: the works still under review. ReviewFragment with list type 2; only list events with
 * status 2 are handled, and their rows come in listAuditing.
 */
public class UnReviewFragment extends ReviewFragment {

    @Override
    int type() {
        return 2;
    }

    @Override
    List<MyReviewMusic> items(EventMyMusic event) {
        return event.getListAuditing();
    }
}
