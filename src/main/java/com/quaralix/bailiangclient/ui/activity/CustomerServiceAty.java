/*
 * Customer-service screen: on Android 6.0 and later it asks for the call-phone permission at
 * launch if it is not yet granted, then wires the back, call, online-chat and submit controls to
 * onClick. Submitting hands the typed text to a new CustomerServicePresenter, which reports back
 * through the CustomerView callback onComplainSuccess. Calling checks the permission again at tap
 * time, so a refusal at startup only leads to a toast later.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.CustomerServicePresenter;
import com.quaralix.bailiangclient.presenter.CustomerView;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class CustomerServiceAty extends AppCompatActivity implements View.OnClickListener,CustomerView{
    private EditText edContent;
    /**
     * Single-entry array used by both the startup check (index 0) and the runtime request, so both
     * always name the same permission.
     */
    String[] permissions=new String[]{Manifest.permission.CALL_PHONE};
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);
        // Runtime permissions exist only from API 23 (M); below that no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }
        initView();
    }
    //申请权限
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this,permissions,321);
    }

    //申请权限结果的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant result is only passed to super; callPhone checks the permission itself on each
        // tap.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        ImageView ivBack=findViewById(R.id.iv_back);
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        TextView tx=findViewById(R.id.tx);
        TextView txCall=findViewById(R.id.tx_call);
        TextView txKf=findViewById(R.id.tx_kf);
        edContent=findViewById(R.id.ed_content);
        Button btnSub=findViewById(R.id.btn_sub);

        tx.setText("");
        tvTitle.setText(R.string.contact_customerservice);
        ivBack.setOnClickListener(this);
        txCall.setOnClickListener(this);
        txKf.setOnClickListener(this);
        btnSub.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tx_kf:
                startActivity(new Intent(CustomerServiceAty.this, CustomerWebViewActivity.class));
                break;
            case R.id.tx_call:
                callPhone(NetConfig.phone);
                break;
            case R.id.btn_sub:
                // A new presenter is built on each tap; the text is sent as typed along with two
                // empty strings, and success arrives in onComplainSuccess.
                new CustomerServicePresenter(this,this).complain(edContent.getText().toString(),"","");
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplainSuccess() {
        // Shows the success toast and closes the screen, so another submission needs the screen
        // opened again.
        ToastSingleUtil.showShort(getBaseContext(),getString(R.string.commit_customerservice_success));
        finish();
    }



    /**
     * 调起系统发phone拨号界面，实现拨号功能
     * @param phone 电话号
     */
    private void callPhone(String phone) {
        // An empty or null number does nothing; ACTION_CALL dials directly rather than opening the
        // dialer, so without CALL_PHONE a toast is shown and no activity is started.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastSingleUtil.showShort(this, getString(R.string.no_permissions));
                return;}
            startActivity(intent);
        }
    }



}
