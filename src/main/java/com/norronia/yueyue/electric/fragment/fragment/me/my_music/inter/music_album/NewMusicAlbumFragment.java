/*
 * Screen for creating a music album: the user fills four text fields, picks a cover image and an
 * entry in each of two horizontal lists, and the save button validates everything and sends the
 * upload. The first list is filled from a server request whose reply arrives as EventBus events,
 * and only events tagged with TAG are handled; the second list is built locally from a string
 * array. Cover picking runs through TakePhoto, which receives this fragment's lifecycle, activity
 * results and permission callbacks, and takeSuccess stores the path that the save handler later
 * encodes. Both adapters are built once per view and dropped in onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music.inter.music_album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.norronia.yueyue.electric.adapter.library.MixedMusicAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventAddMusicAlbum;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventAddMusicAlbumIOE;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyMusicAlbumAll;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.popup.SelectedPicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建新歌单
 */
public class NewMusicAlbumFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    View rootView;
    String TAG = NewMusicAlbumFragment.class.getSimpleName();

    @Bind(R.id.rv_category_cate)
    RecyclerView rv_category_cate;
    @Bind(R.id.rv_category_cate2)
    RecyclerView rv_category_cate2;
    @Bind(R.id.et_music_name)
    EditText et_music_name;
    @Bind(R.id.et_singer_name)
    EditText et_singer_name;
    @Bind(R.id.et_company)
    EditText et_company;
    @Bind(R.id.et_intro)
    EditText et_intro;
    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    @Bind(R.id.tv_selector_cover)
    TextView tv_selector_cover;
    @Bind(R.id.bt_save_upload)
    Button bt_save_upload;
    @Bind(R.id.load_view)
    LoadView load_view;

    MixedMusicAdapter categoryAdapter;
    List<LibraryCategoryAll> categories = new ArrayList<>();
    /**
     * Index into categories of the highlighted item; it starts at 0, so the first category is
     * preselected, and a tap on the same index does nothing.
     */
    int selectedCategoryPos;
    private TakePhoto takePhoto;
    private InvokeParam pendingInvokeParam;
    MixedMusicAdapter categoryAdapter2;
    /**
     * Same role for the second list, indexing into albums.
     */
    int selectedCategoryPos2;
    List<MyMusicAlbumAll> albums = new ArrayList<>();
    /**
     * Set when the category request is sent and cleared only by the failure handler; the retry
     * listener and setUserVisibleHint send a new request only while it is false.
     */
    boolean isRequesting;
    /**
     * Empty until takeSuccess stores a picked image path; the save handler refuses to upload while
     * it is empty.
     */
    private String coverPath = "";

    private void requestCategories() {
        isRequesting = true;
        MusicApi.getInstance().loadLibraryCategories(TAG, 1);
    }

    private void loadAlbums() {
        // Builds the second list from a string-array resource. Each entry's id is its index as
        // text; the third name gets id "2". The list is cleared in place before entries are added.
        albums.clear();
        String[] names = getResources().getStringArray(com.dianyinge.com.R.array.music_album_names);
        for (int i = 0; i < names.length; i++) {
            MyMusicAlbumAll albumAll = new MyMusicAlbumAll();
            albumAll.setId(i+"");
            albumAll.setName(names[i]);
            albums.add(albumAll);
        }
    }

    /**
     * Built once per view. Later calls just notify, because categories is refilled in place and the
     * adapter already holds that same list.
     */
    private void initCategoryAdapter() {
        if(categoryAdapter == null) {
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_category_cate.setLayoutManager(layoutManager);
            categoryAdapter = new MixedMusicAdapter<>(R.layout.item_category_cate);
            // The highlight is set from the stored field, so a rebuilt view shows the selection
            // kept from before.
            categoryAdapter.setHighlightPosition(selectedCategoryPos);
            categoryAdapter.setNewData(categories);
            bindCategoryClick();
            rv_category_cate.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void bindCategoryClick() {
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeat taps on the highlighted item skip the redraw; a new position moves the
                // highlight and redraws every row.
                if(selectedCategoryPos == position) return;
                selectedCategoryPos = position;
                categoryAdapter.setHighlightPosition(position);
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors initCategoryAdapter for the albums list, and is called only after categories arrive,
     * so the loading view stays up until then.
     */
    private void initCategoryAdapter2() {
        if(categoryAdapter2 == null) {
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_category_cate2.setLayoutManager(layoutManager);
            categoryAdapter2 = new MixedMusicAdapter<>(R.layout.item_category_cate);
            categoryAdapter2.setHighlightPosition(selectedCategoryPos2);
            categoryAdapter2.setNewData(albums);
            bindCategory2Click();
            rv_category_cate2.setAdapter(categoryAdapter2);
        } else {
            categoryAdapter2.notifyDataSetChanged();
        }
        // Hiding the loading view here, after both lists are set up, ends the loading state
        // started in initLoadView.
        load_view.setVisibility(View.GONE);
    }

    private void bindCategory2Click() {
        categoryAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(selectedCategoryPos2 == position) return;
                selectedCategoryPos2 = position;
                categoryAdapter2.setHighlightPosition(position);
                categoryAdapter2.notifyDataSetChanged();
            }
        });
    }

    private void bindClicks() {
        tv_selector_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePhoto is read as a field, not through getTakePhoto; it is already set
                // because onCreate calls getTakePhoto before the view and this listener exist.
                SelectedPicPopupWindow menuWindow = new SelectedPicPopupWindow(getActivity(), takePhoto);
                menuWindow.showAtLocation(v, Gravity.CENTER,0, 0);
            }
        });
        bt_save_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String musicName = et_music_name.getText().toString().trim();
                String singerName = et_singer_name.getText().toString().trim();
                String company = et_company.getText().toString().trim();
                String intro = et_intro.getText().toString().trim();

                // The checks run in a fixed order and stop at the first failure, so each toast
                // names one missing field; input of only spaces counts as empty after trim.
                if(TextUtils.isEmpty(musicName)) {
                    CustomToast.instance.showShort(getActivity(), "名称不能为空!");
                    return;
                }
                if(TextUtils.isEmpty(singerName)) {
                    CustomToast.instance.showShort(getActivity(), "歌手不能为空!");
                    return;
                }
                if(TextUtils.isEmpty(company)) {
                    CustomToast.instance.showShort(getActivity(), "公司不能为空!");
                    return;
                }
                if(TextUtils.isEmpty(intro)) {
                    CustomToast.instance.showShort(getActivity(), "简介不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(coverPath)) {
                    CustomToast.instance.showShort(getActivity(), "封面不能为空");
                    return;
                }

                // The image is sent as a data URI: this prefix followed by the Base64 text of the
                // file.
                String coverBaseBefore = "data:image/jpeg;base64,";
                String coverBase = ImageEncoder.encodeToBase64(coverPath, null, null);
                coverBase = coverBaseBefore + coverBase;

                // With no categories loaded, size is 0 and the default index 0 fails this check,
                // so the upload stops with a toast instead of calling get on an empty list.
                if (selectedCategoryPos >= categories.size()) {
                    CustomToast.instance.showShort(getActivity(), "分类不能为空");
                    return;
                }
                String categoryId = categories.get(selectedCategoryPos).getId();
                // The first list supplies an id and the second its display name, and both go to
                // addMusicAlbum; the loading dialog opened next is closed by the success or
                // failure event.
                String category = albums.get(selectedCategoryPos2).getName();

                LoadingDialog.show2(getActivity(), "正在创建..", 1);
                MusicApi.getInstance().addMusicAlbum(musicName, singerName, company, coverBase, category, intro, categoryId, TAG);
            }
        });
    }

    private void initLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Taps while a request is still out are skipped, so repeated taps send one
                // request.
                if(!isRequesting) {
                    requestCategories();
                }
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down is examined: outside both horizontal lists it posts
        // EventMainSlidingEnable(0) and returns false without passing the event on; inside either
        // list it posts EventMainSlidingEnable(1) and continues to the base class.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean touchOutside = InputUtils.isTouchOutside(ev, rv_category_cate)
                    && InputUtils.isTouchOutside(ev, rv_category_cate2);
            if(touchOutside) {
                EventBus.getDefault().post(new EventMainSlidingEnable(0));
                return false;
            } else {
                EventBus.getDefault().post(new EventMainSlidingEnable(1));
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public TakePhoto getTakePhoto() {
        // Created lazily and reused; wrapping TakePhotoImpl with TakePhotoInvocationHandler bound
        // to this fragment makes its calls consult invoke below for permissions.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // When the check answers WAIT, the parameter is kept so onRequestPermissionsResult can
        // hand it back once the user responds.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // Only the first image is used; an empty or missing list leaves the previous cover and
        // path unchanged.
        if (images != null && images.size() > 0) {
            coverPath = images.get(0).getOriginalPath();
            ViewBinder.loadImageFragment(this, iv_cover, coverPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to TakePhoto first so a picked image reaches takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Calling getTakePhoto here creates the instance before onCreateView, which the cover
        // click listener relies on.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_music_album, null, false);
        // Binding comes before the init calls, which use the bound views, and registering comes
        // before requestCategories so the subscriber is in place when the reply is posted.
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        initLoadView();
        bindClicks();
        // albums is filled before the request so it is ready when the category event builds the
        // second list.
        loadAlbums();
        requestCategories();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The adapters are nulled so the next onCreateView builds new ones on the new
        // RecyclerViews instead of only notifying the old ones; pending requests tagged TAG are
        // cancelled.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(TAG);
        categoryAdapter = null;
        categoryAdapter2 = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicAlbum(EventAddMusicAlbum e) {
        String tagClass = e.getTagClass();
        // Events whose tagClass is not TAG, the tag this fragment sends with its requests, are
        // ignored.
        if (!TAG.equals(tagClass)) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(), "创建成功");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicAlbumIOE(EventAddMusicAlbumIOE e) {
        String tagClass = e.getTagClass();
        if (!TAG.equals(tagClass)) {
            return;
        }
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(getActivity(), e.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCate(EventLibraryCate e) {
        String tagClass = e.getTagClass();
        if (!TAG.equals(tagClass)) {
            return;
        }
        // categories is refilled in place because the first adapter holds this same list object.
        categories.clear();
        categories.addAll(e.getCate());
        initCategoryAdapter();
        initCategoryAdapter2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE e) {
        String tagClass = e.getTagClass();
        if (!TAG.equals(tagClass)) {
            return;
        }
        // Clearing the flag lets the retry button and setUserVisibleHint send a new request.
        isRequesting = false;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes any call parked in invoke, using the user's answer.
        PermissionManager.handlePermissionsResult(getActivity(), type, pendingInvokeParam, this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // TakePhoto writes its own state into the same bundle before the base class saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // This hint can arrive before onCreateView, and with no view nothing is requested;
            // once visible, categories are fetched only if none are loaded and none are in flight.
            if(rootView == null) return;
            if(!isRequesting && categories.size() == 0) {
                requestCategories();
            }
        }
    }
}
