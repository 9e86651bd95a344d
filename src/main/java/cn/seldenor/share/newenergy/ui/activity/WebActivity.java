/*
 * Shows a web page in a screen whose header title and starting URL come from the launching intent.
 * actionStart packs both values as extras, initView builds the WebView and its settings and puts
 * it in the layout container, and initData then sets the title and loads the URL. onDestroy takes
 * the WebView back out of the same container and destroys it.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class WebActivity extends BaseActivity {

    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";
    private WebView mWebView;
    private HeadLayout mHlHead;
    private LinearLayout mLlActivity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_web;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Callers use this instead of building the intent themselves, so the extra keys always match
     * the ones initData reads.
     */
    public static void actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout)findViewById(R.id.hl_head);
        mLlActivity = (LinearLayout)findViewById(R.id.ll_web);
        // The WebView is created in code and added to the container, not inflated from the layout,
        // so onDestroy can detach it from that container before destroying it.
        mWebView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mLlActivity.addView(mWebView);
        resetSetting(mWebView);
        // Every link is loaded in this same WebView and true is returned, so navigation stays
        // inside this screen.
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
        // If the url extra is missing, getStringExtra returns null and that null is passed on to
        // loadUrl.
        String url = getIntent().getStringExtra(PARAM_URL);
        LUtil.e("url = " + url);
        mWebView.loadUrl(url);
    }


    private void resetSetting(WebView webView) {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setDomStorageEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setSupportZoom(true);
        setting.setNeedInitialFocus(false);
        setting.setSupportMultipleWindows(true);
    }

    @Override
    protected void onDestroy() {
        // mWebView is set to null after destroy, so this block runs at most once.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mLlActivity.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
