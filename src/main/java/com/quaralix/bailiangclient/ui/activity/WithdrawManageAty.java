/*
 * Manages the withdrawal accounts screen, which shows whether WeChat, Alipay and a bank card are
 * bound and lets the user bind, unbind or pick one. Bound state comes from the SharedPreferences
 * values wx_openid and ali_userid and from the bank card extras of the launching Intent, and each
 * label's text mirrors that state. Tapping an unbound entry starts binding through the presenter,
 * Umeng WeChat auth or the bank card screen. Tapping a bound entry either returns it to the caller
 * when type is 1, or opens a DeleteAuthPopWindow whose choice comes back through deleteAuth.
 * bindSuccess and unbindSuccess write the new state to both preferences and fields, so later taps
 * see it.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.WithdrawManagePresenter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.DeleteAuthPopWindow;

/**
 * Implements OnDeleteAuthListener so the unbind popup can report the chosen DeleteType back to
 * deleteAuth.
 */
public class WithdrawManageAty extends BaseActivity<WithdrawManageAty,WithdrawManagePresenter> implements DeleteAuthPopWindow.OnDeleteAuthListener {
    @Override
    protected WithdrawManagePresenter initPresenter() {
        return new WithdrawManagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawmanage;
    }
    /**
     * An empty string means not bound, since every click handler tests emptiness rather than null;
     * unbinding therefore stores "" instead of removing the key.
     */
    private String wx_openid,ali_userid;
    private TextView add_zfb,add_wx,add_yhk,tx_bankcard;
    private String bankCardName,bankCardNumber;
    /**
     * Caller mode from the Intent extra type, default 0. When it is 1, a tap on a bound account
     * returns that account with setResult and finishes instead of offering to unbind it.
     */
    private int type;
    /**
     * Holds the popup most recently built by showDeleteAuthWindow so that deleteAuth can dismiss
     * it.
     */
    private DeleteAuthPopWindow window;
    @Override
    protected void initData() {
        super.initData();
        wx_openid=(String) SPUtils.get(this,"wx_openid","");
        ali_userid=(String) SPUtils.get(this,"ali_userid","");
        // Kept local rather than as a field; the bank card click handler captures it and returns
        // it as bankcard_id.
        int BankCardId=getIntent().getIntExtra("BankCardId",0);
         type=getIntent().getIntExtra("type",0);//从哪个页面跳入
        bankCardName=getIntent().getStringExtra("BankCardName");
        bankCardNumber=getIntent().getStringExtra("BankCardNumber");
        add_zfb=(TextView) findViewById(R.id.add_zfb);
        add_wx=(TextView) findViewById(R.id.add_wx);
        add_yhk=(TextView) findViewById(R.id.add_yhk);
        tx_bankcard=(TextView) findViewById(R.id.tx_bankcard);
        add_wx.setText(TextUtils.isEmpty(wx_openid)?getString(R.string.unbind):getString(R.string.bind));
        add_zfb.setText(TextUtils.isEmpty(ali_userid)?getString(R.string.unbind):getString(R.string.bind));
        // Needs at least four characters, and the label shows the name plus the last three digits.
        // For example, the number 6222001234 with name Name becomes Name(234).
        if(!TextUtils.isEmpty(bankCardName)&&!TextUtils.isEmpty(bankCardNumber)&&bankCardNumber.length()>3){
            tx_bankcard.setText(bankCardName+"("+bankCardNumber.substring(bankCardNumber.length()-3)+")");
            add_yhk.setText(getString(R.string.bind));
        }else{
            tx_bankcard.setText(getString(R.string.add_bank_card));
            add_yhk.setText(getString(R.string.unbind));
        }
        add_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(ali_userid)){
                    mPresenter.AuthZhb();
                }else{
                    if(type==1) {//跳入选择方式
                        Intent intent = new Intent();
                        intent.putExtra("ali_userid", ali_userid);
                        intent.putExtra("name",(String)SPUtils.get(WithdrawManageAty.this, "ali_nickname",""));
                        // Result code 1 marks Alipay, 2 marks WeChat and 3 marks a bank card;
                        // bindSuccess and onActivityResult return the same codes.
                        setResult(1, intent);
                        finish();
                    }else{
                        showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_zfb);
                    }
                }
            }
        });
        add_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(wx_openid)){
                    //微信授权登录
                    UmengUtil.auth(WithdrawManageAty.this, SHARE_MEDIA.WEIXIN, new UmengUtil.AuthLisenter() {
                        @Override
                        public void getAuthData(String result) {
                            // Pulls openid and access_token out of the JSON string the auth
                            // returns and sends both to the presenter tagged wx. The label changes
                            // only later, in bindSuccess.
                            String opid= JsonUtils.getFieldValue(result, "openid");
                            String access_token=JsonUtils.getFieldValue(result,"access_token");
                            mPresenter.bindAccount(opid, "wx",access_token);
                        }
                    });
                }else{
                    if(type==1){//跳入选择方式
                        Intent intent=new Intent();
                        intent.putExtra("wx_openid",wx_openid);
                        intent.putExtra("name",(String)SPUtils.get(WithdrawManageAty.this,"wx_nickname",""));
                        setResult(2,intent);
                        finish();
                    }else{
                        showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_wx);
                    }
                }
            }
        });
        add_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the label text rather than from the fields, so any path that
                // changes the bank card state must also set add_yhk's text.
                if(add_yhk.getText().toString().equals(getString(R.string.unbind))){
                    Intent intent=new Intent(WithdrawManageAty.this,MyBankCardAty.class);
                    if(!TextUtils.isEmpty(bankCardName)&&!TextUtils.isEmpty(bankCardNumber)&&bankCardNumber.length()>3){
                        intent.putExtra("bankcard_name",bankCardName+"("+bankCardNumber.substring(bankCardNumber.length()-3)+")");
                    }
                    // Request code 1 is what onActivityResult matches to read the chosen card.
                    startActivityForResult(intent,1);
                }else{
                    if(type==1){//跳入选择方式
                        Intent intent=new Intent();
                        intent.putExtra("BankCardNumber",bankCardNumber);
                        intent.putExtra("BankCardName",bankCardName);
                        intent.putExtra("bankcard_id",BankCardId);
                        setResult(3,intent);
                        finish();
                    }else{
                        showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_bankcard);
                    }
                }
            }
        });
    }
    /**
     * Builds a new popup on every call, replacing the previous reference, and registers this
     * activity as its listener.
     */
    private void showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType deleteType){
        window=new DeleteAuthPopWindow(this);
        window.setDeleteType(deleteType);
        window.seOnDeleteAuthListener(this);
        window.show();
    }

    /**
     * For wx and ali it asks the presenter to delete the binding, and the UI changes later in
     * unbindSuccess. For the bank card it opens MyBankCardAty to choose another card. The popup is
     * dismissed after the switch in every case.
     */
    @Override
    public void deleteAuth(DeleteAuthPopWindow.DeleteType deleteType) {
        switch (deleteType){
            case auth_bankcard:
                Intent intent=new Intent(this,MyBankCardAty.class);
                if(!TextUtils.isEmpty(bankCardName)&&!TextUtils.isEmpty(bankCardNumber)&&bankCardNumber.length()>3){
                    intent.putExtra("bankcard_name",bankCardName+"("+bankCardNumber.substring(bankCardNumber.length()-3)+")");
                }
                startActivityForResult(intent,1);
                break;
            case auth_wx:
                mPresenter.deleteBind("wx");
                break;
            case auth_zfb:
                mPresenter.deleteBind("ali");
                break;
        }
        window.dismiss();
    }

    /**
     * Expects platform wx or ali, and any other value changes nothing. It stores the openid and
     * nickname, updates the field and label, and in selection mode returns the account to the
     * caller at once.
     */
    public void bindSuccess(String platform,String opid,String nickName){
        switch (platform){
            case "wx":
                SPUtils.put(this,"wx_openid",opid);
                wx_openid=opid;
                add_wx.setText(getString(R.string.bind));
                SPUtils.put(this,"wx_nickname",nickName);
                if(type==1){//跳入选择方式
                    Intent intent=new Intent();
                    intent.putExtra("wx_openid",wx_openid);
                    intent.putExtra("name",TextUtils.isEmpty(nickName)?(String)SPUtils.get(this,"wx_nickname",""):nickName);
                    setResult(2,intent);
                    finish();
                }
                break;
            case "ali":
                SPUtils.put(this,"ali_userid",opid);
                ali_userid=opid;
                SPUtils.put(this,"ali_nickname",nickName);
                add_zfb.setText(getString(R.string.bind));
                if(type==1){//跳入选择方式
                    Intent intent=new Intent();
                    intent.putExtra("ali_userid",ali_userid);
                    intent.putExtra("name",TextUtils.isEmpty(nickName)?(String)SPUtils.get(this,"ali_nickname",""):nickName);
                    setResult(1,intent);
                    finish();
                }
                break;
        }
    }
    /**
     * Clears the stored id and the field to the empty string that the click handlers treat as
     * unbound. Only WeChat also drops the Umeng authorization, and the success toast shows for any
     * platform value.
     */
    public void unbindSuccess(String platform){
        switch (platform){
            case "wx"://微信解绑成功
                SPUtils.put(this,"wx_openid","");
                wx_openid="";
                add_wx.setText(getString(R.string.unbind));
                UmengUtil.deleteAuth(this,SHARE_MEDIA.WEIXIN);
                break;
            case "ali":
                SPUtils.put(this,"ali_userid","");
                ali_userid="";
                add_zfb.setText(getString(R.string.unbind));
                break;
        }
        ToastSingleUtil.showShort(this,getString(R.string.unbind_success));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bank card request takes this branch.
        if(requestCode==1&&resultCode==RESULT_OK){
            String bankcard_name=data.getStringExtra("bankcard_name");
            int bankcard_id=data.getIntExtra("bankcard_id",0);
            // A name or a nonzero id counts as a chosen card and is returned with result code 3
            // whatever the type. Otherwise the bank card labels reset to unbound.
            if(!TextUtils.isEmpty(bankcard_name)||bankcard_id!=0){
                Intent intent=new Intent();
                intent.putExtra("BankCardName",bankcard_name);
                intent.putExtra("BankCardNumber",data.getStringExtra("bankcard_number"));
                intent.putExtra("bankcard_id",bankcard_id);
                setResult(3,intent);
                finish();
            }else{
                tx_bankcard.setText(getString(R.string.add_bank_card));
                add_yhk.setText(getString(R.string.unbind));
            }
        }else{
            // Every other result is forwarded to Umeng so its WeChat authorization callback can
            // complete.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }
}
