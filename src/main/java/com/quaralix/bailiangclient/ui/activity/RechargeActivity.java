/*
 * Runs the recharge screen. Once the presenter hands back the options through onRechargeData, it
 * fills a three-column grid of preset amounts and wires the pay button. The chosen amount is kept
 * in price, which is set either by a grid pick or by typing in edPrice, and the two checkboxes
 * choose the channel code passed to the presenter's recharge call. Payment outcomes arrive as
 * WxPayResult events through EventBus, which is registered in onCreate and unregistered in
 * onDestroy. A success asks the presenter for fresh personal information, and
 * onGetpersonalinformationSuccess then shows the new balance.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.RechargeAdapter;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.RechargePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;
import vellanix.ezcx.net.apublic.widget.MarqueeView;

public class RechargeActivity extends BaseActivity<RechargeActivity, RechargePresenter> implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    private RecyclerView rv_recharge;
    private TextView tv_recharge;
    private TextView tv_blance;
    private LinearLayout ll_recharge;
    private RechargeAdapter adapter;
    private MarqueeView marqueeView;
    /**
     * Options from the last onRechargeData call; afterTextChanged indexes into it with position to
     * clear the grid highlight.
     */
    private List<RechargeCountBean.DataBean.DatasBean> datas;
    /**
     * Amount sent to recharge, holding either the id reported by the adapter's selectPrice or the
     * raw typed text; while empty, the pay button only shows a prompt.
     */
    private String price = "";
    /**
     * Index of the last grid item picked; it stays -1 until the adapter reports a pick, and
     * afterTextChanged skips the grid update while it is -1.
     */
    int position = -1;
    private CheckBox cbWeixin;
    private CheckBox cbAli;
    private EditText edPrice;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected RechargePresenter initPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy, so WxPayResult events reach
        // this instance only while it is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        marqueeView = (MarqueeView) findViewById(R.id.marqueeview);
        rv_recharge = (RecyclerView) findViewById(R.id.rv_recharge);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        tv_blance = (TextView) findViewById(R.id.tv_blance);
        rv_recharge.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        cbWeixin = (CheckBox) findViewById(R.id.cb_weixin);
        cbAli = (CheckBox) findViewById(R.id.cb_ali);
        edPrice = (EditText) findViewById(R.id.ed_price);

        HeadLayout head = (HeadLayout) findViewById(R.id.head);
        head.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        // Starts on the weixin channel; the check listeners are attached further down, so these
        // two calls do not run onCheckedChanged.
        cbWeixin.setChecked(true);
        cbAli.setChecked(false);

        // Asks for the preset amounts; the reply fills the grid through onRechargeData.
        mPresenter.getRechargeConfig();
        edPrice.addTextChangedListener(this);
        // The balance shown at first comes from the user bean saved under "user" in preferences;
        // it is replaced after a successful payment.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        tv_blance.setText(user.getBalance() + getString(R.string.yuan));
        cbAli.setOnCheckedChangeListener(this);
        cbWeixin.setOnCheckedChangeListener(this);
    }

    public void paySuccess() {
        mPresenter.getPersonalinformation();

    }

    /**
     * Updates both the App user and the shown balance from the server copy, so later screens see
     * the new balance too.
     */
    public void onGetpersonalinformationSuccess(UserEntry.DataBean datas) {
        App.setUser(datas.getUser());
        tv_blance.setText(datas.getUser().getBalance() + getString(R.string.yuan));
    }

    /**
     * Runs on the main thread because it touches views and toasts; error codes other than 0, -1
     * and -2 show nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayResult event) {
        int pay_result = event.errCode;
        if (pay_result == 0) {
            ToastSingleUtil.showShort(this, getString(R.string.pay_success));
            paySuccess();
        } else if (pay_result == -1) {
            ToastSingleUtil.showShort(getBaseContext(), getString(R.string.pay_failure));
        } else if (pay_result == -2) {
            ToastSingleUtil.showShort(getBaseContext(), getString(R.string.pay_cancel));
        }

    }

    /**
     * An empty title hides the marquee instead of showing blank text.
     */
    public void onRechargeData(RechargeCountBean.DataBean data) {
        if (!TextUtils.isEmpty(data.title)) {
            marqueeView.setContent(data.title);
        } else {
            marqueeView.setVisibility(View.GONE);
        }
        datas = data.datas;
        // With a null or empty list, the block is not made visible and the pay button gets no
        // listener, so tapping it does nothing.
        if (datas != null && datas.size() > 0) {
            ll_recharge.setVisibility(View.VISIBLE);
            adapter = new RechargeAdapter(this, data.datas, R.layout.layout_item_recharge, data.config);
            rv_recharge.setAdapter(adapter);
            adapter.setRecharageListener(new RechargeAdapter.RechargeSelect() {
                @Override
                public void selectPrice(String id, int p) {
                    // The text must be cleared first: setText fires afterTextChanged, which sets
                    // price to "", so assigning id afterwards keeps the grid pick.
                    edPrice.setText("");
                    edPrice.clearFocus();
                    price = id;
                    position = p;
                }
            });
            tv_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(price)) {
                        ToastSingleUtil.showShort(RechargeActivity.this, getString(R.string.select_recharge_price));
                    } else {
                        // Only cbAli is checked, so when both boxes are unchecked the request goes
                        // out as channel 1.
                        if (cbAli.isChecked()) {
                            mPresenter.recharge(2, price);
                        } else {
                            mPresenter.recharge(1, price);
                        }
                    }
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the header back button end here, so the caller always
        // receives result code 1 with an empty Intent.
        setResult(1, new Intent());
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-empty typed amount overrides any grid pick. For example, after picking item 2,
        // typing "50" clears item 2's isSelect, redraws the grid and sets price to "50"; erasing
        // the text sets price back to "".
        String etString = edPrice.getText().toString();
        if (!TextUtils.isEmpty(etString)) {
            if (position != -1) {
                datas.get(position).isSelect = false;
                adapter.notifyDataSetChanged();
            }
            price = etString;
        } else {
            price = "";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_weixin) {
            cbAli.setChecked(false);
            cbWeixin.setChecked(isChecked);

        } else {
            cbWeixin.setChecked(false);
            cbAli.setChecked(isChecked);
        }
    }

}
