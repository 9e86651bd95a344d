/*
 * Shows the customer-service page from NetConfig.kefu in a WebView and passes the page's file
 * uploads to a system picker. A progress dialog opened in onCreate is closed once loading reports
 * 100. When the page asks for a file, the chrome client stores the WebView's callback in a field
 * and starts a picker for result; onActivityResult then hands the chosen Uri, or null, back
 * through that field and clears it. uploadMessage serves the Lollipop-and-later path under
 * REQUEST_SELECT_FILE, and mUploadMessage the older single-Uri path under FILECHOOSER_RESULTCODE.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

public class CustomerWebViewActivity extends AppCompatActivity {
    /**
     * Pending single-Uri callback for pre-Lollipop pages; set by an openFileChooser variant and
     * cleared after one result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; at most one is held at a time.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private ProgressDialogs progressDialogs;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        WebView webView=(WebView)findViewById(R.id.webView);
        progressDialogs=new ProgressDialogs(this);
        progressDialogs.showDialog();
        ImageView ivBack=findViewById(R.id.iv_back);
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText(R.string.contact_customerservice);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        WebSettings settings=webView.getSettings();
        // JavaScript and DOM storage are turned on for the page, and file and content access let
        // it reach local files and content Uris.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        webView.loadUrl(NetConfig.kefu);
        // Every link is loaded in this same WebView; returning true tells the WebView the
        // navigation has been handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("newProgress", newProgress+"");
                // Only the final value 100 hides the dialog; smaller values are just logged.
                if (newProgress==100){
                    webView.setVisibility(View.VISIBLE);
                    progressDialogs.closeDialog();
                }
            }

            // The openFileChooser variants carry no @Override; each stores mUploadMessage and
            // launches an image-only picker whose result onActivityResult reads on devices below
            // Lollipop.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
            }

            //For 5.0+
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first, so the earlier request
                // ends before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(CustomerWebViewActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Chooser"),  FILECHOOSER_RESULTCODE);
            }
        }        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // On Lollipop and later only REQUEST_SELECT_FILE is handled and other codes are ignored;
        // below Lollipop FILECHOOSER_RESULTCODE is handled and any other code shows the
        // upload-failed toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(requestCode==REQUEST_SELECT_FILE)
            {
                if (uploadMessage == null)
                    return;
                // parseResult turns the picker result into the Uri array; a cancelled pick yields
                // null, which is passed on as is.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, result));
                uploadMessage = null;
            }
        }else if (requestCode==FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage)
                return;
            // A cancelled or empty result passes null; e.g. RESULT_CANCELED with data present
            // still yields null rather than the data Uri.
            Uri result1 = result == null || resultCode != RESULT_OK ? null
                    : result.getData();
            mUploadMessage.onReceiveValue(result1);
            mUploadMessage = null;

        }else
            Toast.makeText(CustomerWebViewActivity.this, R.string.update_image_failed, Toast.LENGTH_LONG).show();
    }
}
