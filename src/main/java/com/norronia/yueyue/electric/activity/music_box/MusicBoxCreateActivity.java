/*
 * Lets the user create a music box, or edit an existing one, with a name, an intro, a category
 * label and a cover image. onCreate registers for events before initTitleAndCover runs, so a
 * sticky EventSetEditBox can set musicBox first and switch the screen into edit mode. The category
 * list is requested by tag and arrives later as an event that fills the labels. Saving sends a
 * create or an edit request through MusicApi, and the success or failure event that comes back
 * closes the loading dialog. On success the screen returns the saved values through setResult.
 * Cover images come from TakePhoto, whose permission checks pass through invoke and
 * onRequestPermissionsResult.
 */
package com.norronia.yueyue.electric.activity.music_box;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventEditMusicBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventEditMusicBoxIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAdd;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAddIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventSetEditBox;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.util.TextValidator;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.widget.LabelsView;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.image.PhotoPreviewDialog;
import com.norronia.yueyue.electric.widget.image.PhotoSelectedView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.popup.SelectedPicPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicBoxCreateActivity extends BaseSwipeNoFragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private TakePhoto takePhoto;
    /**
     * Held only while a permission check answers WAIT, so that onRequestPermissionsResult can pass
     * it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    /**
     * Path of a newly taken image. It starts as "" and is the only path that is ever
     * base64-encoded for upload.
     */
    private String imagePath = "";
    private ArrayList<LibraryCategoryAll> cates = new ArrayList<>();
    /**
     * Tag sent with the category request and compared with incoming events, so that events meant
     * for other screens are ignored.
     */
    private String simpleName;
    @Bind(R.id.iv_clear1)
    ImageView iv_clear1;
    @Bind(R.id.labels_view)
    LabelsView labels_view;
    @Bind(R.id.et_music_box_name)
    EditText et_music_box_name;
    @Bind(R.id.et_music_box_intro)
    EditText et_music_box_intro;
    @Bind(R.id.iv_cover)
    PhotoSelectedView iv_cover;
    @Bind(R.id.tv_cover)
    TextView tv_cover;
    @Bind(R.id.iv_back_local)
    View iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.tv_title_view_right)
    TextView tv_title_view_right;
    /**
     * title, intro and cateId are filled when save is tapped, and read back by the success
     * handlers to build the result intent.
     */
    String title;
    String intro;
    String cateId;
    /**
     * Path of the cover currently shown. null means no cover, which makes a tap on the cover open
     * the picker instead of the preview.
     */
    String coverPath;

    /**
     * Stays null until a label is clicked, or until setupLabels matches the edited box's category.
     */
    LibraryCategoryAll selectedCate;
    /**
     * null means create mode. It is set only by the sticky EventSetEditBox.
     */
    MusicBox musicBox;

    /**
     * Only the data is kept; label and position are not needed to remember the choice.
     */
    private void onCateLabelClick(TextView label, LibraryCategoryAll data, int position) {
        selectedCate = data;
    }

    private void onRootClick(View v) {
        InputUtils.hideKeyboard(this, et_music_box_name);
    }

    private void onTopClick(View v) {
        InputUtils.hideKeyboard(this, et_music_box_name);
    }

    /**
     * Writes the create-mode texts first, then overwrites them when musicBox is set. It therefore
     * relies on the sticky event having been delivered during registration.
     */
    private void initTitleAndCover() {
        tv_title_view_name.setText("新建歌单");
        tv_title_view_right.setText("保存");
        tv_title_view_right.setVisibility(View.VISIBLE);
        if (musicBox != null) {
            coverPath = musicBox.getPath();
            title = musicBox.getTitle();
            intro = musicBox.getIntro();

            tv_title_view_name.setText("编辑歌单");
            tv_title_view_right.setText("保存");
            et_music_box_name.setText(title);
            et_music_box_intro.setText(intro);

            // submit() loads the image without a target view, so the listener copies the bitmap
            // into iv_cover itself. Returning false leaves Glide's own handling in place.
            Glide.with(this)
                    .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                    .asBitmap()
                    .load(coverPath)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            iv_cover.setImageBitmap(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // With coverPath null, the next tap opens the picker. On save,
                            // coverPath also no longer equals musicBox.getPath(), so an edit
                            // request is sent even if no other field changed.
                            coverPath = null;
                            return false;
                        }
                    }).submit();
        }
    }


    /**
     * Runs on every category event and rebuilds the labels from cates, showing each category's
     * name.
     */
    private void setupLabels() {
        labels_view.setLabels(cates, (label, position, data) -> data.getName());
        labels_view.setOnLabelClickListener((LabelsView.OnLabelClickListener<LibraryCategoryAll>) (label, data, position) -> {
            onCateLabelClick(label, data, position);
        });

        // The musicBox check in the loop condition means create mode selects nothing. In edit mode
        // the first category whose id equals the box's cate_id is highlighted and also stored as
        // selectedCate.
        for (int i = 0; musicBox != null && i < cates.size(); i++) {
            if (TextUtils.equals(cates.get(i).getId(), musicBox.getCate_id())) {
                labels_view.setSelects(new int[]{i});
                selectedCate = cates.get(i);
                break;
            }
        }
    }

    private void setupListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_base).setOnClickListener(v -> {
            onRootClick(v);
        });
        findViewById(R.id.ll_top).setOnClickListener(v -> {
            onTopClick(v);
        });

        // Trims both fields. An empty intro is replaced by a default text before the comparison
        // below, so an unchanged intro that was stored as that default still counts as unchanged.
        tv_title_view_right.setOnClickListener(v -> {
            InputUtils.hideKeyboard(this, et_music_box_name);
            title = et_music_box_name.getText().toString().trim();
            intro = et_music_box_intro.getText().toString().trim();

            if (TextUtils.isEmpty(intro)) {
                intro = "暂无任何介绍";
            }

            // 编辑歌单
            if (musicBox != null) {
                // The edit counts as unchanged only when cover, title, intro and category all
                // match the box. A null selectedCate counts as an unchanged category. In that case
                // result code 100 is returned and no request is sent.
                if (TextUtils.equals(coverPath, musicBox.getPath())
                && TextUtils.equals(title, musicBox.getTitle())
                && TextUtils.equals(intro, musicBox.getIntro())
                && (selectedCate == null || TextUtils.equals(selectedCate.getId(), musicBox.getCate_id()))
                ) {
                    setResult(100);
                    finish();
                } else {
                    // An empty encoding result becomes null. Otherwise the data is prefixed to
                    // form a JPEG data URI.
                    String imgData = ImageEncoder.encodeToBase64(imagePath, null, null);

                    if (!TextUtils.isEmpty(imgData)) {
                        imgData = "data:image/jpeg;base64," + imgData;
                    } else
                        imgData = null;

                    LoadingDialog.show2(this, "正在处理..", 1);
                    // cateId is assigned inside the argument list so that onEventEditMusicBox can
                    // return it.
                    MusicApi.getInstance().editMusicBox(title, cateId = selectedCate != null ? selectedCate.getId() : null, intro, imgData, musicBox.getId());
                }
            } else {
                // Only create mode checks the name for emptiness and for validity with
                // TextValidator.
                if (TextUtils.isEmpty(title)) {
                    CustomToast.instance.showWithDuration(this, "歌单名不能为空", Toast.LENGTH_SHORT);
                } else if (!TextValidator.isValid(title)) {
                    CustomToast.instance.showWithDuration(this, "歌单名不能含有特殊字符", Toast.LENGTH_SHORT);
                } else {
                    String imgData;
                    // With no picked image, the empty string falls through to null below, so no
                    // image is sent.
                    if (TextUtils.isEmpty(imagePath)) {
                        imgData = "";
                    } else {
                        imgData = ImageEncoder.encodeToBase64(imagePath, null, null);
                    }

                    if (!TextUtils.isEmpty(imgData)) {
                        imgData = "data:image/jpeg;base64," + imgData;
                    } else
                        imgData = null;
                    LoadingDialog.show2(this, "正在创建..", 1);
                    MusicApi.getInstance().createMusicBox(title, cateId= (selectedCate != null ? selectedCate.getId() : null), intro, imgData);
                }
            }
        });

        iv_cover.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View v) {
                InputUtils.hideKeyboard(MusicBoxCreateActivity.this, et_music_box_name);
                // Uses the takePhoto field directly. onCreate has already filled it through
                // getTakePhoto before setupListeners runs.
                if (coverPath == null) {
                    SelectedPicPopupWindow menuWindow = new SelectedPicPopupWindow(MusicBoxCreateActivity.this, takePhoto);
                    //显示窗口
                    menuWindow.showAtLocation(iv_cover, Gravity.CENTER, 0, 0);
                } else {
                    PhotoPreviewDialog previewDialog = new PhotoPreviewDialog(MusicBoxCreateActivity.this);
                    previewDialog.showBitmap(BitmapFactory.decodeFile(coverPath));
                }
            }

            @Override
            public void onClearClick(View v) {
                // Clears both paths, so the next tap opens the picker and a create request sends
                // no image.
                coverPath = imagePath = null;
            }
        });

        et_music_box_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the name field has text.
                if (s.length() != 0) {
                    iv_clear1.setVisibility(View.VISIBLE);
                } else {
                    iv_clear1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_music_box_name.getText().clear();
                iv_clear1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that every exit, including the result handlers, uses the
        // same transition.
        overridePendingTransition(R.anim.in_alpha, R.anim.welcome_out);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily and wrapped by TakePhotoInvocationHandler, so its calls pass through
            // invoke for the permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // If the answer is WAIT, the call is stored so it can be resumed once the user responds to
        // the permission prompt.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to TakePhoto first, so a picked or captured image reaches takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto restores its own state before the activity's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        simpleName = getClass().getSimpleName();
        ActivityHelper.init(this);
        setContentView(R.layout.activity_music_box_create);
        ButterKnife.bind(this);
        // Registration must come before initTitleAndCover: the sticky edit event is delivered here
        // and sets musicBox.
        EventBusHelper.register(this);
        MusicApi.getInstance().loadLibraryCategories(simpleName, 3);

        initTitleAndCover();

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views and stops event delivery, so late API events do not reach a destroyed
        // screen.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCate(EventLibraryCate eventLibraryCate) {
        String tagClass = eventLibraryCate.getTagClass();
        // Ignores category events tagged for other screens. A matching event replaces the list
        // rather than appending to it.
        if (!simpleName.equals(tagClass))
            return;
        cates.clear();
        cates.addAll(eventLibraryCate.getCate());
        setupLabels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE eventLibraryCateIOE) {
        String tagClass = eventLibraryCateIOE.getTagClass();
        // After the tag check nothing further is done, so a failed category load leaves the labels
        // empty.
        if (!simpleName.equals(tagClass))
            return;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventSetEditBox(EventSetEditBox e) {
        musicBox = e.getMusicBox();
        // Removed after use, so a later create screen does not open in edit mode with the same
        // box.
        EventBus.getDefault().removeStickyEvent(EventSetEditBox.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxAdd(EventMusicBoxAdd e) {
        // Clears the cached music boxes and reloads the user's boxes, then returns the new values
        // with RESULT_OK. The path extra is the local cover path, or null if there is none.
        MusicStore.getInstance().clearMusicBoxes();
        CustomToast.instance.showShort(this, "创建成功");
        LoadingDialog.dismissLoading();
        MusicApi.getInstance().loadCurrentUserMusicBoxes(true, simpleName, 1);

        Intent intent = new Intent();
        intent.putExtra("name", title);
        intent.putExtra("path", coverPath);
        intent.putExtra("intro", intro);
        intent.putExtra("cate_id", cateId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxAddIOE(EventMusicBoxAddIOE e) {
        // The screen stays open, so the user can change the input and save again.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showWithDuration(this, "创建失败!", Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditMusicBox(EventEditMusicBox e) {
        // Returns the values from the edit request. cateId is null if no category was selected.
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(this, "编辑成功");
        Intent intent = new Intent();
        intent.putExtra("name", title);
        intent.putExtra("path", coverPath);
        intent.putExtra("intro", intro);
        intent.putExtra("cate_id", cateId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditMusicBoxIOE(EventEditMusicBoxIOE e) {
        LoadingDialog.dismissLoading();
        CustomToast.instance.showShort(this, "编辑失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw result and resumes the stored invokeParam through PermissionManager.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets TakePhoto save its state so that an image capture can finish after the activity is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // Only the first image is used. Both paths are set, so a save uploads it and the next
        // cover tap previews it.
        if (images != null && images.size() > 0) {
            coverPath = imagePath = images.get(0).getOriginalPath();
            iv_cover.setClickEnlarge(false);

            // Decodes the file and rounds its corners with the dp_24 dimension before showing it.
            Bitmap src = BitmapSaver.toRoundCorner(BitmapFactory.decodeFile(coverPath), getResources().getDimension(R.dimen.dp_24));
            iv_cover.setImageBitmap(src);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

}
