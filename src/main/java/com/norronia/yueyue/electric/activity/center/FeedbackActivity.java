/*
 * Feedback form where the user picks a category from a radio group, types a description, may add a
 * contact phone and attaches up to four images through TakePhoto. Tapping an empty image slot
 * records its index in selectedIndex and opens a picker, and takeSuccess then stores the chosen
 * file in picPaths at that index. Submitting checks that there is a description, shows a loading
 * dialog and starts a thread running uploadFeedback. That method compresses, base64-encodes and
 * uploads each image in turn, joins the returned paths with commas and sends the feedback tagged
 * with pageTag. The activity subscribes on EventBus to EventFeedback, which closes it, and
 * EventFeedbackIOE, which shows a message, and onDestroy cancels any request still carrying
 * pageTag.
 */
package com.norronia.yueyue.electric.activity.center;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.login.EventFeedback;
import com.norronia.yueyue.electric.entity.event_bus.login.EventFeedbackIOE;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.image.ImageCompressor;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.image.PhotoPreviewDialog;
import com.norronia.yueyue.electric.widget.image.PhotoSelectedView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.popup.SelectedPicPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description: 意见反馈页面
 */
public class FeedbackActivity extends BaseSwipeNoFragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by ButterKnife.unbind in
     * onDestroy.
     */
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.tv_title_view_right)
    TextView tvRight;
    /**
     * Image slot 0. Slots 1 to 3 follow, each with its own coverPath field and picPaths entry.
     */
    @Bind(R.id.feedback_iv_cover)
    PhotoSelectedView iv_cover;// 封面
    @Bind(R.id.feedback_iv_cover1)
    PhotoSelectedView iv_cover1;// 封面
    @Bind(R.id.feedback_iv_cover2)
    PhotoSelectedView iv_cover2;// 封面
    @Bind(R.id.feedback_iv_cover3)
    PhotoSelectedView iv_cover3;// 封面
    @Bind(R.id.feedback_tv_classify)
    TextView feedbackTvClassify;
    @Bind(R.id.feedback_rb_function)
    RadioButton feedbackRbFunction;
    @Bind(R.id.feedback_rb_music)
    RadioButton feedbackRbMusic;
    @Bind(R.id.feedback_rb_account)
    RadioButton feedbackRbAccount;
    @Bind(R.id.feedback_rb_others)
    RadioButton feedbackRbOthers;
    @Bind(R.id.feedback_rg_title)
    RadioGroup feedbackRgTitle;
    @Bind(R.id.feedback_tv_describe)
    TextView feedbackTvDescribe;
    @Bind(R.id.feedback_tv_describe_length)
    TextView feedbackTvDescribeLength;
    @Bind(R.id.feedback_et_describe)
    EditText feedbackEtDescribe;
    @Bind(R.id.feedback_et_describe_phone)
    EditText feedbackEtDescribePhone;
    @Bind(R.id.feedback_iv_cover_hint)
    TextView feedbackIvCoverHint;

    /**
     * Created lazily by getTakePhoto and wrapped so that its calls pass through invoke for a
     * permission check.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * Non-null means the slot holds an image. A tap then previews the image instead of opening the
     * picker.
     */
    String coverPath; // 封面图片路径
    String coverPath1; // 封面图片路径
    String coverPath2; // 封面图片路径
    String coverPath3; // 封面图片路径
    private String coverOriginalPath = ""; // 封面地址原始路径
    private String coverOriginalPath1 = ""; // 封面地址原始路径
    private String coverOriginalPath2 = ""; // 封面地址原始路径
    private String coverOriginalPath3 = ""; // 封面地址原始路径
    /**
     * Entry i holds the picked file path for slot i, or null when the slot is empty.
     * uploadFeedback walks the entries in order 0 to 3.
     */
    private String picPaths []  = new String[4];
    /**
     * Set by whichever slot was tapped last. takeSuccess reads it to decide which slot receives
     * the picked image.
     */
    private int selectedIndex = 0;// 确定是第几个位置的封面
    /**
     * Reused across submissions and emptied at the start of each upload.
     */
    private StringBuilder imageUrls = new StringBuilder();// 图片路径
    /**
     * Sent as the category until the user checks a radio button, which replaces it with that
     * button's label.
     */
    private String feedbackType = "功能建议";
    /**
     * Trimmed on every edit. A description of only spaces therefore counts as empty at submit.
     */
    private String describeText = null;// 输入的文本;
    private String contactPhone = null;// 输入的文本;

    /**
     * Passed with the submit request and to cancelByTag in onDestroy, so leaving the page cancels
     * a request still in flight.
     */
    String pageTag = getClass().getSimpleName();// 加这个是为了最后可以通过标识取消Http请求的
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Creates the TakePhoto instance before anything else and passes it the saved state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_feedback);
        // Must come after setContentView because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        // Needed for the two @Subscribe handlers at the end of the class. The matching unregister
        // is in onDestroy.
        EventBusHelper.register(this);
        initTitleBar();
        initViews();
        initListeners();
    }

    private void initViews() {
    }

    private void initListeners() {
        // The category sent is the checked button's visible text, not its id. Changing a label
        // changes the value sent to the server.
        feedbackRgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // 获取被选中的Radio的头部(RadioButton)
                RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                feedbackType = radioButton.getText().toString();
            }
        });
        feedbackEtDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppLog.logDebugTagged("YOYO", "描述的长度是：" + editable.length());
                // The counter below uses the untrimmed length. For example, "abc  " shows 5/200
                // while describeText becomes "abc".
                describeText = editable.toString().trim();
                feedbackTvDescribeLength.setText(editable.length() + "/200");
                // The counter colour depends only on length: 15 characters keep the normal colour
                // and 21 turn it red.
                if (editable.length() <= 20) {
                    feedbackTvDescribeLength.setTextColor(getResources().getColor(R.color.text_color_normal_white));
                } else {
                    feedbackTvDescribeLength.setTextColor(getResources().getColor(R.color.skin_red));
                }
            }
        });
        // Each slot listener sets selectedIndex before opening the picker, because the picker's
        // result reaches takeSuccess with no other record of which slot was tapped.
        iv_cover.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View converView) {
                selectedIndex = 0;
                AppLog.logDebugTagged("YOYO", "点击了图片选择");
                // An empty slot opens the picker popup with the shared TakePhoto. A filled slot
                // decodes the full file and shows it in a preview dialog.
                if (coverPath == null) {
                    // 弹窗选择图片
                    SelectedPicPopupWindow selectedPicPopupWindow = new SelectedPicPopupWindow(FeedbackActivity.this, takePhoto, false);
                    selectedPicPopupWindow.showAtLocation(iv_cover, Gravity.CENTER, 0, 0);
                } else { // 直接放个大图
                    PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(FeedbackActivity.this);
                    photoPreviewDialog.showBitmap(BitmapFactory.decodeFile(coverPath));
                }
            }

            @Override
            public void onClearClick(View convertView) {
                // Clearing nulls both path fields and the picPaths entry, so the upload skips the
                // slot and the next tap opens the picker again.
                coverPath = coverOriginalPath = null;
                picPaths[0] = null;
            }
        });
        // Same behaviour as slot 0, using index 1 and its own path fields.
        iv_cover1.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View converView) {
                AppLog.logDebugTagged("YOYO", "点击了图片选择");
                selectedIndex = 1;
                if (coverPath1 == null) {
                    // 弹窗选择图片
                    SelectedPicPopupWindow selectedPicPopupWindow = new SelectedPicPopupWindow(FeedbackActivity.this, takePhoto, false);
                    selectedPicPopupWindow.showAtLocation(iv_cover1, Gravity.CENTER, 0, 0);
                } else { // 直接放个大图
                    PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(FeedbackActivity.this);
                    photoPreviewDialog.showBitmap(BitmapFactory.decodeFile(coverPath1));
                }
            }

            @Override
            public void onClearClick(View convertView) {
                coverPath1 = coverOriginalPath1 = null;
                picPaths[1] = null;
            }
        });
        // Same behaviour as slot 0, using index 2.
        iv_cover2.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View converView) {
                selectedIndex = 2;
                AppLog.logDebugTagged("YOYO", "点击了图片选择");
                if (coverPath2 == null) {
                    // 弹窗选择图片
                    SelectedPicPopupWindow selectedPicPopupWindow = new SelectedPicPopupWindow(FeedbackActivity.this, takePhoto, false);
                    selectedPicPopupWindow.showAtLocation(iv_cover2, Gravity.CENTER, 0, 0);
                } else { // 直接放个大图
                    PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(FeedbackActivity.this);
                    photoPreviewDialog.showBitmap(BitmapFactory.decodeFile(coverPath2));
                }
            }

            @Override
            public void onClearClick(View convertView) {
                coverPath2 = coverOriginalPath2 = null;
                picPaths[2] = null;
            }
        });
        // Same behaviour as slot 0, using index 3.
        iv_cover3.setListener(new PhotoSelectedView.PhotoListener() {
            @Override
            public void onPhotoClick(View converView) {
                AppLog.logDebugTagged("YOYO", "点击了图片选择");
                selectedIndex = 3;
                if (coverPath3 == null) {
                    // 弹窗选择图片
                    SelectedPicPopupWindow selectedPicPopupWindow = new SelectedPicPopupWindow(FeedbackActivity.this, takePhoto, false);
                    selectedPicPopupWindow.showAtLocation(iv_cover3, Gravity.CENTER, 0, 0);
                } else { // 直接放个大图
                    PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(FeedbackActivity.this);
                    photoPreviewDialog.showBitmap(BitmapFactory.decodeFile(coverPath3));
                }
            }

            @Override
            public void onClearClick(View convertView) {
                coverPath3 = coverOriginalPath3 = null;
                picPaths[3] = null;
            }
        });
    }

    /**
     * 提交上传图片与反馈意见操作
     */
    private void uploadFeedback() {
        // Runs on the thread from startUpload, so the blocking network calls stay off the UI
        // thread. The outer catch lets the dismiss at the end run on any failure.
        try {
            // Drops paths left over from an earlier attempt, for example after a retry.
            imageUrls.setLength(0);
            for (int i = 0; i < picPaths.length; i++) {
                // Null or empty slots are skipped. The uploaded paths keep slot order with the
                // gaps removed, so filled slots 0 and 2 give two paths.
                if (!TextUtils.isEmpty(picPaths[i])) {
                    // ①对图片数据进行压缩处理 ②将图片进行base64转码
                    String compressPicPath = ImageCompressor.compressImageFile(picPaths[i]);
                    String encodeBase64 = ImageEncoder.encodeBase64(compressPicPath, null, null);
                    String coverImage = "data:image/jpeg;base64," + encodeBase64;
                    // Returns the response body as a string. It is parsed as JSON with code, msg
                    // and, on success, result.path.
                    String imageContent = AccountApi.getInstance().uploadImage(coverImage);
                    JSONObject jsonObject = new JSONObject(imageContent);
                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    // The code is compared as a string. Any other value is logged and that image
                    // is left out, but the feedback is still submitted with the rest.
                    if ("200".equals(code)) {// 图片上传成功
                        JSONObject jRes = jsonObject.getJSONObject("result");
                        String picPath = jRes.getString("path");
                        // Every path gets a trailing comma. Two uploads give "a,b,".
                        imageUrls.append(picPath + ",");
                    } else {
                        AppLog.logInfo("YOYO 图片上传失败： " + picPaths[i]);
                    }
                }
            }
            String pics = "";
            try {
                // Removes the final comma: "a,b," becomes "a,b". With no uploads the length is 0,
                // substring(0, -1) throws, the catch below handles it and pics stays "".
                pics = imageUrls.toString().substring(0, imageUrls.toString().length()-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The phone is read only at submit time, unlike the description, which is tracked on
            // every edit.
            contactPhone = feedbackEtDescribePhone.getText().toString().trim();
            // Sends the category, the joined image paths, the trimmed description and the phone,
            // tagged with pageTag.
            AccountApi.getInstance().submitFeedback(pageTag, feedbackType,pics,describeText,contactPhone);

        } catch (Exception e) {
            // An exception at any step, such as bad JSON or a failed request, skips the remaining
            // images and the submit.
            e.printStackTrace();
        }
        // Sits outside the try so the loading dialog shown in onViewClicked is always dismissed.
        // Posted to the UI thread because this method runs on a worker thread.
        runOnUiThread(LoadingDialog::dismissLoading);
    }

    private void initTitleBar() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("意见反馈");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
    }

    /**
     * Builds the instance once. The proxy from TakePhotoInvocationHandler routes each call through
     * invoke so permissions are checked first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the TakePhoto method being invoked. WAIT means a
        // request is pending, so the call's parameters are kept to resume it later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the result first, and that is how takeSuccess, takeFail or takeCancel
        // gets called after picking.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back_local, R.id.tv_title_view_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.tv_title_view_right: // 提交
                // Only the description is required. Images and phone may be empty.
                if (TextUtils.isEmpty(describeText)) {
                    CustomToast.instance.showMessage("请输入意见描述");
                    return;
                }
                // Shown before the thread starts and dismissed by uploadFeedback when it finishes.
                LoadingDialog.show2(this, "数据上传中..", 1);
                startUpload();
                break;
        }
    }

    public void startUpload() {
        // Starts a new thread on every submit that passes the description check.
        new Thread(() -> uploadFeedback()).start();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first returned image is used. A null or empty list changes nothing.
        ArrayList<TImage> images = result.getImages();
        if (images != null && images.size() > 0) {
            // Routes the image to the slot tapped last. A value outside 0 to 3 matches no case.
            switch (selectedIndex) {
                case 0:
                    coverPath = coverOriginalPath = images.get(0).getOriginalPath();
                    picPaths[selectedIndex] = coverOriginalPath;
                    // Decodes the original file and rounds its corners with radius dp_24 before
                    // showing it. picPaths keeps the unprocessed file path for upload.
                    Bitmap resBitmap0 = BitmapFactory.decodeFile(coverOriginalPath);
                    Bitmap bitmap0 = BitmapSaver.roundCorners(resBitmap0, getResources().getDimension(R.dimen.dp_24));
                    iv_cover.setClickEnlarge(false);
                    iv_cover.setImageBitmap(bitmap0);
                    break;
                case 1:
                    coverPath1 = coverOriginalPath1 = images.get(0).getOriginalPath();
                    picPaths[selectedIndex] = coverOriginalPath1;
                    Bitmap resBitmap1 = BitmapFactory.decodeFile(coverOriginalPath1);
                    Bitmap bitmap1 = BitmapSaver.roundCorners(resBitmap1, getResources().getDimension(R.dimen.dp_24));
                    iv_cover1.setClickEnlarge(false);
                    iv_cover1.setImageBitmap(bitmap1);
                    break;
                case 2:
                    coverPath2 = coverOriginalPath2 = images.get(0).getOriginalPath();
                    picPaths[selectedIndex] = coverOriginalPath2;
                    Bitmap resBitmap2 = BitmapFactory.decodeFile(coverOriginalPath2);
                    Bitmap bitmap2 = BitmapSaver.roundCorners(resBitmap2, getResources().getDimension(R.dimen.dp_24));
                    iv_cover2.setClickEnlarge(false);
                    iv_cover2.setImageBitmap(bitmap2);
                    break;
                case 3:
                    coverPath3 = coverOriginalPath3 = images.get(0).getOriginalPath();
                    picPaths[selectedIndex] = coverOriginalPath3;
                    Bitmap resBitmap3 = BitmapFactory.decodeFile(coverOriginalPath3);
                    Bitmap bitmap3 = BitmapSaver.roundCorners(resBitmap3, getResources().getDimension(R.dimen.dp_24));
                    iv_cover3.setClickEnlarge(false);
                    iv_cover3.setImageBitmap(bitmap3);
                    break;
            }
        }
    }

    /**
     * Failure and cancel leave the slot as it was.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission outcome to TakePhoto together with the invokeParam saved in
        // invoke, so the pending pick can go on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets TakePhoto save its state, which onCreate passes back to it on restore.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the views, stops event delivery and cancels this page's HTTP requests before
        // the activity is torn down.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(pageTag);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFeedback(EventFeedback event) {
        // Delivered on the main thread. Closes the page.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFeedbackIOE(EventFeedbackIOE event) {
        // Delivered on the main thread. Shows the message carried by the event.
        CustomToast.instance.showMessage(event.getMsg());
    }
}
