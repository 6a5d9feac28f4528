/*
 * Presents a form for uploading a local music file with a title, price, cover image, song-list box
 * and library category, and hands a validated form to MusicApi.uploadMusic. On view creation it
 * binds views, registers for EventBus events and requests library categories under this fragment's
 * tag. The matching success or failure event then either fills the label view or shows a retry
 * screen. The file path, box, category and cover each arrive by their own route (an event, a popup
 * callback, a label click and the TakePhoto result) and wait in fields until the save button reads
 * them. TakePhoto lifecycle and permission callbacks are forwarded so that picking a cover can
 * pass through permission prompts and state saves.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.norronia.yueyue.electric.activity.ScanLocalActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.local_music.EventSelectedLocalMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusicIOE;
import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.LabelsView;
import com.norronia.yueyue.electric.widget.image.PhotoPreviewDialog;
import com.norronia.yueyue.electric.widget.image.PhotoSelectedView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.popup.SelectedPicPopupWindow;
import com.norronia.yueyue.electric.widget.popup.ShowSelectedBoxPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadMusicFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {

    View rootView;
    /**
     * Sent with the category request and compared with each category event's tag class, so replies
     * meant for other screens are ignored. It also names the HTTP calls cancelled in
     * onDestroyView.
     */
    String tag = UploadMusicFragment.class.getSimpleName();

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.et_music_name)
    EditText et_music_name;
    @Bind(R.id.tv_song_list)
    TextView tv_song_list;
    @Bind(R.id.tv_file_path)
    TextView tv_file_path;
    @Bind(R.id.et_intro)
    EditText et_intro;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.iv_cover)
    PhotoSelectedView iv_cover;
    @Bind(R.id.labels_view)
    LabelsView labels_view;
    @Bind(R.id.bt_save_upload)
    TextView bt_save_upload;
    @Bind(R.id.load_view)
    LoadView load_view;

    /**
     * Permission-gated TakePhoto call stored by invoke while a permission prompt is open, and
     * handed back in onRequestPermissionsResult so the call can continue.
     */
    private InvokeParam pendingInvokeParam;
    /**
     * Created lazily by getTakePhoto. onCreate creates it, so the cover popup opened from
     * onPhotoClick can use the field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Category last clicked in the label view. It stays null until a click, and while it is null
     * the save step refuses to upload.
     */
    private LibraryCategoryAll selectedCategory;

    /**
     * Id string delivered by the song-list popup for the chosen box. It stays null if no box is
     * picked and is passed unchanged to uploadMusic.
     */
    private String selectedBoxId ;

    /**
     * True from the moment a category request starts until its failure event arrives. The retry
     * listener only re-requests while it is false, so repeated retry taps don't stack requests.
     */
    boolean isRequesting;

    private void requestLibraryCategories(){
        isRequesting = true;
        MusicApi.getInstance().loadLibraryCategories(tag, 1);
    }

    private void setSelectedCategory(TextView textView, LibraryCategoryAll category, int position) {

        selectedCategory = category;
    }

    /**
     * Rebuilds the labels from categories after each successful load, showing each category's name
     * and routing clicks to setSelectedCategory.
     */
    private void initLabels() {
        labels_view.setLabels(categories, new LabelsView.LabelTextProvider<LibraryCategoryAll>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LibraryCategoryAll category) {
                return category.getName();
            }
        });
        labels_view.setOnLabelClickListener(new LabelsView.OnLabelClickListener<LibraryCategoryAll>() {
            @Override
            public void onLabelClick(TextView label, LibraryCategoryAll data, int position) {
                setSelectedCategory(label, data, position);
            }
        });
    }

    /**
     * Filled only by onEventLibraryCate, which clears it first, so a repeated load replaces the
     * list instead of appending to it.
     */
    List<LibraryCategoryAll> categories = new ArrayList<>();
    private void initListeners() {

        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the main sliding panel is how this screen is left; the save button does
                // the same after handing off an upload.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
        // The chosen path does not come back through this call. It arrives as
        // EventSelectedLocalMusic and is written into tv_file_path by onEventSelectedLocalMusic.
        tv_file_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanLocalActivity.class);
                startActivity(intent);
            }
        });

        tv_song_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectedBoxPopup popup = new ShowSelectedBoxPopup(getActivity());
                popup.setItemClickListener(new ShowSelectedBoxPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, MusicBox musicBox, String data) {

                        // The popup's data string becomes the box id sent with the upload, while
                        // the box title is only displayed. The save step later reads this
                        // displayed text back as name.
                        selectedBoxId = data;
                        tv_song_list.setText(musicBox.getTitle());
                    }
                });

                popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        iv_cover.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View v) {
                // coverPath is empty before a pick and null after a clear. In both cases the tap
                // opens the picker; once a cover is chosen, a tap previews the chosen file
                // instead.
                if(TextUtils.isEmpty(coverPath)){

                    SelectedPicPopupWindow popupWindow = new SelectedPicPopupWindow(getActivity(), takePhoto);

                    popupWindow.showAtLocation(iv_cover, Gravity.CENTER, 0, 0);
                }else{
                    PhotoPreviewDialog dialog = new PhotoPreviewDialog(getActivity());
                    dialog.showBitmap(BitmapFactory.decodeFile(coverPath));
                }
            }

            @Override
            public void onClearClick(View v) {
                // Only the stored path is dropped. With it empty, the save step sends an empty
                // cover and the next tap opens the picker again.
                coverPath = null;
            }
        });

        bt_save_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order title, name, price, file path, then category. The first
                // one that fails shows a toast and stops the save.
                String title = et_music_name.getText().toString().trim();
                String name = tv_song_list.getText().toString().trim();
                String price = et_money.getText().toString().trim();
                String intro = et_intro.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    CustomToast.instance.showShort(getActivity(), "名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    CustomToast.instance.showShort(getActivity(), "歌手不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    CustomToast.instance.showShort(getActivity(), "金币不能为空!");
                    return;
                }
                // Input that does not parse is rejected before the range check below.
                int temp = 0;
                try {
                    temp = Integer.parseInt(price);

                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    CustomToast.instance.showShort(getActivity(), "请输入正确的金币");
                    return;
                }
                // With the leading-zero check below, "99" passes, while "100", "0" and "05" are
                // rejected.
                if (temp > 99) {
                    CustomToast.instance.showShort(getActivity(), "最高金币不能超过99");
                    return;
                }
                if (price.startsWith("0")) {
                    CustomToast.instance.showShort(getActivity(), "请输入正确的金币");
                    return;
                }
                String filePath = tv_file_path.getText().toString().trim();
                if (TextUtils.isEmpty(filePath)) {
                    CustomToast.instance.showShort(getActivity(), "音乐文件不能为空");
                    return;
                }

                String cover = "";
                // A chosen cover is sent as a JPEG data URI built from the base64 of the file;
                // with no cover, the empty string is sent.
                if (!TextUtils.isEmpty(coverPath)){
                    cover = "data:image/jpeg;base64," + ImageEncoder.encodeToBase64(coverPath, null, null);
                }

                if (selectedCategory == null) {
                    CustomToast.instance.showShort(getActivity(), "未选择歌单");
                    return;
                }
                CustomToast.instance.showShort(getActivity(), "已添加到后台上传");

                // Arguments go as file path, cover, category id, box id, title and the price
                // string exactly as typed, after the checks above have passed.
                MusicApi.getInstance().uploadMusic(filePath, cover, selectedCategory.getId(), selectedBoxId, title, price);

                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
    }

    /**
     * The load view covers the form until categories arrive. Its retry callback re-issues the
     * request unless one is already running.
     */
    private void initLoadView(){
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if(!isRequesting)
                    requestLibraryCategories();
            }
        });
    }

    private void initTitle(){
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("上传音乐");
    }

    /**
     * On ACTION_DOWN, posts EventMainSlidingEnable with 0 for a press outside labels_view and 1
     * for a press inside. A press outside returns false without reaching super; every other event
     * goes to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // touches on the labels must not drag the main sliding menu
            if (InputUtils.isTouchOutside(ev, labels_view)) {
                EventBus.getDefault().post(new EventMainSlidingEnable(0));
                return false;
            } else {
                EventBus.getDefault().post(new EventMainSlidingEnable(1));

            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the TakePhoto once as a proxy from TakePhotoInvocationHandler around TakePhotoImpl.
     * This fragment serves both as result listener and as the InvokeListener the handler calls
     * before permission-gated methods.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this,this));
        }
        return takePhoto;
    }

    /**
     * Returns the permission state for the requested method. On WAIT, the parameters are kept in
     * pendingInvokeParam so the call can resume once the user answers the prompt.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)){
            this.pendingInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees camera and gallery results first, then the base class handles the rest.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super so TakePhoto restores its saved state, and so takePhoto exists
        // before onCreateView wires the cover listener.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the init calls use them. EventBus registration comes before
        // requestLibraryCategories so the reply event cannot be missed.
        rootView = inflater.inflate(R.layout.fragment_upload_music, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);

        initTitle();
        initLoadView();
        initListeners();
        requestLibraryCategories();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);

        // Cancels in-flight calls made under this fragment's tag, so their replies no longer
        // arrive once the views are unbound.
        HttpClient.getInstance().cancelByTag(tag);

        super.onDestroyView();
    }

    /**
     * Runs on the main thread. A local tag shadows the field, hence this.tag in the comparison.
     * isRequesting stays true after a success, so the retry listener does not re-request once
     * categories have loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCate(EventLibraryCate event) {

        String tag = event.getTagClass();
        if (!this.tag.equals(tag))
            return;

        categories.clear();
        categories.addAll(event.getCate());

        load_view.setVisibility(View.GONE);
        initLabels();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE event) {

        String tag = event.getTagClass();
        if (!this.tag.equals(tag))
            return;
        // On failure the flag is reset so a retry tap can request again, and the load view
        // switches to its failed state.
        isRequesting = false;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadMusic(EventUploadMusic event) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadMusicIOE(EventUploadMusicIOE event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectedLocalMusic(EventSelectedLocalMusic event) {
        LocalMusic localMusic = event.getLocalMusic();
        // The URL written here is what the save step reads as the upload file path.
        tv_file_path.setText(localMusic.getUrl());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The library maps the raw result to a permission type and, together with
        // pendingInvokeParam, decides whether to continue the stored TakePhoto call.
        // pendingInvokeParam is null if no call has waited.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, pendingInvokeParam, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // TakePhoto saves its own state before the base class writes the bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * Starts as the empty string and becomes null after a clear; TextUtils.isEmpty treats both as
     * no cover.
     */
    private String coverPath = "";
    @Override
    public void takeSuccess(TResult result) {
        // Only the first returned image is used. Its original path is stored, and a copy decoded
        // from that file and rounded with the dp_24 dimension is shown in iv_cover. A null or
        // empty list leaves the previous cover in place.
        ArrayList<TImage> images = result.getImages();

        if (images != null && images.size() > 0) {

            TImage image = images.get(0);
            coverPath = image.getOriginalPath();
            iv_cover.setClickEnlarge(false);
            Bitmap bitmap = BitmapSaver.toRoundBitmap(BitmapFactory.decodeFile(coverPath), getResources().getDimension(R.dimen.dp_24));
            iv_cover.setImageBitmap(bitmap);
        }
    }

    /**
     * Failures leave coverPath and the shown image untouched, as do cancels in takeCancel.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
