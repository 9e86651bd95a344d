/*
 * A result page for a cancellation with two buttons and a header link. btn_cancel opens
 * CancelExpressbusOrderActivity and passes on this intent's order_id, or 0 when it is missing.
 * tv_back closes the page. The header's right text opens the About page through Router with type
 * 9. No presenter is used.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Intent;
import android.view.View;

import cn.seldenor.yueyun.expressbus.R;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 取消订单结果页面
 */
public class CancelResultActivity extends BaseActivity implements View.OnClickListener, HeadLayout.OnRightTextClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_expressbus_cancelresult;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        ((HeadLayout) findViewById(R.id.head)).setOnRightTextClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            Intent intent = new Intent(this, CancelExpressbusOrderActivity.class);
            // Forwards the order id so the cancel screen can read it through
            // getIntExtra("order_id", 0).
            intent.putExtra("order_id", getIntent().getIntExtra("order_id", 0));
            startActivity(intent);
        }
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onRightTextClick() {
        Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
        intent.putExtra("type", 9);
        startActivity(intent);
    }

}
