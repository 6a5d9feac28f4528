/*
 * Shows a web page in a WebView under a themed title bar, taking the url, title and a pay flag
 * from the launching Intent. onCreate binds the views, shows the loading overlay, then reads the
 * extras before showTitle and setupWebView use them. PayWebViewClient decides each navigation:
 * without the pay flag it hands non-http schemes to other apps, and with it it sends WeChat and
 * Alipay links to their apps or, when the app is missing, to WebActivity2, noting the channel in
 * payStatus. ProgressWebChromeClient hides the overlay once a page reports full progress.
 */
package com.norronia.yueyue.electric.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseClickActivity;
import com.norronia.yueyue.electric.util.AppInstallChecker;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class WebActivity extends BaseClickActivity {

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.pb_web_view)
    ProgressBar pb_web_view;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.load_view)
    LoadView load_view;

    String url;//地址
    String title;//标题
    /**
     * Read from the "pay" extra; it picks which half of shouldOverrideUrlLoading handles a
     * navigation.
     */
    boolean payFlag = false;
    /**
     * Written by PayWebViewClient each time it hands a payment link to an app or to WebActivity2.
     */
    int payStatus = -1;// -1 不用管  0 支付宝 1 微信

    /**
     * getBooleanExtra falls back to false, so an Intent without "pay" gets the plain browsing
     * path; url and title stay null when their extras are absent.
     */
    private void loadIntentExtras() {

        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        this.payFlag = getIntent().getBooleanExtra("pay",false);
        AppLog.logDebug(title+" : "+url);
    }

    private void bindBackButton() {
        //点击返回时的监听
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The overlay stays up until ProgressWebChromeClient sees progress reach 100.
     */
    private void showLoadView() {
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(this, null);
    }

    private void showTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText(title);
    }

    /**
     * Pages get JavaScript, DOM storage and script-opened windows while file and file-URL access
     * are turned off; loadUrl comes last so both clients are installed before the first
     * navigation.
     */
    private void setupWebView() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());

        webView.loadUrl(url);

    }

    class PayWebViewClient extends WebViewClient {

        /**
         * Any certificate error cancels the load instead of proceeding with the page.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时取消加载
        }

        /**
         * Returning true keeps the WebView from loading the url itself; returning false lets it go
         * on.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlNewString) {
            if (urlNewString == null) return false;

            if (!payFlag) {
                try {
                    // Otherwise allow the OS to handle it
                    if (!urlNewString.startsWith("http://") && !urlNewString.startsWith("https://")) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlNewString));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                //处理http和https开头的url
                webView.loadUrl(urlNewString);
                return false;
            }

            // With the pay flag, a tenpay.com page moves to WebActivity2 with payStatus 1 only
            // when WeChat is missing; with WeChat installed it falls through to the scheme checks
            // below.
            if (urlNewString.contains("tenpay.com") && !AppInstallChecker.isWeChatInstalled(WebActivity.this)) {
                SpUtils.getStringDefault("uid", "");
                Intent intent = new Intent(WebActivity.this, WebActivity2.class);
                intent.putExtra("url",urlNewString);
                intent.putExtra("title",title);
                intent.putExtra("pay",payFlag);
                intent.putExtra("payStatus",1);
                startActivity(intent);
                payStatus = 1;
                return true;
            }

            // Same routing for alipay.com pages, using payStatus 0 when Alipay is missing.
            if (urlNewString.contains("alipay.com") && !AppInstallChecker.isAlipayInstalled(WebActivity.this)) {
                SpUtils.getStringDefault("uid", "");
                Intent intent = new Intent(WebActivity.this, WebActivity2.class);
                intent.putExtra("url",urlNewString);
                intent.putExtra("title",title);
                intent.putExtra("pay",payFlag);
                intent.putExtra("payStatus",0);
                startActivity(intent);
                payStatus = 0;
                return true;
            }

            // Deep links into the WeChat and Alipay apps go to the system, and payStatus records
            // which one (1 WeChat, 0 Alipay).
            if (urlNewString.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlNewString));
                startActivity(intent);
                payStatus = 1;//支付状态
                return true;
            } else if (urlNewString.contains("alipays://platformapi")) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlNewString));
                startActivity(intent);
                payStatus = 0;
                return true;
            } else if (urlNewString.startsWith("www.app-site.example")) {
                return true;
            } else if (urlNewString.startsWith("https://www.baidu.col")) {
                webView.loadUrl(url);
            }

            return false;

        }

    }

    class ProgressWebChromeClient extends WebChromeClient {
        /**
         * Any progress below 100 shows the overlay and 100 hides it; the null check covers
         * callbacks that arrive after unbind in onDestroy has cleared load_view.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (load_view == null) {
                return;
            }
            load_view.setVisibility(View.VISIBLE);
            if (newProgress == 100) {
                load_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back steps through the WebView's history first and closes the activity only when there is
     * none left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * setContentView must precede ButterKnife.bind, and bind must precede the helpers below
     * because they all use bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);

        showLoadView();

        loadIntentExtras();
        showTitle();
        setupWebView();
        bindBackButton();

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl(url);
    }
}
