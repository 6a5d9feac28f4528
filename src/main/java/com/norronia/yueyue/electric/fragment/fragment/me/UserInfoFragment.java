/*
 * Shows the user's profile (avatar, nickname, sex, birthday, intro, bound phone) and lets each
 * field be edited. onCreateView binds the views, registers on EventBus, wires the click listeners
 * and asks AccountApi for the user info. Results come back only as EventBus events:
 * onEventUserInfo reloads userInfo from the MusicStore cache and fills the views, and each edit
 * has a success and a failure event. A success event updates userInfo and the cache; a failure
 * event shows the server message. Avatar changes go through TakePhoto: a picked image is base64
 * encoded and uploaded, and camera, activity and permission results must all be forwarded to the
 * TakePhoto instance.
 */
package com.norronia.yueyue.electric.fragment.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.request.RequestOptions;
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
import com.norronia.yueyue.electric.activity.login.BindPhoneActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhone;
import com.norronia.yueyue.electric.entity.event_bus.me.EventChangeHeader;
import com.norronia.yueyue.electric.entity.event_bus.me.EventChangeHeaderIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectBirthday;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectBirthdayIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectIntro;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectIntroIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectNickName;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectNickNameIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectSex;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectSexIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfoIOE;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.image.ImageEncoder;
import com.norronia.yueyue.electric.keyboard.InputUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.popup.CommonPopupWindow;
import com.norronia.yueyue.electric.widget.popup.SelectedPicPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as TakePhoto's result listener (takeSuccess, takeFail, takeCancel) and as its permission
 * gate (invoke).
 */
public class UserInfoFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    View rootView;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rl_change_header)
    RelativeLayout rl_change_header;
    @Bind(R.id.iv_header)
    ImageView iv_header;
    @Bind(R.id.rl_change_nick_name)
    RelativeLayout rl_change_nick_name;
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;
    @Bind(R.id.rl_change_birthday)
    RelativeLayout rl_change_birthday;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.rl_change_intro)
    RelativeLayout rl_change_intro;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.rl_bind_phone)
    RelativeLayout rl_bind_phone;
    @Bind(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    @Bind(R.id.tv_bind_phone_hint)
    TextView tv_bind_phone_hint;
    @Bind(R.id.user_infor_rg)
    RadioGroup user_infor_rg;
    @Bind(R.id.user_infor_rb_man)
    RadioButton user_infor_rb_man;
    @Bind(R.id.user_infor_rb_woman)
    RadioButton user_infor_rb_woman;
    @Bind(R.id.load_view)
    LoadView load_view;

    @Bind(R.id.tv_title_view_right)
    TextView tvRight;

    /**
     * Null until the first onEventUserInfo. The intro and birthday click handlers and the edit
     * success handlers dereference it, so they rely on the profile having loaded first.
     */
    UserInfo userInfo;
    /**
     * True while a profile request is pending. The load view's retry button checks it so that a
     * second request is not sent before the first one answers.
     */
    boolean isLoading;

    //请求用户信息
    String tag = UserInfoFragment.class.getSimpleName();
    /**
     * These two tags are only cancelled in onDestroyView, together with tag.
     */
    String tagOne = UserInfoFragment.class.getSimpleName()+"1";
    String tagTwo = UserInfoFragment.class.getSimpleName()+"2";

    /**
     * Sets isLoading before sending the request. Only onEventUserInfo and onEventUserInfoIOE clear
     * it again.
     */
    private void fetchUserInfo(boolean refresh) {
        isLoading = true;
        AccountApi.getInstance().requestUserInfo(refresh,tag);
    }



    /**
     * Must run after ButterKnife.bind, because every field used here is set by the bind step.
     */
    private void initListeners() {

        // Posts an event instead of finishing anything, so the host screen decides how to close
        // the panel.
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });

        //修改头像
        rl_change_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the takePhoto field directly. onCreate already built it through
                // getTakePhoto, so it is non-null by the time the views exist.
                SelectedPicPopupWindow popWindow = new SelectedPicPopupWindow(getActivity(),takePhoto);
                popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        //修改昵称
        rl_change_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener cancels the popup. The second confirms and sends the new
                // name.
                CommonPopupWindow window = new CommonPopupWindow(getActivity(),new CommonPopupWindow.OnPopupClickListener() {
                    @Override
                    public void onButtonClick(CommonPopupWindow popupWindow, View v) {
                        popupWindow.dismiss();
                    }
                },new CommonPopupWindow.OnPopupClickListener() {
                    @Override
                    public void onButtonClick(CommonPopupWindow popupWindow, View v) {
                        // Trimmed, so input made only of spaces counts as empty and is rejected.
                        String name = popupWindow.et2.getText().toString().trim();
                        if("".equals(name) || name == null){
                            CustomToast.instance.showWithDuration(getActivity(),"请输入正确的用户名", 0);
                            return;
                        }

                        //根据SP中的name来判断
                        String nickname = SpUtils.getStringDefault("nickname", "");
                        if(nickname.equals(name)){
                            CustomToast.instance.showWithDuration(getActivity(),"不能与旧昵称相同", 0);
                            return;
                        }
                        InputUtils.hideKeyboard(getActivity(),v);
                        // Closed by onEventCorrectNickNameSuccess or onEventCorrectNickNameIOE.
                        LoadingDialog.show2(getActivity(),"正在处理..", 1);

                        //上传数据
                        AccountApi.getInstance().changeNickName(name);
                        popupWindow.dismiss();
                    }
                });
                // Hides the popup's first row, leaving only the et2 input.
                window.ll_1.setVisibility(View.GONE);
                window.view_lin_1.setVisibility(View.GONE);
                // Caps the input at 12 characters.
                window.et2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)}); //最大12位
                window.et2.setHint("新的昵称");
                String nickname = SpUtils.getStringDefault("nickname", "");
                // Prefilled with the stored nickname. Confirming without editing it therefore hits
                // the same-name check above.
                window.et2.setText(nickname);
                window.tv_title.setText("修改昵称");
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        //修改性别
        user_infor_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

        // Listens for clicks, not check changes. This way, setChecked calls made in showUserInfo
        // do not send a change request. Each click sends the label together with code "1" (man) or
        // "2" (woman).
        user_infor_rb_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountApi.getInstance().changeSex("男","1");
            }
        });

        user_infor_rb_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountApi.getInstance().changeSex("女","2");
            }
        });

        //修改个性签名
        rl_change_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPopupWindow window = new CommonPopupWindow(getActivity(),new CommonPopupWindow.OnPopupClickListener() {
                    @Override
                    public void onButtonClick(CommonPopupWindow popupWindow, View v) {
                        popupWindow.dismiss();
                    }
                },new CommonPopupWindow.OnPopupClickListener() {
                    @Override
                    public void onButtonClick(CommonPopupWindow popupWindow, View v) {
                        // An empty signature is replaced by a fixed default text instead of being
                        // rejected.
                        String introTemp = popupWindow.et2.getText().toString().trim();
                        if(TextUtils.isEmpty(introTemp)){
                            introTemp = "这个人很懒，什么都没有留下！";
                        }

                        String intro = userInfo.getIntro();
                        // If the input is the text "null" in any letter case, the same-as-old
                        // check is skipped and the value is still sent.
                        if("null".equalsIgnoreCase(introTemp) || introTemp == null){
                            //不做任何进操作
                        }
                        else if(intro != null && intro.equals(introTemp)){
                            CustomToast.instance.showWithDuration(getActivity(),"不能与旧签名相同", 0);
                            return;
                        }

                        InputUtils.hideKeyboard(getActivity(),v);
                        LoadingDialog.show2(getActivity(),"正在处理..", 1);

                        //上传数据
                        AccountApi.getInstance().changeIntro(introTemp);

                        popupWindow.dismiss();
                    }
                });
                window.ll_1.setVisibility(View.GONE);
                window.view_lin_1.setVisibility(View.GONE);
                window.et2.setHint("输入签名");
                window.et2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)}); //最大40位
                // Prefilled from userInfo. If getIntro is null, the field is set to that null.
                String intro = userInfo.getIntro();
                window.et2.setText(intro);
                window.tv_title.setText("修改签名");
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        //修改年龄
        rl_change_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String birthday = userInfo.getBirthday();

                // Without a stored birthday, a fixed default value in seconds is used so that the
                // picker has a start date.
                if(birthday == null || "".equals(birthday)){
                    birthday = "946656000";
                }
                //用户原来存在的生日
                Long timeNowLong = Long.parseLong(birthday) * 1000;
                Calendar calendarTimeNow = Calendar.getInstance();
                Date dateTimeNow = new Date(timeNowLong);
                calendarTimeNow.setTime(dateTimeNow);

                //最小时间
                Calendar calendarMin = Calendar.getInstance();
                // Lower bound of the picker. setRangDate below pairs it with the current time as
                // the upper bound.
                calendarMin.set(1900,0,1);

                //弹出时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        //日期不能超过当前时间
                        long dateTime = date.getTime();
                        // The range already ends at now; this check also rejects the current day's
                        // exact time.
                        if(dateTime >= System.currentTimeMillis()){
                            CustomToast.instance.showShort(getActivity(),"生日不能超过当前时间");
                            return;
                        }
                        String birthday = userInfo.getBirthday();
                        // Integer division drops the milliseconds. For example, 86,400,500 ms
                        // becomes "86400", which is then compared as a string against the stored
                        // seconds value.
                        String dateT = dateTime / 1000 + "";
                        if(dateT.equals(birthday)){
                            CustomToast.instance.showShort(getActivity(),"生日不能与旧的相同");
                            return;
                        }

                        // No loading dialog is shown here, yet both birthday result events call
                        // dismissLoading.
                        AccountApi.getInstance().changeBirthday(dateT);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setContentSize(18)
                        .setTextColorCenter(getActivity().getResources().getColor(R.color.white))//选中item的文字颜色
                        .setTitleText("年龄选择")
                        .setOutSideCancelable(true)
                        .setTitleColor(getActivity().getResources().getColor(R.color.white))
                        .setTitleBgColor(getActivity().getResources().getColor(com.dianyinge.com.R.color.picker_bg))
                        .setSubmitColor(getActivity().getResources().getColor(R.color.white))
                        .setCancelColor(getActivity().getResources().getColor(R.color.white))
                        .setBgColor(getActivity().getResources().getColor(com.dianyinge.com.R.color.picker_bg))
                        .setDate(calendarTimeNow)
                        .isCenterLabel(false)
                        .setRangDate(calendarMin, Calendar.getInstance())
                        .build();
                pvTime.show();
            }
        });

        //修改手机号
        rl_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_bind_phone.getText().toString().trim();
                Intent it1 = new Intent(getActivity(), BindPhoneActivity.class);
                startActivity(it1);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show2(getActivity(),"数据上传中..", 1);
            }
        });
    }

    //loading回调
    private void setupLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(getActivity(), new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                if (!isLoading) {
                    fetchUserInfo(true);
                }
            }
        });
    }

    //顯示用戶信息
    private void showUserInfo() {
        //显示手机号码
        String bindPhone = userInfo.getPhone();
        // When no phone is bound, the hint view keeps its layout text and the placeholder message
        // is shown in place of the number.
        if (TextUtils.isEmpty(bindPhone)) {
            bindPhone = "您还未绑定手机哦";
        } else {
            tv_bind_phone_hint.setText("更换手机号");
        }
        tv_bind_phone.setText(bindPhone);

        //显示昵称
        tv_nick_name.setText(userInfo.getName());

        //显示性别
        String sex = userInfo.getSex();
        // Codes "1" and "0" check the man button and "2" checks the woman button. Any other value
        // leaves both buttons as they were.
        if ("1".equals(sex)) {
            user_infor_rb_man.setChecked(true);
        } else if ("0".equals(sex)) {
            user_infor_rb_man.setChecked(true);
        } else if ("2".equals(sex)) {
            user_infor_rb_woman.setChecked(true);
        }

        //显示年龄
        String birthday = userInfo.getBirthday();
        if (birthday == null || "".equals(birthday)) {
            tv_birthday.setText("暂无");
        } else {
            //用户生日
            Long timeLong = Long.parseLong(birthday) * 1000;
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(timeLong);
            calendar.setTime(date);
            int myYear = calendar.get(Calendar.YEAR);
            int age = year - myYear;
            tv_birthday.setText(age + "");
        }

        //显示个性签名
        String intro = userInfo.getIntro();
        ViewBinder.setIntroText(tv_intro,intro);

        //显示头像
        ViewBinder.loadImageFragment(this,iv_header,!TextUtils.isEmpty(imagePath) ?
                imagePath : userInfo.getPath());

        // Hides the loading overlay only once every field is filled.
        load_view.setVisibility(View.GONE);
    }

    private void initTitleView() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("编辑资料");
    }

    //--------------修改图片-------------
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    // 选中图片的本地路径
    private String imagePath = "";
    /**
     * Built lazily. The TakePhotoInvocationHandler wrapper routes calls through invoke() so that
     * permissions are checked first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so that camera or album results reach takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that takePhoto exists, and restores its saved state,
        // before any view or listener uses it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        rootView = inflater.inflate(R.layout.fragment_user_info, null, false);
        ButterKnife.bind(this, rootView);
        // Registered before fetchUserInfo so that the response event cannot arrive unheard.
        EventBusHelper.register(this);

        initTitleView();
        setupLoadView();
        initListeners();

        //请求用户数据
        fetchUserInfo(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes the bind and the registration made in onCreateView, and cancels requests still in
        // flight so that their results do not reach a dead view.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        //取消网络请求
        HttpClient.getInstance().cancelRequest(tag);
        HttpClient.getInstance().cancelRequest(tagOne);
        HttpClient.getInstance().cancelRequest(tagTwo);
        super.onDestroyView();
    }

    /**
     * After a phone is bound elsewhere, the overlay is shown again and the profile is reloaded
     * with refresh set to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindPhone(EventBindPhone eventBindPhone) {
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoading(getActivity());
        //重新请求
        fetchUserInfo(false);
    }

    ////////////////////////////请求服务器////////////////////////////////////////////
    //修改头像失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeHeaderIOE(EventChangeHeaderIOE event) {
        String msg = event.getMsg();
        CustomToast.instance.showWithDuration(getActivity(),msg, 0);
        LoadingDialog.dismissLoading();
    }

    //修改头像成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeHeaderSuccess(EventChangeHeader event) {
        // Starts a full reload. The lines below then update the avatar path in userInfo and in the
        // cache right away.
        fetchUserInfo(true);
        //修改头像成功后修改本地缓存
        CustomToast.instance.showWithDuration(getActivity(),"修改头像成功", 0);
        String path = event.getPath();
        userInfo.setPath(path);
        MusicStore.getInstance().saveUserInfo(userInfo);
        new RequestOptions();
        // Loads the local imagePath, not the returned server path, so the image the user picked
        // shows without a download.
        ViewBinder.loadImageFragment(this,iv_header,imagePath);

        LoadingDialog.dismissLoading();
    }


    //修改用户昵称失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectNickNameIOE(EventCorrectNickNameIOE event) {
        String msg = event.getMsg();
        CustomToast.instance.showWithDuration(getActivity(),msg, 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户昵称成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectNickNameSuccess(EventCorrectNickName event) {
        // Both a reload and a local update happen. The nickname view is set now, and showUserInfo
        // sets it again when the reload answers.
        fetchUserInfo(true);

        userInfo.setName(event.getName());
        MusicStore.getInstance().saveUserInfo(userInfo);

        //显示昵称
        tv_nick_name.setText(event.getName());
        CustomToast.instance.showWithDuration(getActivity(),"修改昵称成功", 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户性别失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectSexIOE(EventCorrectSexIOE event) {
        String msg = event.getMsg();
        CustomToast.instance.showWithDuration(getActivity(),msg, 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户性别成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectSex(EventCorrectSex event) {
        //存入数据
        userInfo.setSex(event.getSex());
        MusicStore.getInstance().saveUserInfo(userInfo);
        CustomToast.instance.showWithDuration(getActivity(),"修改性别成功", 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户个性签名失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectIntroIOE(EventCorrectIntroIOE event) {
        String msg = event.getMsg();
        CustomToast.instance.showWithDuration(getActivity(),msg, 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户个性签名成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectIntro(EventCorrectIntro event) {
        String intro = event.getIntro();
        //存入数据
        userInfo.setIntro(intro);
        tv_intro.setText(intro);
        MusicStore.getInstance().saveUserInfo(userInfo);
        CustomToast.instance.showWithDuration(getActivity(),"修改简介成功", 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户生日失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectBirthdayIOE(EventCorrectBirthdayIOE event) {
        String msg = event.getMsg();
        CustomToast.instance.showWithDuration(getActivity(),msg, 0);
        LoadingDialog.dismissLoading();
    }

    //修改用户生日成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCorrectBirthday(EventCorrectBirthday event) {
        String birthday = event.getBirthday();
        // Unix seconds from the event, converted to ms for Date.
        Long timeNowLong = Long.parseLong(birthday) * 1000;
        //存入数据
        userInfo.setBirthday(birthday);
        MusicStore.getInstance().saveUserInfo(userInfo);

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(timeNowLong);
        calendar.setTime(date);
        int myYear = calendar.get(Calendar.YEAR);
        int age = year - myYear;
        tv_birthday.setText(age + "");
        CustomToast.instance.showWithDuration(getActivity(),"修改年龄成功", 0);
        LoadingDialog.dismissLoading();
    }



    /////////////////////////用户信息请求数据///////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo userInfoEvent) {
        //取回用户信息
        userInfo = MusicStore.getInstance().getUserInfo();
        MusicStore.getInstance().saveUserInfo(userInfo);
        isLoading = false;
        showUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoIOE(EventUserInfoIOE event) {
        isLoading = false;
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(getActivity());
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image is used, even if more were returned.
        ArrayList<TImage> images = result.getImages();  //用户已经结束选择或者拍照,并且图片正常
        if (images != null && images.size() > 0) {
            //得到图片
            imagePath = images.get(0).getOriginalPath();
            // The file is encoded to base64 and prefixed as a JPEG data URI. This string is the
            // whole avatar payload sent to changeHeader.
            String s = ImageEncoder.encodeBase64(imagePath,null,null);
            s = "data:image/jpeg;base64," + s;

            //更新用户信息数据
            LoadingDialog.show2(getActivity(),"正在上传···",1);

            //网络请求
            AccountApi.getInstance().changeHeader(s);
        }
    }

    /**
     * No dialog has been opened at this point, so there is nothing to close on failure or cancel.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is combined with the invokeParam kept by invoke(), so TakePhoto can resume
        // the call that was waiting for permission.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press.
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves TakePhoto's state so that a camera flow survives the fragment being recreated;
        // onCreate restores it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
