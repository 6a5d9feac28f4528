package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album;

import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventAddMusicAlbum;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审核中: my albums still under review. ReviewAlbumFragment with list type 2; only album events with
 * status 2 belong here. A newly created album (EventAddMusicAlbum, after which MyMusicAlbumFragment
 * turns to this page) reloads the list from page 1.
 */
public class UnReviewAlbumFragment extends ReviewAlbumFragment {

    @Override
    int type() {
        return 2;
    }

    /*
        新建专辑后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicAlbum(EventAddMusicAlbum event) {
        // A request still pending keeps its place; the new album shows with the next reload.
        if (loading) return;
        page = "1";
        lastPage = "1";
        albumList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // isFirst makes the reply redraw the whole list.
        requestData(true);
    }
}
