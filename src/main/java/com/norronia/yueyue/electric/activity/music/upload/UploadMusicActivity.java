/*
 * Collects a song's name, song list, price in coins, audio file path, cover image and library
 * category, checks them, then hands them to MusicApi for upload and closes. On creation it
 * requests the library categories and shows a loading view. The categories arrive as EventBus
 * events filtered by this class's tag, and they either fill the label picker or show a retry
 * state. The audio path arrives through an EventSelectedLocalMusic event after ScanLocalActivity
 * is opened, the song-list id comes from a popup, and the cover comes from TakePhoto through
 * takeSuccess. TakePhoto must be created before the click listeners are set, because the cover
 * popup is given the takePhoto field.
 */
package com.norronia.yueyue.electric.activity.music.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.local_music.EventSelectedLocalMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusicIOE;
import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.keyboard.InputUtils;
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

/**
 * 用户上传音乐
 */

public class UploadMusicActivity extends BaseSwipeNoFragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created lazily by getTakePhoto, first from onCreate. It is wrapped so that its calls pass
     * through invoke for permission checks.
     */
    private TakePhoto takePhoto;
    /**
     * Kept by invoke while a permission is still pending, then handed to PermissionManager in
     * onRequestPermissionsResult so the call can resume.
     */
    private InvokeParam pendingInvokeParam;

    //头顶布局
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    //选择文件控件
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
     * Simple class name, used both to match category events meant for this screen and to cancel
     * this screen's HTTP calls in onDestroy.
     */
    String tag = getClass().getSimpleName();
    /**
     * Refilled from each successful category event; the label view reads from this list.
     */
    List<LibraryCategoryAll> categoryList = new ArrayList<>();
    /**
     * Null until a label is tapped, and saving refuses to upload while it is null.
     */
    private LibraryCategoryAll selectedCategory;
    /**
     * Set from the song-list popup. It may still be null when saving, and it is passed on as it
     * is.
     */
    private String selectedBoxId;
    /**
     * Path of the chosen cover. Empty or null both mean no cover, because TextUtils.isEmpty treats
     * them the same.
     */
    private String coverImagePath = "";
    /**
     * True while a category request is outstanding or has succeeded, and reset only on failure. As
     * a result, a retry never sends a second request while one is pending.
     */
    boolean categoryRequested;

    private void requestCategories() {
        categoryRequested = true;
        MusicApi.getInstance().loadLibraryCategories(tag, 1);
    }

    /**
     * Only the entity is kept, so the last label tapped replaces any earlier choice.
     */
    private void selectCategory(TextView view, LibraryCategoryAll entity, int position) {
        selectedCategory = entity;
    }

    private void setupLabels() {
        // Each label shows its category's name. This runs again on every category event, so the
        // labels follow the current list.
        labels_view.setLabels(categoryList, (TextView view, int i, LibraryCategoryAll entity) -> entity.getName());
        labels_view.setOnLabelClickListener((TextView view, LibraryCategoryAll entity, int position) -> selectCategory(view, entity, position));
    }

    private void setupClickListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //选择本地音频文件
        tv_file_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen file does not come back as an activity result. It arrives through
                // onEventSelectedLocalMusic, which writes its URL into tv_file_path.
                Intent i = new Intent(UploadMusicActivity.this, ScanLocalActivity.class);
                startActivity(i);
            }
        });
        //点击弹出歌单
        tv_song_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectedBoxPopup showBoxPopup = new ShowSelectedBoxPopup(UploadMusicActivity.this);
                showBoxPopup.setItemClickListener(new ShowSelectedBoxPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, MusicBox box, String uuid) {
                        // The box uuid is stored for the upload while its title is shown. The save
                        // step later reads that title as the required song-list text.
                        selectedBoxId = uuid;
                        tv_song_list.setText(box.getTitle());
                    }

                });

                showBoxPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        //添加图片
        iv_cover.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View v) {
                // With no cover yet, the picker popup opens with takePhoto, and its result lands
                // in takeSuccess. With a cover already set, its file is decoded and previewed
                // instead.
                if (TextUtils.isEmpty(coverImagePath)) {
                    SelectedPicPopupWindow selectedPopupWindow = new SelectedPicPopupWindow(UploadMusicActivity.this, takePhoto);
                    selectedPopupWindow.showAtLocation(iv_cover, Gravity.CENTER, 0, 0);
                } else {
                    PhotoPreviewDialog previewDialog = new PhotoPreviewDialog(UploadMusicActivity.this);
                    previewDialog.showBitmap(BitmapFactory.decodeFile(coverImagePath));
                }
            }

            @Override
            public void onClearClick(View v) {
                // Clearing sets the path to null, which the TextUtils.isEmpty checks treat as no
                // cover.
                coverImagePath = null;
            }
        });
        //保存文件
        bt_save_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure with a toast, so
                // only one message shows per tap.
                String musicName = et_music_name.getText().toString().trim();
                String singerName = tv_song_list.getText().toString().trim();
                String money = et_money.getText().toString().trim();
                String description = et_intro.getText().toString().trim();

                if (TextUtils.isEmpty(musicName)) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(singerName)) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "歌手不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(money)) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "金币不能为空!");
                    return;
                }
                // Text that does not parse is refused with the same message as a bad amount.
                int moneyInt = 0;
                try {
                    moneyInt = Integer.parseInt(money);
                } catch (NumberFormatException e) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "请输入正确的金币");
                    return;
                }

                // Rejects above 99: "99" passes, "100" fails.
                if (moneyInt > 99) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "最高金币不能超过99");
                    return;
                }
                // Catches what parsing lets through: "0" and "05" both parse and pass the 99
                // limit, but both start with 0, so zero and leading zeros are refused. "50"
                // passes.
                if (money.startsWith("0")) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "请输入正确的金币");
                    return;
                }

                String filePath = tv_file_path.getText().toString().trim();
                if (TextUtils.isEmpty(filePath)) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "音乐文件不能为空");
                    return;
                }
                // The cover becomes a JPEG data URI of the base64 file contents, or stays empty
                // when no cover was chosen.
                String coverPath = "";
                if (!TextUtils.isEmpty(coverImagePath)) {
                    coverPath = "data:image/jpeg;base64," + ImageEncoder.encodeToBase64(coverImagePath, null, null);
                }
                if (selectedCategory == null) {
                    CustomToast.instance.showShort(UploadMusicActivity.this, "未选择歌单");
                    return;
                }
                CustomToast.instance.showShort(UploadMusicActivity.this, "已添加到后台上传");
                // The trimmed money text is sent rather than moneyInt, so the value uploaded is
                // exactly the text that passed the checks above.
                MusicApi.getInstance().uploadMusic(filePath, coverPath, selectedCategory.getId(), selectedBoxId, musicName, money);

                // The upload is not awaited, as the toast above says. EventCloseMainSliding is
                // posted before this screen finishes.
                EventBus.getDefault().post(new EventCloseMainSliding());
                finish();
            }
        });
    }

    private void setupLoadView() {
        // The loading view stays shown until a category event arrives. Its retry only sends a new
        // request when the previous one failed.
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(this, new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!categoryRequested) requestCategories();
            }
        });
    }

    private void setupTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("上传音乐");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputUtils.isTouchOutside(ev, labels_view);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, whether from the back button or a successful save, so both
        // exits animate the same way.
        overridePendingTransition(R.anim.in_alpha, R.anim.welcome_out);
    }

    /**
     * 图片
     */
    public TakePhoto getTakePhoto() {
        // Wrapping the implementation with TakePhotoInvocationHandler bound to this activity
        // routes its calls through invoke. The same instance is reused for the life of the
        // activity.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a runtime permission request is in flight. The param is stored so the call
        // can resume once the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets TakePhoto process camera or gallery results and report them through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so TakePhoto exists and receives the saved state before
        // anything else uses it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.fragment_upload_music);
        // Must follow setContentView, because UploadMusicActivity$$ViewBinder requires all twelve
        // views to be in the layout.
        ButterKnife.bind(this);

        // Registered before requestCategories so the category reply can be received. setupLoadView
        // also runs before the request, so a failure event finds the load view ready.
        EventBusHelper.register(this);
        setupTitle();
        setupLoadView();
        setupClickListeners();
        requestCategories();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        // After unregistering, no further events reach this activity; cancelTag also stops
        // requests made under its tag.
        HttpClient.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCate(EventLibraryCate event) {
        String event_tag = event.getTagClass();
        // Replies carrying another tag are ignored.
        if (!tag.equals(event_tag)) return;
        // Clearing first means a repeated reply replaces the list instead of appending duplicates.
        categoryList.clear();
        categoryList.addAll(event.getCate());
        load_view.setVisibility(View.GONE);
        setupLabels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE event) {
        String event_tag = event.getTagClass();
        if (!tag.equals(event_tag)) return;
        // Resetting the flag is what lets the retry button send a new request.
        categoryRequested = false;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadMusic(EventUploadMusic event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadMusicIOE(EventUploadMusicIOE event) {
        //上传音频失败
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectedLocalMusic(EventSelectedLocalMusic event) {
        LocalMusic localMusic = event.getLocalMusic();
        // The URL replaces any earlier file, and it is what the save check reads as the audio
        // path.
        tv_file_path.setText(localMusic.getUrl());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the param last kept by invoke, or null if no call was ever waiting.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingInvokeParam, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets TakePhoto keep its own state across recreation, matching what it is given in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancelling leaves any earlier cover path and image unchanged.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * A failed pick also keeps the previous cover.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // Only the first image is used, by its original path. An empty or null list leaves the
        // cover unchanged.
        if (images != null && images.size() > 0) {
            coverImagePath = images.get(0).getOriginalPath();
            iv_cover.setClickEnlarge(false);
            // The decoded file is shown with rounded corners of radius dp_24. Saving encodes the
            // file at the path, not this bitmap.
            Bitmap bitmap = BitmapSaver.toRoundCorner(BitmapFactory.decodeFile(coverImagePath), getResources().getDimension(R.dimen.dp_24));
            iv_cover.setImageBitmap(bitmap);
        }
    }
}
