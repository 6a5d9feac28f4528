/*
 * Shows the pictures of one album as a grid of groups, loaded page by page, with a selection mode
 * for batch downloading. onCreateView binds the views, subscribes to the event bus, reads the
 * album arguments and sends the first request. Results and errors come back as main-thread bus
 * events that fill the shared list, advance the page cursor and clear the loading flag. The title
 * bar swaps between a normal bar and a selection bar. Selection state lives on the picture items
 * inside list, so counting, select-all, clearing and downloading all walk the same nested group
 * and child structure.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.image.ImageActivity;
import com.norronia.yueyue.electric.adapter.picture.PictureAlbumDetailsAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbumDetails;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbumDetailsIOE;
import com.norronia.yueyue.electric.entity.event_bus.picture.edit.EventUpdateSelected;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbumDetails;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.utils.download.PicDownloadManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

import permison.PermissionUtil;
import permison.callback.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Popular picture hot details fragment.
 */
public class PopularPictureHotDetailsFragment extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.tv_title_view_right)
    TextView tv_title_view_right;

    @Bind(R.id.rl_title_view2)
    RelativeLayout rl_title_view2;
    @Bind(R.id.tv_title_view_left2)
    TextView tv_title_view_left2;
    @Bind(R.id.tv_title_view_name2)
    TextView tv_title_view_name2;
    @Bind(R.id.tv_title_view_right2)
    TextView tv_title_view_right2;

    @Bind(R.id.recycler_view_picture)
    RecyclerView rv_picture;
    @Bind(R.id.load_view)
    LoadView load_view;

    @Bind(R.id.ll_download)
    LinearLayout ll_download;

    /**
     * Stays null until the first result reaches updateAdapter. The batch-download button that
     * calls setCheckable on it stays hidden until that same moment.
     */
    PictureAlbumDetailsAdapter adapter;

    View rootView;

    /**
     * Serves as the request tag for MusicApi calls and as the tag onDestroyView cancels, so both
     * must stay the same value.
     */
    String simpleName = PopularPictureHotDetailsFragment.class.getSimpleName();

    /**
     * Page value sent with the next request; each result event replaces it with the value the
     * response carries, and lastP keeps the one before. Both start at "1", so load-more is blocked
     * until a response brings a different value. If the next response returns, say, "2", then
     * lastP becomes "1" and loading more is allowed. Once a response repeats the previous value, p
     * equals lastP and no further pages are requested.
     */
    String p = "1";
    String lastP = "1";

    /**
     * Set by loadAlbums and cleared by both result handlers. It keeps load-more and retry from
     * starting a second request while one is pending.
     */
    boolean loading;

    String cate_name;
    String album_id;
    String tag;

    /**
     * Groups of pictures, each holding its pictures in getList(). The adapter is built on this
     * same instance, so changes here only need notifyDataSetChanged.
     */
    List<PicAlbumDetails> list = new ArrayList<>();

    BottomView bottomView;

    /**
     * True while the selection bar and download bar are shown and the adapter displays checkboxes.
     */
    boolean b_is_select_mode;

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.fragment_popular_picture_hot_details, null, false);
        ButterKnife.bind(this, rootView);

        // Subscribing before loadAlbums means the handlers are already registered when the result
        // event for the first request is posted.
        EventBusHelper.register(this);

        // Must come first: setupTitle reads cate_name and loadAlbums sends album_id.
        readArguments();
        setupTitle();
        initLoadView();
        initViews();
        // The first load passes true. The result handler clears list when the event's isWait()
        // flag is set.
        loadAlbums(true);
        setupListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The bound fields are nulled here. Unregistering and cancelling tagged requests right
        // after stops late results from reaching the released views.
        ButterKnife.unbind(this);

        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(simpleName);

        super.onDestroyView();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    }

    /**
     * Requests the next page only when nothing is pending and the page cursor has moved (p differs
     * from lastP). It always returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (!loading) {
            if (!p.equals(lastP)) {
                bottomView.showLoadMore();
                loadAlbums(false);
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, leaving it to the caller.
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Bus
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureAlbumDetails(EventPictureAlbumDetails event) {
        loading = false;

        List<PicAlbumDetails> mList = event.getList();

        // Shifts the cursor before p is overwritten. This pair is what
        // onBGARefreshLayoutBeginLoadingMore compares.
        lastP = p;
        p = event.getP();

        boolean b_force = event.isWait();

        // A forced result replaces the list contents instead of appending a further page to them.
        if (b_force) {
            list.clear();
        }

        list.addAll(mList);

        updateAdapter(b_force);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureAlbumDetailsIOE(EventPictureAlbumDetailsIOE event) {
        String msg = event.getMsg();

        loading = false;

        // The no-data message empties the list and runs a forced update, which also hides
        // load_view. Any other error is handled below.
        if ("没有数据".equals(msg)) {
            list.clear();

            updateAdapter(true);
        } else {
            // With nothing on screen, the full-screen failure view with retry is shown. Otherwise
            // a toast is shown and the pictures already loaded stay visible.
            if (list.size() == 0) {
                load_view.setVisibility(View.VISIBLE);
                load_view.setLoadFailed(getActivity());
            } else {
                CustomToast.instance.showShort(getActivity(), "加载失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateSelected(EventUpdateSelected event) {
        // Only status 0 triggers a recount; other statuses leave the title unchanged.
        if (event.getStatus() == 0) {
            // Update count
            int count = 0;

            // Counts selected pictures across all groups. For example, groups with 3 and 1
            // selected pictures give the title "已选(4)张".
            for (int i = 0; i < list.size(); i++) {
                List<PicAlbumDetails.PicAlbumDetailsArr> arr = list.get(i).getList();

                for (int j = 0; j < arr.size(); j++) {
                    if (arr.get(j).isSelected()) {
                        count++;
                    }
                }
            }

            tv_title_view_name2.setText("已选(" + count + ")张");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    private void downloadSelected() {
        List<PicAlbumDetails.PicAlbumDetailsArr> listSelected = new ArrayList<>();

        for (int groupPosition = 0; groupPosition < list.size(); groupPosition++) {
            List<PicAlbumDetails.PicAlbumDetailsArr> arr = list.get(groupPosition).getList();

            for (int childPosition = 0; childPosition < arr.size(); childPosition++) {
                final PicAlbumDetails.PicAlbumDetailsArr path = arr.get(childPosition);

                if (path.isSelected()) {
                    listSelected.add(path);
                }
            }
        }

        // An empty selection only shows a toast and queues nothing.
        if (listSelected.size() == 0) {
            CustomToast.instance.showShort(getActivity(), "请至少选择一张");
        } else {
            // i_old starts at the number selected and loses one for each file already on disk. It
            // ends as the number actually queued.
            int i_old = listSelected.size();

            // Skip pictures that were already downloaded
            final String uid = SpUtils.getStringDefault("uid", "");

            for (int i = 0; i < listSelected.size(); i++) {
                String urlPic = listSelected.get(i).getPath();
                // The file name is the part of the URL after the last "/". It is checked inside
                // the download folder for the current uid.
                String fileName = urlPic.substring(urlPic.lastIndexOf("/") + 1);
                File file = new File(CacheFiles.getDownloadPicDir(uid), fileName);

                if (file.exists()) {
                    i_old--;
                } else {
                    PicDownloadManager.getInstance().addDownload(urlPic);
                }
            }

            // i_count is how many were skipped as already downloaded. For example, with 5 selected
            // and 2 found on disk, i_old is 3 and i_count is 2, so 3 are queued and the toast
            // reports 2. If all 5 exist, i_count equals 5 and the all-downloaded toast shows. If
            // none exist, i_count is 0 and no toast shows.
            int i_count = listSelected.size() - i_old;

            if (i_count == listSelected.size()) {
                CustomToast.instance.showShort(getActivity(), "已全部下载过");
            } else if (i_count != 0) {
                CustomToast.instance.showShort(getActivity(), "已去除下载过的" + i_count + "张");
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Server
    ///////////////////////////////////////////////////////////////////////////

    private void loadAlbums(boolean b_force) {
        // Set before the call so load-more and retry see a pending request at once.
        loading = true;

        MusicApi.getInstance().loadPictureAlbumDetails(p, album_id, simpleName, b_force);
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    private void readArguments() {
        cate_name = getArguments().getString("cate_name");
        album_id = getArguments().getString("id");
        tag = getArguments().getString("tag");
    }

    /**
     * The first call builds the adapter, grid and click handling. Later calls only refresh. Every
     * call hides load_view and reveals the batch-download button, which is why that button cannot
     * be tapped before the adapter exists.
     */
    private void updateAdapter(boolean b_force) {
        if (adapter == null) {
            adapter = new PictureAlbumDetailsAdapter(getActivity(), list);

            initAdapter();

            // Two columns. Items of view type 3 take one span, so they sit two to a row. Every
            // other type takes the full span count and fills its row.
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = adapter.getItemViewType(position);

                    AppLog.logDebug("itemViewType=" + itemType);

                    return itemType == 3 ? 1 : layoutManager.getSpanCount();
                }
            });

            rv_picture.setLayoutManager(layoutManager);

            // The click listener is attached before setAdapter, so it is in place before the list
            // is first shown.
            setupItemClick();

            rv_picture.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        load_view.setVisibility(View.GONE);
        tv_title_view_right.setVisibility(View.VISIBLE);
    }

    private void setupItemClick() {
        // A tap opens ImageActivity with every picture URL of the tapped group and the tapped
        // child's index as the starting position.
        adapter.setOnChildClickListener(new PictureAlbumDetailsAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                ArrayList<String> listPicUrl = new ArrayList<>();

                List<PicAlbumDetails.PicAlbumDetailsArr> arr = list.get(groupPosition).getList();

                for (int i = 0; i < arr.size(); i++) {
                    listPicUrl.add(arr.get(i).getPath());
                }

                Intent intent = new Intent(getActivity(), ImageActivity.class);
                intent.putExtra("list", listPicUrl);
                intent.putExtra("position", childPosition);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
            }
        });
    }

    private void setupListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the fragment's tag from its arguments so the receiver can tell which
                // fragment asked to be hidden.
                EventBus.getDefault().post(
                        new EventInterAlbumFragment2Hide(tag));
            }
        });

        tv_title_view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters selection mode: the normal bar gives way to the selection bar plus the
                // download bar, and the adapter redraws with checkboxes.
                b_is_select_mode = true;

                rl_title_view.setVisibility(View.GONE);
                rl_title_view2.setVisibility(View.VISIBLE);
                ll_download.setVisibility(View.VISIBLE);

                adapter.setCheckable(b_is_select_mode);
                adapter.notifyDataSetChanged();
            }
        });

        tv_title_view_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_title_view.setVisibility(View.VISIBLE);
                rl_title_view2.setVisibility(View.GONE);
                ll_download.setVisibility(View.GONE);

                // Update list
                for (int groupPosition = 0; groupPosition < list.size(); groupPosition++) {
                    List<PicAlbumDetails.PicAlbumDetailsArr> arr = list.get(groupPosition).getList();

                    for (int childPosition = 0; childPosition < arr.size(); childPosition++) {
                        arr.get(childPosition).setSelected(false);
                    }
                }

                b_is_select_mode = false;

                adapter.setCheckable(b_is_select_mode);
                adapter.notifyDataSetChanged();

                tv_title_view_name2.setText("已选(0)张");
            }
        });

        tv_title_view_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 0;

                // Update list
                for (int groupPosition = 0; groupPosition < list.size(); groupPosition++) {
                    List<PicAlbumDetails.PicAlbumDetailsArr> arr = list.get(groupPosition).getList();
                    count += arr.size();

                    for (int childPosition = 0; childPosition < arr.size(); childPosition++) {
                        arr.get(childPosition).setSelected(true);
                    }

                }

                tv_title_view_name2.setText("已选(" + count + ")张");

                adapter.notifyDataSetChanged();
            }
        });

        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored uid sends the user to login. Otherwise storage write permission
                // is requested and downloadSelected runs only once it is granted.
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showShort(getActivity(), "请先登录");
                    LoginNavigator.startLoginActivity();
                } else {
                    PermissionUtil.requestPermission(getActivity(), new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Download
                                    downloadSelected();
                                }

                                @Override
                                public void onDenied() {
                                    CustomToast.instance.showMessage("请打开储存权限");
                                }

                            },
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * load_view starts visible in its loading state. Retry reloads with false, and does so only
     * when no request is pending.
     */
    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    loadAlbums(false);
                }
            }
        });
    }

    private void initAdapter() {
    }

    private void initViews() {
    }

    /**
     * The batch-download button stays hidden until updateAdapter shows it after the first result.
     */
    private void setupTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText(cate_name);

        tv_title_view_right.setVisibility(View.GONE);
        tv_title_view_right.setText("批量下载");
    }
}
