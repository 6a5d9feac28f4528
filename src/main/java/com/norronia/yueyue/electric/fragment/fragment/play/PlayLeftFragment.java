/*
 * Shows the singer of the playing track beside the player: portrait, name, attention and fan
 * counts, a follow button, and a list of that singer's songs. It is driven by bus events.
 * EventFirstPlay supplies the playing track, and when that track's singer differs from singerId a
 * singer-info request goes to MusicApi under this fragment's tag. The sticky music-info events
 * then fill the name, portrait, follow state and song list, and EventSinger fills the styled
 * counts. Follow and unfollow use type "3"; their results rewrite attentionStatus, which
 * updateFollowState turns into the button's text and selected state. Views, bus registration and
 * pending requests are set up in onCreateView and released in onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.play.PlayLeftAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.EventClosePlay;
import com.norronia.yueyue.electric.entity.event_bus.EventUpPaneEnableSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfo;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerIOE;
import com.norronia.yueyue.electric.entity.normal_entity.singer.MusicInfo;
import com.norronia.yueyue.electric.entity.normal_entity.singer.Singer;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerMusic;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.singer.SingerFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 歌手介绍
 */
public class PlayLeftFragment extends BaseFragment {
    /**
     * Used as the request tag for MusicApi and HttpClient cancellation, and compared in the
     * handlers below so that replies carrying another tag are ignored.
     */
    String tag = PlayLeftFragment.class.getSimpleName();
    View rootView;

    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.iv_path)
    ImageView iv_path;
    @Bind(R.id.tv_fans_name)
    TextView tv_name;
    @Bind(R.id.tv_fans_popularity)
    TextView tv_zuopin_hits;
    @Bind(R.id.tv_fans_follow)
    TextView tv_fans_follow;
    @Bind(R.id.rv_news)
    RecyclerView rv_news;

    String singerId;
    /**
     * Follow status string: set to "1" after a follow, "2" after a cancel or a failed load, or
     * taken from the loaded MusicInfo.
     */
    String attentionStatus;
    /**
     * True from the moment a singer request is sent until a failure event clears it; the retry
     * listener only sends a new request while it is false.
     */
    boolean dataRequested = false;
    /**
     * Cleared and refilled in place rather than reassigned, so the list handed to PlayLeftAdapter
     * and read by the item click listener stays the same reference.
     */
    List<SingerMusic> musicList = new ArrayList<>();
    /**
     * Null until the first song list arrives; onDestroyView resets it so a recreated view gets a
     * new layout manager and adapter.
     */
    PlayLeftAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_left, null, false);
        // Binding comes first because setupLoadView, bindListeners and the sticky subscribers all
        // write to the bound views.
        ButterKnife.bind(this, rootView);
        // Registration follows binding, because a stored sticky event may be handled as soon as
        // the fragment subscribes.
        EventBusHelper.register(this);
        setupLoadView();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // Drops requests still filed under this fragment's tag, since their replies would
        // otherwise reach views that have just been unbound.
        HttpClient.getInstance().cancelByTag(tag);
        adapter = null;
        super.onDestroyView();
    }

    private void loadSingerMusic(){
        // Set before the call so that a retry tap during the request does not send a second one.
        dataRequested = true;
        MusicApi.getInstance().loadSingerInfo(singerId,tag,false);
    }

    //========接受关注、取消关注的返回=====
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE eventAttentionIOE){
        String tagClass=eventAttentionIOE.getTagClass();
        if (tag.equals(tagClass)) {
            CustomToast.instance.showShort(getActivity(), eventAttentionIOE.getMsg());
            LoadingDialog.dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention eventAttention){
        // The toast and dialog dismissal depend on the match check with this tag and type "3". The
        // button update below runs for any type "3" follow event, so a follow made elsewhere with
        // that type also updates this button.
        if (eventAttention.isMatching(tag,"3")) {
            CustomToast.instance.showShort(getActivity(), "关注成功");
            LoadingDialog.dismissLoading();
        }
        if ("3".equals(eventAttention.getType())) {
            attentionStatus = "1";
            updateFollowState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE eventAttentionCancelIOE){
        String tagClass=eventAttentionCancelIOE.getTagClass();
        if (tag.equals(tagClass)) {
            // Only errors from this fragment's own cancel requests close the dialog and show the
            // message.
            LoadingDialog.dismissLoading();
            CustomToast.instance.showShort(getActivity(),eventAttentionCancelIOE.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel eventAttentionCancel){
        if (eventAttentionCancel.isMatching(tag,"3")) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showShort(getActivity(), "取关成功");
        }
        if ("3".equals(eventAttentionCancel.getType())) {
            attentionStatus = "2";
            updateFollowState();
        }
    }

    //========接受歌手信息的返回=====
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerIOE(EventSingerIOE eventSingerIOE){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSinger(EventSinger eventSinger){
        // This local shadows the field, which is why the comparison uses this.tag.
        String tag = eventSinger.getTag();
        if (!TextUtils.equals(this.tag,tag))
            return;
        Singer singer = eventSinger.getSinger();
        String formatDes = getString(R.string.format_attention_fans,
                singer.getAttent_num(),singer.getFans_num());

        // Locates both numbers inside the formatted sentence so that each one can be styled. The
        // fan count uses lastIndexOf: if both counts are "12", indexOf would style the first "12"
        // twice, while lastIndexOf picks the second one.
        int zuoPinStart = formatDes.indexOf(singer.getAttent_num());
        int zuoPinEnd = zuoPinStart + singer.getAttent_num().length();
        int fansStart = formatDes.lastIndexOf(singer.getFans_num());
        int fansEnd = fansStart + singer.getFans_num().length();
        SpannableStringBuilder spanText = new SpannableStringBuilder(formatDes);
        // The numbers are drawn 1.1 times the view's current size in pixels, rounded; for example
        // a 40 px text size gives 44 px.
        int textLength = (int) Math.round(tv_zuopin_hits.getTextSize() * 1.1);
        // Each number gets three spans (the size above, white and bold), all exclusive so that
        // text typed next to a number would not inherit them.
        spanText.setSpan(new AbsoluteSizeSpan(textLength),
                zuoPinStart,zuoPinEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(textLength),
                fansStart,fansEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.WHITE),
                zuoPinStart,zuoPinEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.WHITE),
                fansStart,fansEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD),
                zuoPinStart,zuoPinEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD),
                fansStart,fansEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_zuopin_hits.setText(spanText);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMusicInfo(EventMusicInfo eventMusicInfo) {
        // Being sticky, this also runs on registration with the last posted event, so a recreated
        // view shows the current singer at once. There is no tag check here, so any music-info
        // event updates this pane.
        attentionStatus = eventMusicInfo.getMusicInfo().getAttent_status();
        updateFollowState();
        showSingerInfo(eventMusicInfo.getMusicInfo());
        List<SingerMusic> list = eventMusicInfo.getList();
        musicList.clear();
        musicList.addAll(list);
        // Builds the adapter on the first call and then only notifies it, since musicList was
        // refilled in place.
        refreshMusicList();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMusicInfoIOE(EventMusicInfoIOE eventMusicInfoIOE) {
        // On failure the button shows the unfollowed state, the name and portrait are cleared from
        // an empty MusicInfo, and the load view switches to its failed state; clearing
        // dataRequested lets that view's retry send a new request.
        attentionStatus = "2";
        dataRequested = false;
        updateFollowState();
        showSingerInfo(new MusicInfo());
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailedTransparent(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onEventFirstPlay(EventFirstPlay eventFirstPlay) {
        BaseMusic baseMusic = eventFirstPlay.getBaseMusic();
        // When the playing track has the singer already loaded, only the loading view is hidden.
        // Otherwise, including the first call when singerId is null, the new singer is stored and
        // requested.
        if (singerId!=null&&singerId.equals(baseMusic.getSinger_id())){
            load_view.setVisibility(View.GONE);
        } else {
            singerId = baseMusic.getSinger_id();
            loadSingerMusic();
        }
    }

    private void refreshMusicList() {
        if (adapter == null) {
            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            rv_news.setLayoutManager(layoutManager);
            adapter = new PlayLeftAdapter(getActivity(),musicList);
            // The click listener is attached before the adapter is set on the list.
            setMusicItemListener();
            rv_news.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The loading overlay is hidden only once the songs are on screen.
        load_view.setVisibility(View.GONE);
    }

    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoadingTransparent(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retrying does nothing while a request is outstanding.
                if (!dataRequested) {
                    loadSingerMusic();
                }
            }
        });
    }

    private void updateFollowState() {
        // ViewBinder.isVipFlagOn decides both the selected state and the label, so the follow
        // toggle in onFollowClick reads the same test.
        if (ViewBinder.isVipFlagOn(attentionStatus)){
            tv_fans_follow.setSelected(true);
            tv_fans_follow.setText("已关注");
        } else {
            tv_fans_follow.setSelected(false);
            tv_fans_follow.setText("关注");
        }
    }

    @SuppressLint("StringFormatMatches")
    private void showSingerInfo(MusicInfo musicInfo) {
        tv_name.setText(musicInfo.getSinger_name());
        ViewBinder.loadImageFragment(this, iv_path, musicInfo.getSinger_path());
    }

    private void setMusicItemListener() {

        adapter.setOnItemClickListener(new PlayLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                SingerMusic singerMusic = musicList.get(position);
                BaseMusic music = (BaseMusic) singerMusic;
                // Tapping the track that is already playing does nothing. Otherwise the whole list
                // is posted as the new play list, starting at the tapped index.
                if (MusicPlayService.instance.isCurrent(music.getId())) {
                    return;
                }
                // The raw List cast lets the SingerMusic list be passed where EventSetPlayList's
                // generic type is expected.
                EventBus.getDefault().post(new EventSetPlayList<>((List) musicList, position));
            }
        });
    }

    private void bindListeners() {

        iv_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the singer page requires both a singerId and a playing track by that
                // same singer; otherwise a toast explains why nothing happens.
                if (singerId == null || "".equals(singerId)) {
                    CustomToast.instance.showShort(getActivity(),"还没有歌手哦");
                    return;
                }
                BaseMusic playingMusic = MusicPlayService.instance.getCurrentMusic();
                if (playingMusic == null || !TextUtils.equals(singerId,playingMusic.getSinger_id())) {
                    CustomToast.instance.showShort(getActivity(),"歌手信息还在获取中");
                    return;
                }

                // The play screen is closed first; the singer page is opened 200 ms later by the
                // delayed task rather than in the same step.
                EventBus.getDefault().post(new EventClosePlay());

                iv_path.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventInterFragmentShow(1));

                        SingerFragment singer = new SingerFragment();
                        Bundle bundle = new Bundle();
                        // The singer page receives the singer id, plus the fixed tag value
                        // "RecommendFragment".
                        bundle.putString("singer_id",singerId);
                        bundle.putString("tag", "RecommendFragment");
                        singer.setArguments(bundle);

                        EventBus.getDefault().post(new EventOpenMainSliding(null,singer));
                    }
                },200L);
            }
        });

        tv_fans_follow.setOnClickListener((v)->{onFollowClick(v);});
    }

    private void onFollowClick(View v) {
        // A missing or empty stored uid counts as logged out, and no follow request is sent.
        String uid = SpUtils.getStringDefault("uid","");
        if (uid == null || "".equals(uid)) {
            CustomToast.instance.showShort(getActivity(),"请登录后重试");
            return;
        }
        if (singerId == null) {
            CustomToast.instance.showShort(getActivity(),"还没有歌手哦");
            return;
        }
        // Toggles the follow state: an already-followed singer gets a cancel request, any other a
        // follow request. Both carry this tag and type "3", matching the handlers above.
        if (ViewBinder.isVipFlagOn(attentionStatus)) {
            MusicApi.getInstance().cancelAttention(singerId,0,tag,"3");
        } else {
            MusicApi.getInstance().addAttention(singerId,0,tag,"3");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While visible, this pane posts its list with flag 0, and posts null with flag 1 when
        // hidden. This can run before onCreateView, in which case rv_news is still null.
        if (isVisibleToUser){
            EventBus.getDefault().post(new EventUpPaneEnableSliding(rv_news, 0));
        } else {
            EventBus.getDefault().post(new EventUpPaneEnableSliding(null, 1));
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
