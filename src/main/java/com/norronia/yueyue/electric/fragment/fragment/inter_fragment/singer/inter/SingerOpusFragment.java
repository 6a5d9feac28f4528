/*
 * Shows a singer's works: up to five songs in rv_singer_hot and, in a footer below them, up to
 * four albums in a horizontal two-row grid. Both lists are filled only by onEventSinger, which
 * truncates the event's lists, builds or refreshes the adapters and writes the totals into the two
 * ItemMoreView titles. onCreateView must run first, because it binds rv_singer_hot and inflates
 * the footer that setupMusicList attaches. Song taps, play-all, the more views and album taps all
 * leave the fragment as EventBus posts. Play-state and download events from elsewhere are passed
 * to MusicPlayService to redraw the matching row.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.download.DownloadActivity;
import com.norronia.yueyue.electric.adapter.RecommendAdapter;
import com.norronia.yueyue.electric.adapter.library.DailyAlbumAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2HideBySingerId;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.EventSingerAlbumShowOrHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerMusic;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.ItemMoreView;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.popup.CommonMusicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerOpusFragment extends BaseFragment
{
    @Bind(R.id.rv_singer_hot)
    RecyclerView        rv_singer_hot;

    /**
     * The tag given to HttpClient.cancelByTag in onDestroyView.
     */
    String              className = SingerOpusFragment.class.getSimpleName();
    View                rootView;

    /**
     * Footer inflated anew in each onCreateView; it holds albumsMoreView and albumRecyclerView,
     * and addMusicFooter attaches it to the song list.
     */
    View        bottomView;
    ItemMoreView songsMoreView, albumsMoreView;
    RecyclerView    albumRecyclerView;

    /**
     * Both lists outlive the view and are refilled by onEventSinger; the adapters and click
     * listeners read them by position.
     */
    ArrayList<SingerMusic>          singerMusics = new ArrayList<>();
    ArrayList<DailyAlbum>           dailyAlbums = new ArrayList<>();
    /**
     * Not reset in onDestroyView; setupMusicList rebuilds it whenever rv_singer_hot no longer
     * holds it, as after the view is recreated.
     */
    RecommendAdapter<SingerMusic>   musicListAdapter;
    DailyAlbumAdapter<DailyAlbum>   albumAdapter;

    String              singerId, fragmentTag;

    /**
     * Needs bottomView from initBottomView, so it works only after onCreateView.
     */
    private void addMusicFooter()
    {
        musicListAdapter.setFooterView(bottomView);
    }

    private void initMoreSongsView()
    {
        // Built in code and used as the song list header; onEventSinger sets its title from the
        // total song count.
        songsMoreView = new ItemMoreView(getActivity());
        songsMoreView.setPadding(
                ResUtils.getDimen(R.dimen.dp_16),
                ResUtils.getDimen(R.dimen.dp_8),
                ResUtils.getDimen(R.dimen.dp_16),
                ResUtils.getDimen(com.dianyinge.com.R.dimen.more_padding_bottom)
        );
        musicListAdapter.setHeaderView(songsMoreView);
        musicListAdapter.setShowEditControls(false);
        songsMoreView.setOnClickListener(this::onMoreSongsClick);
    }

    private void readArguments()
    {
        singerId = getArguments().getString("singer_id");
        fragmentTag = getArguments().getString("tag");
    }

    private void openMorePage(int key_type)
    {
        // key_type picks what MoreFragment lists; the tag marks the request as coming from
        // SingerFragment, whatever this fragment's own tag is.
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", SingerFragment.class.getSimpleName());
        bundle.putString("singer_id", singerId);
        bundle.putInt("key_type", key_type);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new EventOpenSingerSliding(fragment));
    }

    private void onMoreSongsClick(View view)
    {
        // 1  专辑    2  歌曲
        openMorePage(2);
    }

    private void onMoreAlbumsClick(View view)
    {
        // 1  专辑    2  歌曲
        openMorePage(1);
    }


    /**
     * The first call for each view builds the adapter with the songsMoreView header and the album
     * footer. Later calls only notify. Nested scrolling is off, so the list scrolls with its container.
     */
    private void setupMusicList()
    {
        // The second check catches a recreated view: the new rv_singer_hot has no adapter, so a
        // stale musicListAdapter from the old view is replaced rather than notified.
        if (musicListAdapter == null || rv_singer_hot.getAdapter() != musicListAdapter) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_singer_hot.setLayoutManager(layoutManager);
            rv_singer_hot.setHasFixedSize(true);
            rv_singer_hot.setNestedScrollingEnabled(false);

            musicListAdapter = new RecommendAdapter<>(getActivity(), singerMusics);
            musicListAdapter.setShowEditControls(false);
            musicListAdapter.setCompactHeader(true);
            // Listeners, header and footer go onto each newly built adapter, because nothing
            // carries over from the old one.
            setMusicListListeners();

            initMoreSongsView();
            addMusicFooter();
            rv_singer_hot.setAdapter(musicListAdapter);
        }
        else {
            musicListAdapter.notifyDataSetChanged();
        }
    }

    private void setMusicListListeners() {
        musicListAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // EventOpenPlay is posted for every tap, but the play list is replaced only when
                // the tapped song is not the current one, so tapping the current song only opens
                // the player.
                EventBus.getDefault().post(new EventOpenPlay());

                BaseMusic baseMusic = singerMusics.get(position);
                if (MusicPlayService.instance.isCurrent(baseMusic.getId()))
                {
                    return;
                }
                // The raw List cast lets the SingerMusic items go into the generic playlist event;
                // position is the tapped index in singerMusics.
                EventBus.getDefault().post(new EventSetPlayList<>((List) singerMusics, position));
            }
        });

        musicListAdapter.setOnItemMoreClickListener(new RecommendAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(int position) {
                BaseMusic baseMusic = singerMusics.get(position);

                // The popup is built for the tapped song and shown at the bottom centre of
                // rootView.
                CommonMusicPopupWindow popupWindow = new CommonMusicPopupWindow(getActivity(), baseMusic,
                        rv_singer_hot);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        musicListAdapter.setOnPlayAllListener(new RecommendAdapter.OnPlayAllListener() {
            @Override
            public void onClick5() {
                EventBus.getDefault().post(new EventOpenPlay());
                // Play-all always starts at index 0 of the shown songs, which are at most five.
                EventBus.getDefault().post(new EventSetPlayList<>((List) singerMusics, 0));
            }
        });

        musicListAdapter.setOnEditToggleListener(new RecommendAdapter.OnEditToggleListener() {
            @Override
            public void onClick2() {
                // An empty or missing uid means no login: a toast appears, the login screen opens,
                // and nothing else happens.
                if ("".equals(SpUtils.getString("uid", "")))
                {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }

                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
                // Posted sticky after the activity is started, so DownloadActivity still receives
                // the song list when it registers later.
                EventBus.getDefault().postSticky(new EventGoDownload<>(singerMusics));
            }
        });
    }

    private void setupAlbumList()
    {
        // Same recreated-view check as setupMusicList, made against albumRecyclerView, which
        // initBottomView replaces for each view.
        if (albumAdapter == null || albumRecyclerView.getAdapter() != albumAdapter)
        {
            // Two rows laid out horizontally, so four albums fill two columns side by side.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2,
                    GridLayoutManager.HORIZONTAL, false);
            albumRecyclerView.setLayoutManager(layoutManager);
            albumRecyclerView.setNestedScrollingEnabled(true);

            GridDividerDecoration dividerDecoration = GridDividerDecoration.newHorizontal(getActivity(), 0,
                    ResUtils.getDimen(com.dianyinge.com.R.dimen.grid_space));
            albumRecyclerView.addItemDecoration(dividerDecoration);

            albumAdapter = new DailyAlbumAdapter<>(R.layout.item_album_singer);
            setAlbumClickListener();
            // The adapter gets dailyAlbums once and later calls only notify, so onEventSinger
            // refills that same list instead of replacing it.
            albumAdapter.setNewData(dailyAlbums);
            albumRecyclerView.setAdapter(albumAdapter);
        }
        else
        {
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void setAlbumClickListener()
    {
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // position indexes dailyAlbums; the album id goes out with the Album type.
                DailyAlbum dailyAlbum = dailyAlbums.get(position);
                String album_id = dailyAlbum.getId();
                EventBus.getDefault().post(new EventSingerAlbumShowOrHide(album_id, "Album", 0));
            }
        });
    }

    private void initBottomView(LayoutInflater inflater)
    {
        // Inflated with no parent; it becomes the song adapter's footer, so the album grid scrolls
        // together with the songs.
        bottomView = inflater.inflate(R.layout.layout_singer_album_bottom, null);
        albumsMoreView = bottomView.findViewById(R.id.imv_singer_album);
        albumRecyclerView = bottomView.findViewById(R.id.rv_singer_album);

        albumsMoreView.setOnClickListener(this::onMoreAlbumsClick);
    }


    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_singer_hot, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        // Posts 0 at creation, the same value that setUserVisibleHint posts.
        EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 0));

        readArguments();
        // The footer must exist before onEventSinger runs, because setupMusicList attaches it and
        // albumsMoreView's title is set there.
        initBottomView(inflater);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The adapters are kept; the getAdapter checks in setupMusicList and setupAlbumList handle
        // the new views.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(className);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadNext(EventDownloadNext event)
    {
        // An empty list means onEventSinger has not filled anything yet; once it has,
        // setupMusicList has also created musicListAdapter, so the call below has an adapter to
        // update.
        if (singerMusics.size() == 0) {
            return;
        }

        String id = event.getMusicDownload().getId();
        // MusicPlayService is asked to update the row in musicListAdapter whose song matches the
        // downloaded id.
        MusicPlayService.instance.notifyItemByIdWithOffset((List) singerMusics, rv_singer_hot, musicListAdapter, id,
                true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstPrePlay(EventFirstPrePlay event) {
        if (singerMusics.size() == 0) {
            return;
        }

        BaseMusic baseMusic = event.getBaseMusic();
        int position = event.getPosition();
        String musicId = baseMusic.getId();
        // The event's position and song id are passed so the service can update this list's
        // playing-state rows.
        MusicPlayService.instance.notifyPlayingChangedWithOffset((List) singerMusics, rv_singer_hot, musicListAdapter,
                position, musicId, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2HideBySingerId(EventInterAlbumFragment2HideBySingerId event)
    {
        if (singerMusics.size() != 0) {
            rv_singer_hot.scrollToPosition(0);
        }

        // Only the new singer id is recorded; no request is made here, and the next EventSinger
        // refills both lists.
        String singer_id = event.getSinger_id();
        if (singerId.equals(singer_id)) {
            return;
        }
        singerId = singer_id;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSinger(EventSinger event) {
        if (!TextUtils.equals(SingerFragment.class.getSimpleName(), event.getTag())) {
            return;
        }

        // 歌曲列表
        singerMusics.clear();
        List<SingerMusic> dance_list = event.getDance_list();
        // Example: 12 songs give a limit of 5 and the first five are shown; 3 songs give 3; an
        // empty list gives subList(0, 0) and no rows.
        int limit = dance_list.size();
        limit = limit > 5 ? 5 : limit;
        List<SingerMusic> subList = dance_list.subList(0, limit);
        singerMusics.addAll(subList);
        setupMusicList();

        // 专辑列表
        dailyAlbums.clear();
        List<DailyAlbum> album_list = event.getAlbum_list();
        // Same cap at 4 for albums: 10 albums show the first four.
        limit = album_list.size();
        limit = limit > 4 ? 4 : limit;
        List<DailyAlbum> albumList = album_list.subList(0, limit);
        dailyAlbums.addAll(albumList);
        setupAlbumList();


        // The titles use the event's totals, not the truncated sizes, so a singer with 12 songs
        // still reads 12 while five are listed.
        albumsMoreView.setTextTitle("专辑 " + event.getAlbum_num());
        songsMoreView.setTextTitle("歌曲 " + event.getDance_num());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // Before onCreateView there is no view to announce.
            if (rootView == null) {
                return;
            }

            // Posts 0 on becoming visible and loads nothing; content comes only from EventSinger.
            EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 0));
        }
    }
}
