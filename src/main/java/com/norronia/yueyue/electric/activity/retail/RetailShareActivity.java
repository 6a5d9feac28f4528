/*
 * Shows the user's share poster, with name, invitation code and QR image, and lets the user copy
 * the code or share the poster as an image. onCreate binds views, registers for events and asks
 * the API for the share path; the QR image is loaded with Glide when EventSharePathList arrives.
 * Sharing draws flShareImg into a bitmap, saves it to a cache file and hands the path to
 * ShareDialog. onResume closes the loading dialog once the user returns from sharing.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventSharePathList;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.image.BitmapSaver;
import com.norronia.yueyue.electric.update.AppUtil;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;
import com.norronia.yueyue.electric.widget.share.ShareDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享推荐
 */
public class RetailShareActivity extends BaseSwipeNoFragmentActivity {
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;
    @Bind(R.id.iv_header)
    ImageView ivHeader;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_retail_code)
    TextView tvRetailCode;
    @Bind(R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.img_qrcode)
    ImageView img_qrcode;
    @Bind(R.id.fl_share_img)
    FrameLayout flShareImg;
    @Bind(R.id.txt_retail_share_copy)
    TextView txt_retail_share_copy;
    @Bind(R.id.txt_retail_share_img)
    TextView txt_retail_share_img;

    String tagName = this.getClass().getSimpleName();

    UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.attach(this);
        setContentView(R.layout.activity_retail_share);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        initEmptyState();
        AccountApi.getInstance().requestSharePath();
        initContent();
    }

    @SuppressLint("CheckResult")
    private void initContent() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("分享推荐");

        // Read once here and reused by copy and share, so those actions use the values as of
        // creation.
        userInfo = MusicStore.getInstance().getUserInfo();
        // An empty string in place of null keeps the length call below from failing and keeps the
        // word null out of the text.
        if (userInfo.getName() == null) {
            userInfo.setName("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("来自" + userInfo.getName());
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.skin_red));
        // The span starts after the two-character prefix and covers exactly the name. Example: the
        // name "Ann" gives text of length 5 and a span of 2..5; the suffix appended next lies
        // outside the exclusive span and stays uncolored.
        builder.setSpan(span, 2, userInfo.getName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("的推荐");
        tvName.setText(builder);

        tvRetailCode.setText("注册填写邀请码：" + userInfo.getInvite_code());
    }


    private void shareViewAsImage(View view){
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = captureViewBitmap(view);
        // Always the same path, so each share overwrites the previous poster file.
        String imgPath = CacheFiles.imageDir + "/share/share.jpg";
        BitmapSaver.saveBitmap(bitmap,imgPath);

        ShareDialog.show(this,tvRetailCode,"","2","","来自"+userInfo.getName()+"分享的专属海报",imgPath,"","","");
        view.destroyDrawingCache();
    }

    public Bitmap captureViewBitmap(View view){
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw. ARGB_4444 halves memory against ARGB_8888 at lower color depth, and the white
        // fill shows through any transparent areas of the view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEventSharePathList(EventSharePathList event){
        RequestOptions requestOptions = new RequestOptions() ;
        // If the path fails to load, the bundled QR drawable is shown instead.
        requestOptions.error(R.drawable.dianyinge_qrcode);
        Glide.with(this)
                .applyDefaultRequestOptions(requestOptions)
                .load(event.getPath())
                .into(img_qrcode);
    }


    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    private void initEmptyState() {

    }

    // Dismiss the loading shown while sharing once the user returns
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the static flag makes the dismissal happen once per share rather than on every
        // later resume.
        if (ShareDialog.sharing) {
            LoadingDialog.dismissLoading();
            ShareDialog.sharing = false;
        }
    }

    @OnClick({R.id.iv_back_local, R.id.txt_retail_share_copy, R.id.txt_retail_share_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.txt_retail_share_copy:
                // Copies the invitation code read in initContent.
                AppUtil.copyToClipboard(userInfo.getInvite_code());
                break;
            case R.id.txt_retail_share_img:
                shareViewAsImage(flShareImg);
                break;
        }
    }
}
