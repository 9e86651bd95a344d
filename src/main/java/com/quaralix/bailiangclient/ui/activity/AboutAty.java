/*
 * Shows one web page whose title and address are picked by the integer "type" intent extra.
 * onCreate maps type to a title, reads the "url", "name" or "ccity" extras for the types that use
 * them, configures the WebView and loads a content page built from type. Types 30, 37 and 39 load
 * nothing here and call the presenter's valuationStatic instead, while loadCityPriceResult and
 * loadCountryPriceResult load static pricing pages when called from outside. Links stay inside the
 * WebView, page downloads go through showDownloadDialog, page scripts can call jump and back, and
 * the back key walks page history before closing.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.WebPagerPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.update.util.HttpUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

public class AboutAty extends BaseActivity<AboutAty, WebPagerPresenter> {
    private static final int INSTALL_PACKAGES_REQUESTCODE = 111;
    private static final int GET_UNKNOWN_APP_SOURCES = 123;
    ProgressBar progressBar;
    WebView webview;
    /**
     * Page address for types 100, 200 and -1, read from the "url" extra; it stays null for every
     * other type.
     */
    String url;
    /**
     * City code from the "ccity" extra, read only for types 10, 30, 37 and 39; when it is empty
     * the stored "citycode" preference is used.
     */
    String ccity;
    /**
     * Defaults to 0 when the extra is absent; 0 matches no title branch and falls through to the
     * generic content page with id=0.
     */
    int type = 0;
    /**
     * Last percent written to the download text, so callbacks that repeat the same percent skip
     * the UI update.
     */
    private int mCurrDownloadProgress;
    private AlertDialog show;
    /**
     * Address of the most recent download the page started.
     */
    String downUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Window transitions need API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_web_loading);
        webview = (WebView) findViewById(R.id.webview);
        type = getIntent().getIntExtra("type", 0);
        // Each branch sets the title for one type, and a few also read the extras the loading step
        // below needs; an unknown type sets no title.
        if (type == 1) {//关于我们
            setTitle(R.string.about_us, "", false, 0, null);
        } else if (type == 2) {//司机招募
            // Type 2 adds a share icon that shares this same content page, id=2, with a welcome
            // title and a description.
            setTitle(R.string.the_driver_recruitment, "", false, R.mipmap.share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.sharePlane3(AboutAty.this, getString(R.string.welcome_regist) + getString(R.string.app_name) + getString(R.string.driver), getString(R.string.working_free_and_more_stable_income), "https://app.company.example/api/content/app/page?id=" + type);
                }
            });
        } else if (type == 3) {
            setTitle(R.string.mine_center_my_person, "", false, 0, null);
        } else if (type == 4) {//乘客服务协议
            setTitle(R.string.mine_center_passenger_agreement, "", false, 0, null);
        } else if (type == 5) {//会员模块
            setTitle(R.string.regular_members, "", false, 0, null);
        } else if (type == 6) {//联系客服
            setTitle(R.string.contact_the_customer_service, "", false, 0, null);
        } else if (type == 7) {//投诉
            setTitle(R.string.complaint, "", false, 0, null);
        } else if (type == 8) {//帮助
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 9) {//取消规则
            setTitle(R.string.the_regular_of_cancel, "", false, 0, null);
        } else if (type == 100) {//轮播
            setTitle(R.string.ride_slideshow, "", false, 0, null);
            url = getIntent().getStringExtra("url");
        } else if (type == 10) {//估价规则
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
        } else if (type == 30) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
            // Types 30, 37 and 39 pass type and city code to the presenter, and the loading chain
            // below skips them, so nothing is loaded here directly.
            mPresenter.valuationStatic(type, ccity);
        } else if (type == 37) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
            mPresenter.valuationStatic(type, ccity);
        } else if (type == 38) {//专车协议
            setTitle(R.string.specializecar_protocol, "", false, 0, null);
        } else if (type == 39) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
            mPresenter.valuationStatic(type, ccity);
        } else if (type == 11) {//安全
            setTitle(R.string.setting_route_safety, "", false, 0, null);
        } else if (type == 12) {//拼车守则
            setTitle(R.string.ridesharing_user_guide, "", false, 0, null);
        } else if (type == 13) {//巴士守则
            setTitle(R.string.expressbus_user_guide, "", false, 0, null);
        } else if (type == 14) {//驾车守则
            setTitle(R.string.driving, "", false, 0, null);
        } else if (type == 15) {
            setTitle(R.string.taxi, "", false, 0, null);
        } else if (type == 16) {//用户协议
            setTitle(R.string.app_protocol, "", false, 0, null);
        } else if (type == 17) {//拼车乘客协议
            setTitle(R.string.ridesharing_protocol, "", false, 0, null);
        } else if (type == 18) {//巴士乘客协议
            setTitle(R.string.expressbus_protocol, "", false, 0, null);
        } else if (type == 19) {//租车协议
            setTitle(R.string.carrental_protocol, "", false, 0, null);
        } else if (type == 20) {//快递协议
            setTitle(R.string.expressage_protocol, "", false, 0, null);
        } else if (type == 21) {//联系我们
            setTitle(R.string.contract_us, "", false, 0, null);
        } else if (type == 22) {//帮助
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 24) {//司机风采
            setTitle(R.string.driver_mien, "", false, 0, null);
        } else if (type == 26) {//订单后续协商
            setTitle(R.string.or_by_agreement, "", false, 0, null);
        } else if (type == 200) {//轮播
            setTitle(R.string.ride_slideshow, "", false, 0, null);
            url = getIntent().getStringExtra("url");
        } else if (type == 25) {//提现规则
            setTitle(R.string.withdraw_rule, "", false, 0, null);
        } else if (type == 27) {//联系客服
            setTitle(R.string.customerservice, "", false, 0, null);
        } else if (type == 29) {//发票
            setTitle(R.string.invoiceresult, "", false, 0, null);
        } else if (type == 40) {//专车
            setTitle(R.string.specializecar, "", false, 0, null);
        } else if (type == 44) {//兑换
            setTitle(R.string.exchageresult, "", false, 0, null);
        } else if (type == -1) {//轮播页
            // Type -1 takes its title text from the "name" extra rather than a string resource.
            setTitle(getIntent().getStringExtra("name"), "", false, 0, null);
            url = getIntent().getStringExtra("url");
        }

        //WebView加载web资源
        WebSettings webSettings = webview.getSettings();
        // JavaScript has to stay on for the page scripts and the interface added below; file
        // access and the app cache are turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        //覆盖WebView默认通过系统浏览器打开网页的方式
        webview.setWebViewClient(new AboutAty.webViewClient());
        // Page script reaches jump() and back() through the global object named "yunda".
        webview.addJavascriptInterface(new AboutAty.yunda(), "yunda");
        // Any download the page starts, whatever its type, opens the progress dialog, and downUrl
        // keeps its address.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e("url", url);
                downUrl = url;
                //直接下载
                showDownloadDialog(url);
            }
        });
        // The order of checks matters: types 6 and 27 open fixed chat pages, the carousel types
        // load their url, and type 10 adds a city code. Every other type except 30, 37 and 39
        // loads the content page by id, e.g. type 16 loads page?id=16.
        if (type == 6) {//联系客服
            webview.loadUrl("https://chat-one.example/kchat/00001");
        } else if (type == 100 || type == 200 || type == -1) {//轮播
            // A null, empty or non-http url leaves the WebView blank.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                webview.loadUrl(url);
            }
        } else if (type == 10) {//估算费用
            // With no ccity extra the stored "citycode" preference fills city_code, and when that
            // preference is unset it defaults to an empty string.
            if (StringUtils.isEmpty(ccity)) {
                webview.loadUrl("https://app.company.example/api/content/app/page?id=" + type + "&city_code=" + SPUtils.get(AboutAty.this, "citycode", ""));
            } else {
                webview.loadUrl("https://app.company.example/api/content/app/page?id=" + type + "&city_code=" + ccity);
            }
        } else if (type == 27) {//联系客服
            webview.loadUrl("https://chat-two.example/kchat/00002");
        } else if (type != 30 && type != 37 && type != 39) {
            webview.loadUrl("https://app.company.example/api/content/app/page?id=" + type);
        }
        // The chrome client drives the progress bar and shows script alerts.
        webview.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and consumes the key; with no history
        // left it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            AboutAty.this.finish();
            return false;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a static page address from the page name plus a city code, e.g. page "rule_" with
     * city "0571" loads rule_0571.html. Without a ccity extra the stored "citycode" is used.
     */
    public void loadCityPriceResult(String page) {
        if (StringUtils.isEmpty(ccity)) {
            webview.loadUrl("https://app.company.example/public/web/static_html/" + page + SPUtils.get(AboutAty.this, "citycode", "") + ".html");
        } else {
            webview.loadUrl("https://app.company.example/public/web/static_html/" + page + ccity + ".html");
        }
    }

    /**
     * Same static path without a city code, e.g. page "rule" loads rule.html.
     */
    public void loadCountryPriceResult(String page) {
        webview.loadUrl("https://app.company.example/public/web/static_html/" + page + ".html");
    }

    /**
     * Replaces script alerts with native dialogs and passes load progress to the progress bar.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AboutAty.this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton("ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
            // The dialog can't be cancelled, so OK is the only way out, and it always confirms the
            // JsResult the script is waiting on.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // Returning true tells the WebView this client has handled the alert.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            // newProgress, from 0 to 100, goes straight to the bar.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Keeps navigation inside this WebView.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String target = request.getUrl().toString();
            // Only http and https targets are loaded here; because it returns true for every
            // target, links with other schemes go nowhere.
            if (!TextUtils.isEmpty(target) && target.startsWith("http")) {
                view.loadUrl(target);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar once a page finishes; it is not shown again for later pages.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * 下载文件并显示进度
     *
     * @param url
     */
    private void showDownloadDialog(final String url) {
        // An empty address opens no dialog and starts no download.
        if (TextUtils.isEmpty(url)) return;
        View view = View.inflate(this, R.layout.dialog_download, null);
        // The dialog can't be cancelled; it closes only when the listener computes 100 percent.
        final AlertDialog downDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        downDialog.show();
        final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);

        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);

        // HttpUtils calls this as bytes arrive; text changes and dismissal are posted with
        // runOnUiThread so they run on the main thread.
        ProgressListener listener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Whole percent, e.g. 512 of 2048 bytes gives 25. When contentLength is not
                // positive, the percent is 0 until done and then 100.
                final int progress = contentLength > 0 ? (int) ((bytesRead * 100) / contentLength) : (done ? 100 : 0);
                pbDownload.setProgress(progress);

                // A text update is posted only when the percent changes, so frequent callbacks
                // don't flood the main thread.
                if (mCurrDownloadProgress != progress) {
                    mCurrDownloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });
                }

                // Dismissal depends only on the computed percent reaching 100.
                if (progress >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downDialog != null) {
                                downDialog.dismiss();
                            }

                        }

                    });
                }
            }
        };
        // Starts the download with the application context, and progress comes back through
        // listener.
        HttpUtils.downloadFile(getApplicationContext(), url, listener);
    }

    @Override
    public void initView() {

    }

    private class yunda {

        @JavascriptInterface
        public void jump() {
            // Opens the customer service screen on top of this page.
            Intent intent = new Intent(AboutAty.this, CustomerServiceAty.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public void back() {
            // Lets script close this page, as the back key does when there is no history.
            AboutAty.this.finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain progress_bar_web_loading and webview, which onCreate looks up by
        // id.
        return R.layout.activity_web;
    }

    @Override
    protected WebPagerPresenter initPresenter() {
        // Receives the valuationStatic calls made for types 30, 37 and 39.
        return new WebPagerPresenter();
    }
}
