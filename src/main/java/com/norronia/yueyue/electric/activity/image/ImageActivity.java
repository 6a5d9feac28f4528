/*
 * Full-screen image viewer that pages through images with a counter such as 2/5 in the title bar.
 * It reads either a list of image URLs or a single URL from the starting intent; a single URL
 * containing base64 is decoded into bytes instead. onCreate reads the intent before building the
 * pager, because the pager adapter, the starting page and the counter come from that data. The
 * position field is updated by the page listener and read by the share and download buttons, which
 * act on the URL at that index. Downloading needs a logged-in uid and storage permission, and it
 * skips files already saved.
 */
package com.norronia.yueyue.electric.activity.image;

import android.Manifest;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseClickActivity;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.pager.PhotoPagerAdapter;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.utils.download.PicDownloadManager;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.share.ShareDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import permison.PermissionUtil;
import permison.callback.PermissionCallback;

public class ImageActivity extends BaseClickActivity {

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;

    @Bind(R.id.vp)
    ViewPager vp;

    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;

    @Bind(R.id.ll_download)
    LinearLayout ll_download;

    @Bind(R.id.ll_share)
    LinearLayout ll_share;

    /**
     * Index of the page shown: the intent's starting page, then the page swiped to. Sharing and
     * downloading use it.
     */
    int position;

    /**
     * Holds URL images, while base64Images holds decoded inline images. readIntentData fills only
     * one of the two, and share and download work on urls only.
     */
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<byte[]> base64Images = new ArrayList<>();
    PhotoPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        setContentView(com.dianyinge.com.R.layout.activity_image);
        ButterKnife.bind(this);
        ActivityHelper.setStatusBarColor(this, com.dianyinge.com.R.color.black);
        rl_title_view.setBackgroundColor(getResources().getColor(
                com.dianyinge.com.R.color.black));

        //读取界面传递过来的数据
        readIntentData();
        initViewPager();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_alpha, R.anim.welcome_out);
    }

    /**
     * 读取传递数据
     */
    private void readIntentData() {
        position = getIntent().getIntExtra("position", 0);
        Serializable serializable = getIntent().getSerializableExtra("list");

        if (serializable != null) {
            // The list extra takes precedence; the single url extra is read only when the list is
            // absent.
            ArrayList<String> list = (ArrayList<String>) serializable;
            urls.addAll(list);
        } else {

            String url = getIntent().getStringExtra("url");
            byte[] decode = null;
            if (url != null && url.contains("base64")) {
                //解析图片转码的字符串
                String base64ImageStr = url.substring(url.lastIndexOf(",") + 1);
                decode = Base64.decode(base64ImageStr, Base64.DEFAULT);
            }
            if (decode != null) {
                base64Images.add(decode);
            } else {
                urls.add(url);
            }
        }
    }

    /**
     * 监听事件
     */
    private void initListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageActivity.this.position = position;
                // The counter is 1-based, so swiping to index 2 of 5 URLs shows 3/5.
                tv_title_view_name.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //下载图片
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty uid means the user is not logged in, so the user is sent to the login
                // screen and nothing is downloaded. The uid is final so the permission callback
                // can use it.
                final String uid = SpUtils.getStringDefault("uid", "");
                if ("".equals(uid)) {
                    CustomToast.instance.showShort(ImageActivity.this, "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                PermissionCallback callback = new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        CustomToast.instance.showMessage("请打开储存权限");
                    }

                    @Override
                    public void onGranted() {
                        downloadImage(uid);
                    }
                };

                // Storage permission is requested on each tap, and only a grant reaches
                // downloadImage.
                PermissionUtil.requestPermissions(ImageActivity.this, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        //分享图片
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a decoded base64 image urls is empty, so this guard makes sharing do
                // nothing.
                if (position >= urls.size()) {
                    return;
                }
                String picUrl = urls.get(position);
                // 调起分享
                ShareDialog.show(ImageActivity.this, view, picUrl, "0", "", "乐动台潮图", picUrl,
                        "来自乐动台音乐网：www.music-site.example", "", "");
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        adapter = new PhotoPagerAdapter();
        adapter.setData(this, urls, base64Images);
        vp.setAdapter(adapter);
        // A limit of the count minus one keeps every page alive once it has been created, so 5
        // images keep 4 neighbours; ViewPager raises values below 1 to its default of 1.
        vp.setOffscreenPageLimit(adapter.getCount() - 1);
        vp.setCurrentItem(position);
        tv_title_view_name.setText((position + 1) + "/" + adapter.getCount());
        tv_title_view_name.setVisibility(View.VISIBLE);
    }

    /**
     * 下载图片
     */
    private void downloadImage(String uid) {
        if (position >= urls.size()) {
            return;
        }
        String picUrl = urls.get(position);
        // The file name is the URL text after the last slash, so .../pics/a.jpg gives a.jpg, and
        // it is placed in the user's download directory; an existing file stops the download with
        // a toast.
        String subPicName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
        File picFile = new File(CacheFiles.getDownloadPicDir(uid), subPicName);

        if (picFile.exists()) {
            CustomToast.instance.showShort(ImageActivity.this, "已下载过");
            return;
        }
        PicDownloadManager.getInstance().addDownload(picUrl);
    }
}
