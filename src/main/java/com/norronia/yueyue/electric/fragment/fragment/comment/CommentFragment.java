/*
 * Shows the comment screen for one song, singer or album: a header with cover, names, play count
 * and a follow button, a pager holding the comment list, and an input row with an emoji panel.
 * onCreateView sets it up in a fixed order, binding views and registering for events first and
 * reading the arguments before anything that uses type, typeId or singerId. Requests go out
 * through MusicApi and their results come back as EventBus events, which the handlers match by
 * className, or by type and typeId, before acting. The keyboard listener, the emoji button and
 * dispatchTouchEvent share softKeyboardShown and the send button's visibility.
 */
package com.norronia.yueyue.electric.fragment.fragment.comment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddComment;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddCommentIOE;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventCommentBottomHide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.album_sliding.EventAlbumSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.singer.sliding.EventSingerSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerIOE;
import com.norronia.yueyue.electric.fragment.fragment.comment.inter.AllCommentFragment;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.emotion.AdjustSizeLinearLayout;
import com.norronia.yueyue.electric.widget.emotion.EmoteInputView;
import com.norronia.yueyue.electric.widget.emotion.EmoticonsEditText;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentFragment extends BaseFragment {

    @Bind(R.id.emote_input_view)
    EmoteInputView emote_input_view;
    @Bind(R.id.et_input)
    EmoticonsEditText et_input;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    @Bind(R.id.iv_expression)
    ImageView iv_expression;
    @Bind(R.id.iv_goto_play)
    ImageView iv_goto_play;
    @Bind(R.id.iv_path)
    ImageView iv_path;
    @Bind(R.id.ll_edit_container)
    LinearLayout ll_edit_container;
    @Bind(R.id.ll_input_root)
    AdjustSizeLinearLayout ll_input_root;
    @Bind(R.id.rg_singer)
    RadioGroup rg_singer;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.sll)
    ScrollableLayout sll;
    @Bind(R.id.tv_fans_follow)
    TextView tvFansFollow;
    @Bind(R.id.tv_music_name)
    TextView tv_music_name;
    @Bind(R.id.tv_play_amount)
    TextView tv_play_amount;
    @Bind(R.id.tv_send)
    TextView tv_send;
    @Bind(R.id.tv_singer_name)
    TextView tv_singer_name;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.vp_comment)
    NoScrollViewPager vp_comment;
    /**
     * Follow state of the singer. It is null until onEventSinger stores the reported value, then
     * set locally to "1" after a follow and "2" after an unfollow; ViewBinder.isVipFlagOn reads it
     * to choose both the button label and the API call.
     */
    private String attentStatus;
    /**
     * Simple class name, sent as the tag on MusicApi calls and compared against incoming events so
     * that only replies to this fragment's own requests are handled.
     */
    private String className;
    int commentCount;
    /**
     * Play count text; it stays "0" when no baseMusic argument is given or reading it fails.
     */
    String hits = "0";
    List<Fragment> fragments = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The play icon's background; it is null until bindMusicInfo runs, which is why the play and
     * pause handlers check it first.
     */
    AnimationDrawable playAnimation;
    int pageIndex;
    String path;
    String musicName;
    String singerName;
    String singerId;
    View rootView;
    /**
     * True while the soft keyboard is reported open; set by the keyboard listener and cleared
     * early by dispatchTouchEvent.
     */
    boolean softKeyboardShown = false;
    /**
     * Names the screen this page sits in. "AlbumFragment" and "SingerFragment" pick which close
     * and paging events are posted; any other value, null included, falls through to the
     * main-screen events.
     */
    String tag;
    /**
     * Item kind: "1", "2" or "3" select the titles in setTitle. Together with typeId it identifies
     * the item for adding comments and for matching EventAddComment.
     */
    String type;
    String typeId;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout_* attributes on the layout's root are not resolved
        // against container; the fragment manager attaches the returned view itself.
        this.rootView = inflater.inflate(R.layout.fragment_comment, null, false);
        ButterKnife.bind(this, this.rootView);
        // Registered before the singer request below, so its reply event can reach onEventSinger.
        EventBusHelper.register(this);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard while this page
        // is up; onDestroyView puts back 32, which is SOFT_INPUT_ADJUST_PAN.
        getActivity().getWindow().setSoftInputMode(16);
        this.className = CommentFragment.class.getSimpleName();
        this.sll.setCutDistance(0);
        // Must come before the calls that follow, which all read the fields filled here: singerId,
        // type, typeId, path, the names and hits.
        readArguments();
        // The reply comes back as an EventSinger tagged with className and sets the follow button
        // state.
        MusicApi.getInstance().loadSingerInfo(this.singerId, this.className, false);
        setTitle();
        bindMusicInfo();
        bindListeners();
        bindEmoteView();
        initPages();
        this.iv_back_local.postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new EventCommentBottomHide());
            }
        }, 200);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes onCreateView: the bound fields go null, event callbacks stop, and the window
        // returns to adjust-pan mode.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        getActivity().getWindow().setSoftInputMode(32);
        if (this.playAnimation != null && this.playAnimation.isRunning()) {
            this.playAnimation.stop();
        }
        super.onDestroyView();
    }

    /**
     * Content is trimmed first, so whitespace-only text counts as empty and shows the empty toast,
     * even though the send button was highlighted for it. An empty stored uid shows the login
     * toast. Otherwise the request is sent, and the text is cleared only when an EventAddComment
     * for this type and typeId comes back.
     */
    private void sendComment() {
        String content = this.et_input.getText().toString().trim();
        if ("".equals(content)) {
            CustomToast.instance.showWithDuration(getActivity(), "内容不能为空", 0);
        } else if ("".equals(SpUtils.getStringDefault("uid", ""))) {
            CustomToast.instance.showWithDuration(getActivity(), "请登录后重试", 0);
        } else {
            MusicApi.getInstance().addComment(this.type, this.typeId, content);
        }
    }

    /**
     * Builds a pager with a single AllCommentFragment, which receives type and type_id under the
     * same keys this fragment was given them.
     */
    private void initPages() {
        Fragment allCommentFragment = new AllCommentFragment();
        Bundle allCommentBundle = new Bundle();
        allCommentBundle.putString("type", this.type);
        allCommentBundle.putString("type_id", this.typeId);
        allCommentFragment.setArguments(allCommentBundle);
        this.fragments.add(allCommentFragment);
        this.vp_comment.setAdapter(new FragmentIdPagerAdapter(getChildFragmentManager(), this.fragments, null));
        // With only this page in the list, size() - 1 is 0 for both calls. ViewPager raises an
        // offscreen limit below 1 to 1, and item 0 is the page just added.
        this.vp_comment.setOffscreenPageLimit(this.fragments.size() - 1);
        this.vp_comment.setCurrentItem(this.fragments.size() - 1);
    }

    /**
     * getArguments() must be non-null here. A missing string key leaves its field null. When the
     * baseMusic entry is absent, hits keeps "0". When the stored value is not a BaseMusic, the
     * cast throws inside the try and hits also keeps "0".
     */
    private void readArguments() {
        this.tag = getArguments().getString("tag");
        this.type = getArguments().getString("type");
        this.typeId = getArguments().getString("type_id");
        this.path = getArguments().getString("path");
        this.musicName = getArguments().getString("name");
        this.singerName = getArguments().getString("singer");
        this.singerId = getArguments().getString("singer_id");
        try {
            BaseMusic baseMusic = (BaseMusic) getArguments().getSerializable("baseMusic");
            if (baseMusic != null) {
                this.hits = baseMusic.getHits();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postHideSend() {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                CommentFragment.this.hideSendView();
            }
        }, 50);
    }

    private void hideSendView() {
        this.et_input.clearFocus();
        this.tv_send.setVisibility(View.GONE);
    }

    // The play button closes this page the same way the back button does.
    private void performBackClick(View v) {
        this.iv_back_local.performClick();
    }

    /**
     * Needs a logged-in uid; without one it shows the login toast. With a uid, attentStatus
     * decides the call: followed means cancelAttention, otherwise addAttention. Both pass
     * className and "3", the same pair the attention handlers match on.
     */
    private void onFollowClick(View view) {
        String u_id = SpUtils.getStringDefault("uid", "");
        if (u_id == null || "".equals(u_id)) {
            CustomToast.instance.showMessage("请登录后重试");
        } else if (ViewBinder.isVipFlagOn(this.attentStatus)) {
            MusicApi.getInstance().cancelAttention(this.singerId, 0, this.className, "3");
        } else {
            MusicApi.getInstance().addAttention(this.singerId, 0, this.className, "3");
        }
    }

    private void focusInput() {
        this.et_input.requestFocus();
    }

    /**
     * Glide is tied to this fragment, so the cover load ends with it. The cast needs
     * iv_goto_play's background to be an AnimationDrawable, or it throws. The animation starts
     * only if music is already playing, and later play and pause events keep it in step.
     */
    private void bindMusicInfo() {
        Glide.with(this).applyDefaultRequestOptions(ImageOptions.getCornerOptions4()).load(this.path).into(this.iv_path);
        this.tv_music_name.setText(this.musicName);
        this.tv_singer_name.setText(this.singerName);
        this.tv_play_amount.setText(getString(R.string.format_play_amount, this.hits));
        this.playAnimation = (AnimationDrawable) this.iv_goto_play.getBackground();
        if (MusicPlayService.instance.isPlaying()) {
            this.playAnimation.start();
        }
        this.iv_goto_play.setVisibility(View.VISIBLE);
        this.tvFansFollow.setVisibility(View.VISIBLE);
    }

    private void bindEmoteView() {
        this.emote_input_view.setEditText(this.et_input);
    }

    private void bindListeners() {
        this.iv_back_local.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "AlbumFragment" and "SingerFragment" close this page through
                // EventInterAlbumFragment2Hide, which carries the tag; every other tag, null
                // included, posts EventCloseMainSliding. Putting the literal first keeps a null
                // tag from throwing.
                if ("AlbumFragment".equals(CommentFragment.this.tag) || "SingerFragment".equals(CommentFragment.this.tag)) {
                    EventBus.getDefault().post(new EventInterAlbumFragment2Hide(CommentFragment.this.tag));
                } else {
                    EventBus.getDefault().post(new EventCloseMainSliding());
                }
            }
        });
        this.iv_goto_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentFragment.this.performBackClick(v);
            }
        });
        this.vp_comment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only indexes 0 and 1 are handled. Each checks the radio button at the same position
            // and posts the page index in an event whose class follows the tag: singer, album or,
            // for any other tag, main.
            public void onPageSelected(int id) {
                CommentFragment.this.vp_comment.setAnimation(true);
                if (id == 0) {
                    CommentFragment.this.pageIndex = 0;
                    ((RadioButton) CommentFragment.this.rg_singer.getChildAt(0)).setChecked(true);
                    if (!"SingerFragment".equals(CommentFragment.this.tag)) {
                        if ("AlbumFragment".equals(CommentFragment.this.tag)) {
                            EventBus.getDefault().post(new EventAlbumSlidingEnable(0));
                        } else {
                            EventBus.getDefault().post(new EventMainSlidingEnable(0));
                        }
                    } else {
                        EventBus.getDefault().post(new EventSingerSlidingEnable(0));
                    }
                } else if (id == 1) {
                    CommentFragment.this.pageIndex = 1;
                    ((RadioButton) CommentFragment.this.rg_singer.getChildAt(1)).setChecked(true);
                    if (!"SingerFragment".equals(CommentFragment.this.tag)) {
                        if ("AlbumFragment".equals(CommentFragment.this.tag)) {
                            EventBus.getDefault().post(new EventAlbumSlidingEnable(1));
                        } else {
                            EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        }
                    } else {
                        EventBus.getDefault().post(new EventSingerSlidingEnable(1));
                    }
                }
            }

            public void onPageScrolled(int id, float id2, int id3) {
            }

            public void onPageScrollStateChanged(int id) {
            }
        });
        this.ll_input_root.setSoftKeyBoardListener(new AdjustSizeLinearLayout.SoftKeyBoardListener() {
            // softKeyboardShown is set here for dispatchTouchEvent, which uses it to decide
            // whether a tap outside should close the input.
            public void onKeyBoardShown(int keyboardHeight) {
                CommentFragment.this.softKeyboardShown = true;
                // The send button is shown and focus requested only when it was hidden, not on
                // every keyboard resize.
                if (CommentFragment.this.tv_send.getVisibility() == View.GONE) {
                    CommentFragment.this.showSendButton();
                }
            }

            public void onKeyBoardHidden(int keyboardHeight) {
                CommentFragment.this.softKeyboardShown = false;
                // The send button is hidden only when the emoji panel is closed and the send button
                // is showing.
                if (CommentFragment.this.emote_input_view.getVisibility() == View.GONE && CommentFragment.this.tv_send.getVisibility() == View.VISIBLE) {
                    CommentFragment.this.postHideSend();
                }
            }
        });
        this.tv_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentFragment.this.sendComment();
            }
        });
        // Toggles the emoji panel. Closing it also schedules hiding the send button. Opening it
        // shows the send button and focuses the field right away, but shows the panel only 100 ms
        // later. In both cases the soft keyboard is asked to hide.
        this.iv_expression.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommentFragment.this.emote_input_view.isShown()) {
                    CommentFragment.this.emote_input_view.setVisibility(View.GONE);
                    CommentFragment.this.postHideSend();
                } else {
                    CommentFragment.this.emote_input_view.postDelayed(new Runnable() {
                        public void run() {
                            CommentFragment.this.emote_input_view.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    CommentFragment.this.showSendButton();
                }
                InputUtils.hideKeyboard(CommentFragment.this.getActivity(), CommentFragment.this.et_input);
            }
        });
        this.et_input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentFragment.this.emote_input_view.setVisibility(View.GONE);
            }
        });
        this.et_input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Uses the raw, untrimmed length. Typing "a" gives length 1, which shows the clear
            // icon and a filled send button with white text (-1 is opaque white). Deleting it
            // gives 0, which restores the white background and normal text color. A lone space
            // also counts as non-empty here.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    CommentFragment.this.iv_clear.setVisibility(View.VISIBLE);
                    CommentFragment.this.tv_send.setBackgroundColor(CommentFragment.this.getResources().getColor(R.color.win_victor_progress_start));
                    CommentFragment.this.tv_send.setTextColor(-1);
                    return;
                }
                CommentFragment.this.iv_clear.setVisibility(View.GONE);
                CommentFragment.this.tv_send.setBackgroundColor(-1);
                CommentFragment.this.tv_send.setTextColor(CommentFragment.this.getResources().getColor(R.color.normal));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.iv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which already hides the
                // clear icon and resets the send colors; the next line hides the icon once more.
                CommentFragment.this.et_input.getText().clear();
                CommentFragment.this.iv_clear.setVisibility(View.GONE);
            }
        });
        this.tvFansFollow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentFragment.this.onFollowClick(v);
            }
        });
    }

    /**
     * A type other than "1", "2" or "3" leaves the title view visible with whatever text the
     * layout gives it.
     */
    private void setTitle() {
        this.tv_title_view_name.setVisibility(View.VISIBLE);
        if ("1".equals(this.type)) {
            this.tv_title_view_name.setText("单曲评论");
        } else if ("3".equals(this.type)) {
            this.tv_title_view_name.setText("歌手评论");
        } else if ("2".equals(this.type)) {
            this.tv_title_view_name.setText("专辑评论");
        }
    }

    private void showSendButton() {
        this.tv_send.setVisibility(View.VISIBLE);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                CommentFragment.this.focusInput();
            }
        }, 50);
    }

    private void refreshFollowButton() {
        if (ViewBinder.isVipFlagOn(this.attentStatus)) {
            this.tvFansFollow.setSelected(true);
            this.tvFansFollow.setText("已关注");
        } else {
            this.tvFansFollow.setSelected(false);
            this.tvFansFollow.setText("关注");
        }
    }

    /**
     * Delivered on the main thread; the null and running checks make repeated pause events
     * harmless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPause(EventPause event) {
        if (this.playAnimation != null && this.playAnimation.isRunning()) {
            this.playAnimation.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(EventPlay event) {
        if (this.playAnimation != null && !this.playAnimation.isRunning()) {
            this.playAnimation.start();
        }
    }

    /**
     * Acts only when the event's type and id equal this page's, so a comment added on another item
     * leaves this input alone. On a match the text, focus, keyboard and emoji panel are all reset,
     * and commentCount goes up by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCommentSuccess(EventAddComment event) {
        if (this.type.equals(event.getType()) && this.typeId.equals(event.getType_id())) {
            this.et_input.getText().clear();
            this.et_input.clearFocus();
            InputUtils.hideKeyboard(getActivity(), this.et_input);
            this.emote_input_view.setVisibility(View.GONE);
            CustomToast.instance.showWithDuration(getActivity(), "评论成功", 0);
            this.commentCount++;
        }
    }

    /**
     * Not filtered by type or tag, so any failed comment post shows this toast while the page is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCommentFail(EventAddCommentIOE event) {
        CustomToast.instance.showWithDuration(getActivity(), "评论失败", 0);
    }

    /**
     * Only the reply tagged with className, from the request in onCreateView, updates the follow
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSinger(EventSinger event) {
        if (TextUtils.equals(this.className, event.getTag())) {
            this.attentStatus = event.getSinger().getAttent_status();
            refreshFollowButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerIOE(EventSingerIOE event) {
        if (this.className.equals(event.getMsg())) {
            CustomToast.instance.showMessage(event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetContainer(EventSetContainer event) {
        if (event.getStatus() == 5) {
            this.sll.getHelper().setCurrentScrollableContainer(event.getView());
        }
    }

    /**
     * Matches on className and "3", the values onFollowClick sends. It stores "1" locally instead
     * of reloading the singer info, then redraws the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttention(EventAttention event) {
        if (event.isMatching(this.className, "3")) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showMessage("关注成功");
            this.attentStatus = "1";
            refreshFollowButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancel(EventAttentionCancel event) {
        if (event.isMatching(this.className, "3")) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showMessage("取关成功");
            this.attentStatus = "2";
            refreshFollowButton();
        }
    }

    /**
     * Error replies match on getTagClass only; they close the loading dialog and show the event's
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionIOE(EventAttentionIOE event) {
        if (this.className.equals(event.getTagClass())) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showMessage(event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionCancelIOE(EventAttentionCancelIOE event) {
        if (this.className.equals(event.getTagClass())) {
            LoadingDialog.dismissLoading();
            CustomToast.instance.showMessage(event.getMsg());
        }
    }

    // A touch outside the input area closes the emoji panel and the soft keyboard.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN outside the input row, and only while the emoji panel or
        // keyboard is open. Returning true consumes the touch, so it does not also reach the view
        // under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && InputUtils.isTouchOutside(ev, this.ll_input_root)
                && (this.emote_input_view.getVisibility() == View.VISIBLE || this.softKeyboardShown)) {
            this.et_input.clearFocus();
            this.emote_input_view.setVisibility(View.GONE);
            // Cleared here at once, so a second tap before the keyboard listener reports the
            // keyboard hidden passes through instead of being consumed again.
            this.softKeyboardShown = false;
            postHideSend();
            InputUtils.hideKeyboard(getActivity(), this.ll_input_root);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
