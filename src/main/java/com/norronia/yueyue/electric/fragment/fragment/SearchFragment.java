/*
 * Runs a search screen with a text box, a right-hand button that switches between cancel and
 * search, and a child area that shows either a hot-search fragment or a results fragment.
 * onCreateView binds the views, registers for bus events, builds the sliding-panel controller,
 * reads arguments, attaches listeners and shows the hot fragment, in that order. A search, typed
 * or picked from history, sets the searching flag, stores the keyword, rebuilds the results
 * fragment and, when typed, prepends the keyword to the saved history. Only a search-ok event
 * clears the flag. Album-open and album-hide events are turned into open and close events for the
 * right sliding panel.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.library.EventDailyInterAlbumFragmentShow;
import com.norronia.yueyue.electric.entity.event_bus.search.EventSearchHistoryClick;
import com.norronia.yueyue.electric.entity.event_bus.search.EventSearchOk;
import com.norronia.yueyue.electric.entity.event_bus.search.EventUpdateSearchHistory;
import com.norronia.yueyue.electric.entity.event_bus.search.sliding.EventCloseSearchSliding;
import com.norronia.yueyue.electric.entity.event_bus.search.sliding.EventOpenSearchSliding;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.album.AlbumFragment;
import com.norronia.yueyue.electric.fragment.fragment.search.SearchCommonFragment;
import com.norronia.yueyue.electric.fragment.fragment.search.SearchHotFragment;
import com.norronia.yueyue.electric.fragment.fragment.search.sliding.SearchSlidingController;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends BaseFragment {

    /**
     * Passed as the tag of album fragments opened from here, and matched in
     * onEventInterAlbumFragment2Hide.
     */
    String logTag=SearchFragment.class.getSimpleName();
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    @Bind(R.id.rl_title_view2)
    View rl_title_view2;
    @Bind(R.id.iv_search_back)
    ImageView iv_search_back;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    //不止是取消，其还是作为取消/搜索按键
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    //搜索框右侧滑动窗口控制器
    SearchSlidingController slidingController;
    //根视图
    View rootView;
    /**
     * The hot fragment is created once and then only hidden or shown; commonFragment is non-null
     * only while results are showing, and the listeners test it to tell which child is visible.
     */
    SearchHotFragment hotFragment;
    SearchCommonFragment commonFragment;
    //正在搜索
    boolean searching;
    //当前正在搜索的关键字
    String searchKeyword;
    /**
     * Read from the arguments, passed to each results fragment, and carried by the hide event
     * posted when leaving the screen.
     */
    String tag;

    //隐藏common，显示hot
    private void showHotFragment() {
        // The first call, from onCreateView, adds the hot fragment. Every later call in this class
        // comes from a path that first checks commonFragment is non-null; it removes the results
        // fragment and reveals the hot one.
        if(hotFragment==null) {
            FragmentTransaction fraTransaction = getChildFragmentManager().beginTransaction();
            hotFragment=new SearchHotFragment();
            fraTransaction.add(R.id.fm_search_container, hotFragment);
            fraTransaction.commit();
        }else{
            FragmentTransaction fraTransaction = getChildFragmentManager().beginTransaction();
            fraTransaction.remove(commonFragment);
            fraTransaction.show(hotFragment);
            fraTransaction.commit();
            commonFragment =null;
        }

    }
    //隐藏hot，显示common
    private void showCommonFragment() {
        // Hides hotFragment, so hotFragment must already exist; onCreateView shows it before any
        // search can run, because readArguments posts its search for later.
        if(commonFragment ==null) {
            FragmentTransaction fraTransaction = getChildFragmentManager().beginTransaction();

            commonFragment =new SearchCommonFragment();
            fraTransaction.add(R.id.fm_search_container, commonFragment);
            Bundle bundle=new Bundle();
            bundle.putString("search_content",searchKeyword);
            bundle.putString("tag",tag);
            commonFragment.setArguments(bundle);
            fraTransaction.hide(hotFragment);
            fraTransaction.show(commonFragment);
            fraTransaction.commit();

        } else {

            // The old results fragment is removed and a new one added instead of being reused, so
            // the new keyword reaches it through a fresh arguments bundle.
            FragmentTransaction fraTransaction = getChildFragmentManager().beginTransaction();

            fraTransaction.remove(commonFragment);
            commonFragment=new SearchCommonFragment();
            fraTransaction.add(R.id.fm_search_container, commonFragment);
            Bundle bundle=new Bundle();
            bundle.putString("search_content",searchKeyword);
            bundle.putString("tag",tag);
            commonFragment.setArguments(bundle);
            fraTransaction.hide(hotFragment);
            fraTransaction.show(commonFragment);
            fraTransaction.commit();
        }

    }


    /**
     * Expects arguments to be set. The keyword is read under SEARCH_TARGET, while the results
     * fragment receives it under search_content.
     */
    private void readArguments() {
        Bundle arguments=getArguments();
        tag=arguments.getString("tag");
        searchKeyword=arguments.getString("SEARCH_TARGET");
        // Opened from a search bar there is no keyword: the history stays and nothing is searched.
        if(TextUtils.isEmpty(searchKeyword)) return;
        // Posting delays the search until onCreateView has shown the hot fragment, which
        // showCommonFragment then hides.
        et_search.post(new Runnable() {
            @Override
            public void run() {
                onEventSearchHistoryClick(new EventSearchHistoryClick(searchKeyword));
            }
        });
    }

    private void showRightSliding(){
        View v =rootView.findViewById(R.id.fm_search_sliding_right);
        v.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        // While results are showing, back returns to the hot list. Otherwise the keyboard is
        // hidden and, 100 ms later, a hide event carrying tag is posted.
        iv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commonFragment!=null){
                    showHotFragment();
                    return ;
                }
                InputUtils.hideKeyboard(getActivity(),et_search);
                et_search.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
                    }
                },100);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //status:cancel!hide!
                if(!tv_cancel.isSelected()){
                    if(commonFragment!=null){
                        showHotFragment();
                        return ;
                    }
                    InputUtils.hideKeyboard(getActivity(),et_search);
                    et_search.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
                        }
                    },100);
                    return ;
                }
                //status:search!
                if(searching)return;
                //开始搜索
                searchKeyword=et_search.getText().toString().trim();
                //收起键盘
                InputUtils.hideKeyboard(getActivity(),et_search);
                et_search.clearFocus();
                //切换hot到common
                searching=true;
                // searching is set before the results fragment is shown and blocks both this
                // button and history clicks until onEventSearchOk clears it.
                showCommonFragment();

                //"保存搜索历史"
                List<String> searchHistory = MusicStore.getInstance().getSearchHistory();
                if (null == searchHistory) {
                    searchHistory = new ArrayList<>();
                }
                // Text made only of spaces still leaves the button in search mode, so the trimmed
                // keyword can be empty and is saved that way.
                searchHistory.add(0, searchKeyword);//末未排重
                // Example: with 20 stored entries, inserting at index 0 makes 21, and removing
                // index 20 drops the oldest, leaving 20. A single removal keeps the cap only while
                // the store holds at most 20 entries.
                if (searchHistory.size() > 20) {
                    searchHistory.remove(20);
                }
                MusicStore.getInstance().saveSearchHistory(searchHistory);
                // Tells subscribers that the saved history has changed.
                EventBus.getDefault().post(new EventUpdateSearchHistory());

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text puts the button in cancel mode, hides the clear icon, and leaves
                // results for the hot list if results are showing.
                if (s.length() == 0) {
                    tv_cancel.setSelected(false);
                    tv_cancel.setText("取消");
                    iv_clear.setVisibility(View.GONE);
                    if(commonFragment!=null){
                        showHotFragment();

                    }
                } else {
                    tv_cancel.setSelected(true);
                    tv_cancel.setText("搜索");
                    iv_clear.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key taps the button, so with empty text it cancels
                // instead. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tv_cancel.performClick();
                    return true;
                }
                return false;
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with length 0, which resets the
                // button and returns to the hot list.
                et_search.getText().clear();
                iv_clear.setVisibility(View.GONE);
            }
        });
    }

    private void requestSearchFocus(){
        if(!et_search.isFocused()) {
            et_search.requestFocus();
        }
        // Shows the keyboard whether or not focus was already in the box.
        InputUtils.showKeyboard(getActivity(), et_search);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A press outside the title bar while the box has focus hides the keyboard and drops
        // focus, and returns false without passing the event to super. Without focus, the event
        // goes to super as usual.
        if(e.getAction()== MotionEvent.ACTION_DOWN&&InputUtils.isTouchOutside(e,rl_title_view2)){
            if(et_search.hasFocus()){
                InputUtils.hideKeyboard(getActivity(), et_search);
                et_search.clearFocus();
                return false;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onBackPressed() {
        // Back counts as handled only when the sliding controller reports that it handled it.
        if (slidingController.onBackPressed()) {
            return true;
        }
        return false;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout root's own layout params are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_search,null,false);
        ButterKnife.bind(SearchFragment.this,rootView);
        // Paired with the unregister call in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBusHelper.register(this);
        slidingController = new SearchSlidingController(this, mySlidingPaneLayout);

        showRightSliding();
        readArguments();
        setListeners();
        showHotFragment();
        // After 320 ms the box takes focus and the keyboard opens, but only if no keyword has been
        // set by then.
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(searchKeyword)){
                    requestSearchFocus();
                }

            }
        },320);

        return rootView;
    }


    @Override
    public void onDestroyView() {

        // Views are unbound and subscriptions dropped before super.onDestroyView runs.
        ButterKnife.unbind(SearchFragment.this);
        EventBusHelper.unregister(this);
        if (slidingController != null) {
            slidingController.unregister();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDailyInterAlbumFragmentShow(EventDailyInterAlbumFragmentShow event) {
        final String albumId = event.getId();


        // Builds an album fragment for the event's id, tagged with logTag so that its own hide
        // events match the check in onEventInterAlbumFragment2Hide, then posts it in an
        // open-sliding event.
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString("album_id", albumId);
        args.putString("tag",logTag);
        albumFragment.setArguments(args);


        EventBus.getDefault().post(new EventOpenSearchSliding(albumFragment));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInterAlbumFragment2Hide(EventInterAlbumFragment2Hide event){
        String tag=event.getTag();
        // Only hide events tagged with logTag close the sliding panel; the hide events this
        // fragment posts on cancel carry tag instead, and are skipped unless the two strings are
        // equal.
        if(!logTag.equals(tag)) return;
        EventBus.getDefault().post(new EventCloseSearchSliding());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchHistoryClick(EventSearchHistoryClick event){
        String keyword=event.getSearchContent();
        // While a search is running the keyword is dropped and a toast is shown instead.
        if(searching){

            CustomToast.instance.showShort(getActivity(),"正在搜索");
        }else{
            searchKeyword=keyword;
            tv_cancel.setSelected(true);
            // Setting non-empty text fires onTextChanged, which switches the button to search mode
            // and shows the clear icon before the results fragment is built.
            et_search.setText(keyword);
            InputUtils.hideKeyboard(this.getActivity(),et_search);
            et_search.clearFocus();
            searching=true;
            showCommonFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchOk(EventSearchOk event){
        // The only place searching becomes false; until this event arrives, no new search can
        // start.
        searching=false;
    }
}
