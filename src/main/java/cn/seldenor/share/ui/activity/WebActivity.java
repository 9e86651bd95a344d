/*
 * Shows a web page in a WebView built at runtime. actionStart packs a title and a URL into the
 * Intent, and initView creates the WebView inside the ll_web container and configures it. initData
 * sets the header title and loads the URL, and onDestroy tears the WebView down. initView must run
 * before initData, because loading uses the WebView that initView creates.
 */
package cn.seldenor.share.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 网页
 */

public class WebActivity extends BaseActivity {

    private LinearLayout mLlActivity;
    private WebView mWebView;
    private HeadLayout mHlHead;

    /**
     * Intent extra keys shared by actionStart and initData, so the sender and the reader always
     * agree on names.
     */
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";

    public static void actionStart(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_web;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = findViewById(R.id.hl_head);
        mLlActivity = findViewById(R.id.ll_web);
        //动态生成WebView
        mWebView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mLlActivity.addView(mWebView);

        resetSetting(mWebView);

        // Links clicked inside the page load in this same WebView and true is returned, so
        // navigation stays inside this activity instead of being handed to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LUtil.e("url = " + url);
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mHlHead.setTitle(getIntent().getStringExtra(PARAM_TITLE));
        String url = getIntent().getStringExtra(PARAM_URL);
        LUtil.e("url = " + url);
        mWebView.loadUrl(url);
    }

    private void resetSetting(WebView mWeb) {
        WebSettings settings = mWeb.getSettings();
        // JavaScript and DOM storage are enabled for script-driven pages, and wide viewport with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(true); //允许js弹出窗口

    }

    /**
     * WebView销毁
     */
    @Override
    protected void onDestroy() {
        // The view is removed from its container before destroy and the field is nulled, so this
        // check stops a second pass from touching a destroyed view.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mLlActivity.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
