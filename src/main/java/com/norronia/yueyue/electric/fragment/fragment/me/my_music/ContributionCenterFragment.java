/*
 * Screen where the user fills in a music contribution and starts an upload: a name, a chosen
 * playlist, a coin price, a local music file, an optional cover image and a category label. On
 * creation it binds views, registers on the event bus and asks MusicApi for categories under its
 * own class-name tag. The reply arrives as EventLibraryCate or EventLibraryCateIOE, and only
 * events carrying that tag are handled, either filling the labels view or showing a failed state
 * with retry. Cover images come from TakePhoto, whose lifecycle, result and permission callbacks
 * the fragment forwards. The file path is set from EventSelectedLocalMusic after the file row
 * opens ScanLocalActivity, and onDestroyView unbinds views, unregisters from the bus and cancels
 * requests made under the tag.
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
import com.norronia.yueyue.electric.activity.UserAgentActivity;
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
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.image.BitmapSaver;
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

public class ContributionCenterFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    @Override
    public boolean onBackPressed() {
        return false;
    }
    @Bind(R.id.iv_cover)
    PhotoSelectedView iv_cover;
    @Bind(R.id.et_intro)
    EditText et_intro;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.et_music_name)
    EditText et_music_name;
    @Bind(R.id.tv_song_list)
    TextView tv_song_list;
    @Bind(R.id.bt_save_upload)
    TextView bt_save_upload;
    @Bind(R.id.load_view)
    LoadView load_view;
    @Bind(R.id.labels_view)
    LabelsView labels_view;
    @Bind(R.id.tv_contribution_rule)
    TextView tv_contribution_rule;
    /**
     * Category picked in the labels view. It stays null until a label is clicked, and the upload
     * button refuses to continue while it is null.
     */
    private LibraryCategoryAll selectedCategory;
    /**
     * Created lazily by getTakePhoto. onCreate calls that before onCreateView runs, so
     * setupListeners can hand this field straight to the picture popup.
     */
    private TakePhoto takePhoto;
    /**
     * True while a category request is in flight or has succeeded. Only a failure sets it back to
     * false, and that is what lets the retry button send a new request.
     */
    boolean requested;
    View rootView;
    /**
     * Tag used both for the HTTP calls and for matching reply events. Events meant for other
     * screens are ignored, and this screen's pending requests can be cancelled by tag.
     */
    String tag = ContributionCenterFragment.class.getSimpleName();
    List<LibraryCategoryAll> categories = new ArrayList<>();
    /**
     * Starts empty and is set to null by the clear button. TextUtils.isEmpty treats both values as
     * no cover, which decides between picking and previewing and whether a cover is sent.
     */
    private String coverImagePath="";//封面图路径
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.tv_file_path)
    TextView tv_file_path;
    /**
     * Id of the playlist popup item clicked last. It is passed to uploadMusic as it stands, so it
     * is null if no item was ever picked.
     */
    private String selectedBoxId;
    //按下时根据触点与标签视图的位置切换主界面侧滑
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined. When InputUtils.isTouchOutside reports the point outside
        // labels_view, the code posts 0 and returns false without passing the event on; otherwise
        // it posts 1 and falls through to the normal dispatch. Other actions go straight to super.
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            if (InputUtils.isTouchOutside(ev,labels_view)){
                EventBus.getDefault().post(new EventMainSlidingEnable(0));
                return false;
            }
            EventBus.getDefault().post(new EventMainSlidingEnable(1));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound and the bus unregistered before super, so a late category or music
        // event cannot reach views that are gone. Pending requests under tag are cancelled at the
        // same point.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(tag);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_contribution_center, null, false);
        // Binding must come first because every setup call below reads the bound fields.
        // Registering on the bus before requestCategories means a subscriber already exists when
        // the reply event arrives.
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        setupTitle();
        setupLoadView();//LoadView
        setupListeners();//视图点击事件
        requestCategories();//获取分类列表
        return rootView;
    }
    private void requestCategories() {
        // Marks the request as outstanding before it is sent, so a retry tap while it is in flight
        // does nothing.
        requested = true;
        MusicApi.getInstance().loadLibraryCategories(tag, 3);
    }

    /**
     * 标签视图
     */
    private void setupLabels() {
        // Each category's name becomes one label's text. The list passed here is the same
        // categories list that onEventLibraryCate clears and refills.
        labels_view.setLabels(categories, new LabelsView.LabelTextProvider<LibraryCategoryAll>() {
            @Override
            public String getLabelText(TextView label, int position, LibraryCategoryAll data) {
                return data.getName();
            }
        });
        labels_view.setOnLabelClickListener(new LabelsView.OnLabelClickListener<LibraryCategoryAll>() {
            @Override
            public void onLabelClick(TextView label, LibraryCategoryAll data, int position) {
                selectCategory(label, data, position);
            }


        });
    }
    /**
     * Only the data object is kept; the clicked TextView and the position are ignored, so each
     * click simply replaces the previous selection.
     */
    private void selectCategory(TextView tv, LibraryCategoryAll category, int position) {
            selectedCategory = category;
    }
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Permission checks from the TakePhoto proxy arrive here. On WAIT a system permission
        // request is pending, so invokeParam is kept for onRequestPermissionsResult to hand back
        // to PermissionManager.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent intent) {
        // Forwarding lets TakePhoto turn camera or gallery results into takeSuccess, takeFail or
        // takeCancel callbacks before the fragment's own handling runs.
        getTakePhoto().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode,resultCode, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Calling getTakePhoto here creates the TakePhoto instance before onCreateView and lets it
        // restore its saved state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            // The implementation is wrapped by TakePhotoInvocationHandler bound to this fragment
            // as InvokeListener, so calls that need permissions pass through invoke first. The
            // fragment is also the result listener.
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
        }
        return takePhoto;
    }
    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // TakePhoto's state is saved with the fragment's, so onCreate can restore it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image is used. A null or empty list leaves the current cover and
        // coverImagePath untouched.
        ArrayList<TImage> images = result.getImages();
        if (images!=null&&images.size()>0){
            coverImagePath = images.get(0).getOriginalPath();
            iv_cover.setClickEnlarge(false);
            // The file is decoded at full size and its corners are rounded by the dp_24 dimension,
            // which getDimension returns in pixels.
            Bitmap bitmap = BitmapSaver.roundCorners(BitmapFactory.decodeFile(coverImagePath), getResources().getDimension(R.dimen.dp_24));
            iv_cover.setImageBitmap(bitmap);
        }

    }

    /**
     * Set only when invoke gets a WAIT result, and read when the permission reply arrives.
     */
    private InvokeParam invokeParam;

    /**
     * 标题栏
     */
    private void setupTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("投稿条件检测");
    }

    /**
     * 监听事件
     */
    private void setupListeners() {
        // Back posts EventCloseMainSliding; the upload button posts the same event after it starts
        // an upload.
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
        tv_contribution_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openContributionRule(view);
            }
        });
        tv_file_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result comes back through this intent. tv_file_path is filled later by
                // onEventSelectedLocalMusic.
                Intent intent=new Intent(getActivity(), ScanLocalActivity.class);
                startActivity(intent);
            }
        });
        tv_song_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap. The clicked item's id is kept for the upload
                // and its title is shown, and that title is the text the upload button checks for
                // being non-empty.
                ShowSelectedBoxPopup makeBoxPopup=new ShowSelectedBoxPopup(getActivity());
                makeBoxPopup.setItemClickListener(new ShowSelectedBoxPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View clickView, int position, MusicBox clickIte, String clickId) {
                            selectedBoxId=clickId;
                        tv_song_list.setText(clickIte.getTitle());
                    }
                });
                makeBoxPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
            }
        });
        iv_cover.setListener(new PhotoSelectedView.PhotoListener() {

            @Override
            public void onPhotoClick(View view) {
                // Without a cover, a tap opens the picture source popup using takePhoto; with a
                // cover, it previews the decoded file.
                if (TextUtils.isEmpty(coverImagePath)){
                    SelectedPicPopupWindow selectedPicPopupWindow=new SelectedPicPopupWindow(getActivity(),takePhoto);
                    selectedPicPopupWindow.showAtLocation(iv_cover,Gravity.CENTER,0,0);
                }else {
                    PhotoPreviewDialog previewDialog=new PhotoPreviewDialog(getActivity());
                    previewDialog.showBitmap(BitmapFactory.decodeFile(coverImagePath));
                }
            }

            @Override
            public void onClearClick(View view) {
                // Null counts as empty for TextUtils.isEmpty, so the next tap opens the picker
                // again and no cover is sent.
                coverImagePath=null;
            }
        });
        bt_save_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order. The first one that fails shows a toast and returns,
                // so nothing is uploaded.
                String music_name = et_music_name.getText().toString().trim();
                String song_list = tv_song_list.getText().toString().trim();
                String money = et_money.getText().toString().trim();
                String musicIntro = et_intro.getText().toString().trim();
                if (TextUtils.isEmpty(music_name)) {
                    CustomToast.instance.showShort(getActivity(),"名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(song_list)) {
                    CustomToast.instance.showShort(getActivity(),"歌手不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(money)){
                    CustomToast.instance.showShort(getActivity(),"金币不能为空!");
                    return;
                }
                // Coin rule: the text must parse as an int, be below 99 and above 0, and not start
                // with "0". For example, "5" and "+5" pass as 5. "05" parses but fails the
                // leading-zero check, "99" and "-3" fail the range checks, and "1.5" fails
                // parsing.
                int value=0;
                //转int
                try {
                     value = Integer.parseInt(money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    CustomToast.instance.showShort(getActivity(),"请输入正确的金币");
                    return;
                }
                if (value>=99){
                    CustomToast.instance.showShort(getActivity(),"最高金币不能超过99");
                    return;
                }
                if (money.startsWith("0") || value<=0){
                    CustomToast.instance.showShort(getActivity(),"请输入正确的金币");
                    return;
                }
                String file_path = tv_file_path.getText().toString().trim();
                if (TextUtils.isEmpty(file_path)) {
                    CustomToast.instance.showShort(getActivity(),"音乐文件不能为空");
                    return;
                }
                String cover_img = "";
                // A cover is sent as a JPEG data URI: the header followed by the base64 text from
                // ImageEncoder. Without a cover an empty string is sent.
                if (!TextUtils.isEmpty(coverImagePath)){
                    cover_img = "data:image/jpeg;base64,";//封面图数据头
                    cover_img+=ImageEncoder.encodeBase64(coverImagePath,null,null);//添加图片编码
                }
                String category = "";
                // A category label must be picked; its id is what is sent as the category.
                if (selectedCategory==null){
                    CustomToast.instance.showShort(getActivity(),"未选择歌单");
                    return;
                }
                category = selectedCategory.getId();
                // The toast appears before the call, and uploadMusic receives the trimmed coin
                // text rather than the parsed value. Afterwards the sliding panel is closed.
                CustomToast.instance.showShort(getActivity(),"已添加到后台上传");
                MusicApi.getInstance().uploadMusic(file_path,cover_img,category,selectedBoxId,music_name,money);
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
    }

    private void openContributionRule(View view) {
        // Opens UserAgentActivity with the extras type "5" and status 0; what the activity shows
        // depends on how it reads them.
        Intent intent = new Intent(getContext(), UserAgentActivity.class);
        intent.putExtra("type", "5");
        intent.putExtra("status", 0);
        startActivity(intent);
    }

    /**
     * 设置LoadView
     */
    private void setupLoadView() {
        // The loading state stays visible until onEventLibraryCate hides it. A failure switches it
        // to the failed state, whose retry runs the listener below.
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry sends a new request only after a failure has cleared requested, so
                // repeated taps cannot stack requests.
                if (!requested) {
                    requestCategories();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager turns the raw result into a type, and that type decides what happens
        // to the TakePhoto call saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCate(EventLibraryCate event) {
        // Replies carrying another tag are ignored, so categories loaded for other screens do not
        // land here.
        String s = event.getTagClass();
        if (!tag.equals(s)) {
            return;
        }
        // The list is cleared before refilling, so a repeated reply replaces the labels instead of
        // appending duplicates. requested stays true, so the retry listener sends no further
        // requests.
        categories.clear();
        categories.addAll(event.getCate());
        load_view.setVisibility(View.GONE);
        setupLabels();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLibraryCateIOE(EventLibraryCateIOE event) {
        String s = event.getTagClass();
        if (!tag.equals(s)) {
            return;
        }
        // Clearing requested lets the retry listener send a new request.
        requested = false;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectedLocalMusic(EventSelectedLocalMusic event){
        // No tag check is made here: any selected local music event received while this fragment
        // is registered sets the file path that the upload button sends.
        LocalMusic localMusic = event.getLocalMusic();
        tv_file_path.setText(localMusic.getUrl());

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadMusic(EventUploadMusic event){
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadMusicIOE(EventUploadMusicIOE event){
    }
}
