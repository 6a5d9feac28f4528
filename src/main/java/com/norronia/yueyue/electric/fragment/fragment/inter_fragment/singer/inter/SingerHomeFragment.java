/*
 * Shows a singer's playlists (music boxes) in a vertical RecyclerView under a header that holds a
 * playlist count and history, download and like icons. onCreateView reads singer_id and tag from
 * the arguments, requests the list through MusicApi with logTag as its tag, and inflates the
 * header. The answer comes back on the main thread as EventMusicBoxList or EventMusicBoxListIOE,
 * filtered by that same tag. refreshList builds the adapter once per view and feeds it musicBoxes,
 * which survives view teardown while musicBoxAdapter is reset. Clicks leave the fragment only as
 * EventBus posts: header icons open a RecordingFragment panel, and list items announce the chosen
 * playlist id.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.inter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.musicbox.MusicBoxAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2HideBySingerId;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.EventInterSingerFragment2HideByAlbumId;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.EventSingerAlbumShowOrHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventOpenSingerSliding;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxListIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerHomeFragment extends BaseFragment
{
    @Bind(R.id.rv_singer_hot)
    RecyclerView rv_singer_hot;

    /**
     * The same value is the request tag for MusicApi, the cancel tag in onDestroyView and the
     * filter in both list handlers, so changing one without the others would drop replies.
     */
    String      logTag = SingerHomeFragment.class.getSimpleName();
    View        rootView;
    /**
     * Null until the first refreshList after each onCreateView; onDestroyView sets it back to null
     * so a new view gets a fresh adapter on its own RecyclerView.
     */
    private MusicBoxAdapter musicBoxAdapter = null;

    // view
    View        headerView;
    ImageView   historyIcon, downloadIcon, likeIcon;
    TextView    playlistText;

    /**
     * Kept across view teardown and refilled by onEventMusicBoxList; while it is non-empty,
     * setUserVisibleHint skips reloading.
     */
    private List<MusicBox>  musicBoxes = new ArrayList<>();
    String          singerId, fragmentTag;

    /**
     * Nothing is returned here; the result arrives later through onEventMusicBoxList or
     * onEventMusicBoxListIOE.
     */
    private void loadPlaylist(boolean showCache)
    {
        MusicApi client = MusicApi.getInstance();
        client.loadMusicBoxList(singerId, true, logTag, 3, false);
    }

    private void readArguments()
    {
        // getArguments() must be non-null, so whoever creates this fragment has to call
        // setArguments before the view is created.
        singerId = getArguments().getString("singer_id");
        fragmentTag = getArguments().getString("tag");
    }


    private void initHeader(LayoutInflater inflater)
    {
        // Inflated without a parent, so the header is attached only when refreshList adds it to
        // the adapter; it also holds playlistText, which both list handlers write to.
        headerView = inflater.inflate(R.layout.layout_singer_home_head, null, false);
        playlistText = headerView.findViewById(R.id.txt_singer_playlist);
        historyIcon = headerView.findViewById(R.id.iv_singer_history);
        downloadIcon = headerView.findViewById(R.id.iv_singer_download);
        likeIcon = headerView.findViewById(R.id.iv_singer_like);

        // Each icon passes its own type code to openRecordingPanel: history 3, download 1, like 2.
        historyIcon.setOnClickListener(this::onHistoryClick);
        downloadIcon.setOnClickListener(this::onDownloadClick);
        likeIcon.setOnClickListener(this::onLikeClick);
    }

    /**
     *
     * @param type  3 历史    1 下载   2 喜欢
     */
    private void openRecordingPanel(int type)
    {
        // The panel is not shown here; it is handed over in EventOpenSingerSliding for a
        // subscriber to display, carrying singer_id and type in its arguments.
        RecordingFragment fragment = new RecordingFragment();

        Bundle bundle = new Bundle();
        bundle.putString("singer_id", singerId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        EventBus.getDefault().post(new EventOpenSingerSliding(fragment));
    }

    private void onHistoryClick(View view)
    {
        openRecordingPanel(3);
    }

    private void onDownloadClick(View view)
    {
        openRecordingPanel(1);
    }

    private void onLikeClick(View view)
    {
        openRecordingPanel(2);
    }


    private void initItemClickListener()
    {
        musicBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // position is used as an index into musicBoxes, so that list has to match what the
                // adapter shows.
                MusicBox musicBox = musicBoxes.get(position);
                String musicBoxId = musicBox.getId();

                // Under the tag AlbumFragment the id goes out as
                // EventInterSingerFragment2HideByAlbumId; under any other tag, including a null
                // one, it goes out as EventSingerAlbumShowOrHide with the dance_list type.
                if ("AlbumFragment".equals(fragmentTag))
                {
                    EventBus.getDefault().post(new EventInterSingerFragment2HideByAlbumId(musicBoxId));
                }
                else
                {
                    // dance_list
                    EventBus.getDefault().post(new EventSingerAlbumShowOrHide(musicBoxId, "dance_list", 0));
                }
            }
        });
    }


    /**
     * The first call for each view builds the layout manager, divider, adapter, header and click listener once.
     * Later calls only refresh the data. headerView must already exist here.
     */
    private void refreshList()
    {
        if (musicBoxAdapter == null)
        {
            rv_singer_hot.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
            GridDividerDecoration dividerDecoration = GridDividerDecoration
                    .newHorizontal(getContext(), 0, ResUtils.getDimen(R.dimen.dp_20))
                    .setEdgeMode(1)
                    .setHeaderSize(ResUtils.getDimen(com.dianyinge.com.R.dimen.grid_space));
            rv_singer_hot.addItemDecoration(dividerDecoration);

            musicBoxAdapter = new MusicBoxAdapter(R.layout.item_music_box, false);
            musicBoxAdapter.addHeaderView(headerView);
            initItemClickListener();
            rv_singer_hot.setAdapter(musicBoxAdapter);
        }

        // With a non-empty reply the adapter receives musicBoxes; with an empty one (a singer with
        // 0 playlists) it only notifies, so the adapter's current data is redrawn.
        if (musicBoxes != null && musicBoxes.size() > 0)
        {
            musicBoxAdapter.setNewData(musicBoxes);
        }
        else
        {
            musicBoxAdapter.notifyDataSetChanged();
        }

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
        // Inflated with no parent and without attaching; the fragment's container attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_singer_home, null, false);
        ButterKnife.bind(this, rootView);
        // Registered before the request below, so the list reply can reach this fragment.
        EventBusHelper.register(this);

        // Posts rv_singer_hot with 0 at creation; onEventMusicBoxList and setUserVisibleHint post
        // it with 1 later.
        EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 0));

        readArguments();
        // Requested before initHeader runs; the reply handlers use playlistText and headerView, so
        // they rely on the reply being handled after this method returns.
        loadPlaylist(false);

        initHeader(inflater);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Unbinding nulls rv_singer_hot; unregistering and cancelling requests tagged logTag stop
        // late replies from reaching the discarded view. musicBoxes is kept.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(logTag);
        musicBoxAdapter = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2HideBySingerId(EventInterAlbumFragment2HideBySingerId event)
    {
        // Scrolls to the top whenever there are rows, even for the same singer; a different singer
        // id then starts a fresh load whose reply replaces the list.
        if (musicBoxes.size() != 0) {
            rv_singer_hot.scrollToPosition(0);
        }

        String singer_id = event.getSinger_id();
        if (singerId.equals(singer_id)) {
            return;
        }
        singerId = singer_id;
        loadPlaylist(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxList(EventMusicBoxList event)
    {
        // Replies carrying any other tag are ignored.
        if (!TextUtils.equals(event.getTagClass(), logTag)) {
            return;
        }

        List<MusicBox> list = event.getList();
        // Example: a reply with 8 playlists replaces the old contents, sets the count text from 8
        // and then builds or refreshes the list.
        musicBoxes.clear();
        musicBoxes.addAll(list);
        playlistText.setText(getString(R.string.format_playlist, list.size()));
        refreshList();

        // Posted only after the list is filled, moving the container signal from 0 to 1.
        EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxListIOE(EventMusicBoxListIOE event)
    {
        if (!TextUtils.equals(event.getTagClass(), logTag)) {
            return;
        }

        // On failure the previous list stays and the count shows its size, for example 0 if
        // nothing has loaded yet.
        playlistText.setText(getString(R.string.format_playlist, musicBoxes.size()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSinger(EventSinger event) {
        // Only EventSinger posts tagged with SingerFragment's simple name are handled.
        if (!TextUtils.equals(SingerFragment.class.getSimpleName(), event.getTag())) {
            return;
        }

        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getCornerOptions4()).load(event.getDown_path())
                .into(downloadIcon);

        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getCornerOptions4()).load(event.getLike_path())
                .into(likeIcon);

        // The history icon takes the play path; all three use the same corner options.
        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getCornerOptions4()).load(event.getPlay_path())
                .into(historyIcon);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while rootView is still null and there is
        // nothing to post.
        if (isVisibleToUser)
        {
            if (rootView == null) {
                return;
            }
            EventBus.getDefault().post(new EventSetContainer(rv_singer_hot, 1));

            // A list that already has items, kept from an earlier view, is not reloaded.
            if (musicBoxes.size() != 0) {
                return;
            }

            loadPlaylist(true);
        }
    }

}
