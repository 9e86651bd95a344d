/*
 * A cancellation screen that offers four fixed reasons as radio buttons. onCreate reads uid and
 * token from SPUtils and the order id from the intent. cancel(View) takes the text of the checked
 * button and sends a first cancel request with last argument -1. The presenter answers through
 * showCancelWindow or cancel(). Status 2 opens the breach-of-contract payment page, and any other
 * status shows a confirm dialog whose commit button resends the same order and reason with last
 * argument 1. The fields content and cancelOrderWindow are shared between cancel(View), the dialog
 * listeners and the key handler.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancelOrder_1PresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 取消订单页面
 */
public class CanCelOrderActivity extends BaseActivity implements CancelOrder_1View {


    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private int uid;
    private String token;
    private int order_id;
    /**
     * Set to null whenever the dialog is dismissed, so the back-key handler and the cancel button
     * never act on a closed dialog twice.
     */
    AlertDialog cancelOrderWindow;
    private CancelOrder_1Presenter cancelOrder_1Presenter;
    /**
     * The reason chosen by the last cancel(View); the dialog's commit button sends this same text
     * again.
     */
    String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to uid 0 and an empty token when nothing is stored.
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        order_id = getIntent().getIntExtra("order_id", 0);
        setContentView(R.layout.activity_cancelorder);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        // Checking rb_1 first means cancel(View) normally finds a checked button; if none is
        // checked, content keeps its previous value, or null on first use.
        rb_1.setChecked(true);
    }

    public void back(View view) {
        finish();
    }

    public void cancel(View view) {
        if (rb_1.isChecked()) {
            content = rb_1.getText().toString();
        } else if (rb_2.isChecked()) {
            content = rb_2.getText().toString();
        } else if (rb_3.isChecked()) {
            content = rb_3.getText().toString();
        } else if (rb_4.isChecked()) {
            content = rb_4.getText().toString();
        }
        // A new presenter is built on each press, and the dialog's commit button uses whichever
        // instance is stored last.
        cancelOrder_1Presenter = new CancelOrder_1PresenterImpl(this, this);
        // The 0 and -1 here differ from the confirm call in the dialog, which passes 1 as the last
        // argument.
        cancelOrder_1Presenter.cancelOrder(uid, token, order_id, content, 0, -1);

    }


    /**
     * Returns 0 and a null presenter because onCreate calls setContentView itself and cancel(View)
     * creates the presenter.
     */
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Success callback: shows a toast, then passes a main activity class name to
     * ActivityController.finishIgnoreTag.
     */
    @Override
    public void cancel() {
        ToastSingleUtil.showShort(this, getString(R.string.cancel_order_success));
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");
    }

    @Override
    public void showCancelWindow(int comply_status, double money) {
        // Status 2 skips the dialog and opens the payment page with the order id and amount (as
        // "price"); the return keeps the dialog from also appearing.
        if (comply_status == 2) {
            Intent intent = new Intent(this, PayBreachOfContractActivity.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("price", money);
            startActivity(intent);
            return;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_commit) {
                    cancelOrder_1Presenter.cancelOrder(uid, token, order_id, content, 0, 1);
                }
                if (v.getId() == R.id.tv_cancel) {
                    cancelOrderWindow.dismiss();
                    cancelOrderWindow = null;
                }
            }
        };
        View view = View.inflate(this, R.layout.cancel_order_window, null);
        // Not cancelable, so an outside touch or the default back handling will not close it; the
        // key listener below handles back instead.
        cancelOrderWindow = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        cancelOrderWindow.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_commit).setOnClickListener(onClickListener);
        TextView tv_paymoney = (TextView) view.findViewById(R.id.tv_paymoney);
        // Only status 1 fills in the amount; for example money 5.0 gives the deducted text, then
        // "5.0", then the yuan and deposit strings. Any other status leaves the layout's own text.
        if (comply_status == 1) {
            tv_paymoney.setText(getString(R.string.will_be_deducted) + money + getString(R.string.yuan) + getString(R.string.reservation_deposit));
        }
        Window window = cancelOrderWindow.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixes the dialog width at 300dp, converted to pixels for this screen.
        lp.width = DensityUtils.dpTopx(this, 300);
        window.setAttributes(lp);
        cancelOrderWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener fires on both key down and key up; the null check makes sure only
                // the first event dismisses. Returning false does not consume the event, but the
                // non-cancelable dialog does nothing further with it.
                if (keyCode == KeyEvent.KEYCODE_BACK && cancelOrderWindow != null && cancelOrderWindow.isShowing()) {
                    cancelOrderWindow.dismiss();
                    cancelOrderWindow = null;
                }
                return false;
            }
        });
    }
}
