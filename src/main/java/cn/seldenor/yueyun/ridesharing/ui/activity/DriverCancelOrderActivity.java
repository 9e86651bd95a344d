/*
 * Lets a driver pick one of three cancellation reasons for an order and submit it through the
 * presenter. The order id arrives as an int extra written by actionStart and is read back when the
 * commit view is clicked. The chosen reason text is kept in mReason, which starts as the first
 * radio button's text and is updated by the group's change listener. After the presenter reports
 * success, the screen sends the "DriverCancelorder" broadcast and then either finishes itself or
 * asks ActivityController to remove it along with the stroke detail screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.presenter.DriverCancelOrderPresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 取消订单
 */
public class DriverCancelOrderActivity extends BaseActivity<DriverCancelOrderActivity, DriverCancelOrderPresenter>
        implements View.OnClickListener {

    /**
     * Extra key shared by actionStart, which writes the order id, and onClick, which reads it
     * back.
     */
    private static final String PARAM_ORDER_ID = "orderId";

    private HeadLayout mHlHead;
    private TextView mTvCancelDesc;
    private RadioGroup mRgReason;
    private TextView mTvCommit;
    private RadioButton mRbReasonOne;
    private RadioButton mRbReasonTwo;
    private RadioButton mRbReasonThree;
    /**
     * Label text of the checked reason button; it holds the first button's text until the
     * selection changes, so commit never sends a null reason.
     */
    private String mReason;

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, DriverCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected DriverCancelOrderPresenter initPresenter() {
        return new DriverCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_cancel_order;
    }

    @Override
    protected void initView() {
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mTvCancelDesc = (TextView) findViewById(R.id.tv_cancel_desc);
        mRgReason = (RadioGroup) findViewById(R.id.rg_reason);
        mRbReasonOne = (RadioButton) findViewById(R.id.rb_reason_one);
        mRbReasonTwo = (RadioButton) findViewById(R.id.rb_reason_two);
        mRbReasonThree = (RadioButton) findViewById(R.id.rb_reason_three);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        // Seeded before check() and before the listener is attached, so mReason already matches
        // the default selection without relying on a callback.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());
        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch copies the label of the newly checked button; an id matching none of
                // the three leaves the previous reason in place.
                if (checkedId == mRbReasonOne.getId()) {
                    mReason = mRbReasonOne.getText().toString();
                } else if (checkedId == mRbReasonTwo.getId()) {
                    mReason = mRbReasonTwo.getText().toString();
                } else if (checkedId == mRbReasonThree.getId()) {
                    mReason = mRbReasonThree.getText().toString();
                }
            }
        });
        mTvCommit.setOnClickListener(this);
        // 设置HeadLayout右侧按钮的监听事件
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent intent = (Intent) Router.invoke(DriverCancelOrderActivity.this,
                        "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        String string = getString(R.string.driver_cancel_order_prompt);
        String tip = getString(R.string.please_commit_the_reason_of_cancel);
        // Puts the reason tip above the prompt on its own line and passes the tip as the part to
        // restyle, so only that first line gets the black, size-14 styling.
        mTvCancelDesc.setText(SpannableUtil.changePartText(DriverCancelOrderActivity.this, 3, R.color.black, 14,
                tip + "\n" + string, tip));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // A missing extra yields order id 0; the reason sent is the button's label text, not
            // an index.
            mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
        }
    }

    /**
     * 取消订单成功后的通知
     */
    public void onCancelOrderSuccess() {
        // The action string must match the filter the order detail screen registers for this
        // broadcast.
        sendBroadcast(new Intent("DriverCancelorder"));

        // Passes both class names to ActivityController.removeActivity, so the stroke detail
        // screen is closed together with this one.
        ActivityController.removeActivity(DriverCancelOrderActivity.class.getName(),
                StrokeDetailActivity.class.getName());

    }

    /**
     * 提交取消订单原因成功后的通知
     */
    public void onCommitReasonSuccess() {
        ToastSingleUtil.showShort(DriverCancelOrderActivity.this.getApplicationContext(), "提交成功");
        sendBroadcast(new Intent("DriverCancelorder"));
        // Unlike onCancelOrderSuccess, only this screen is closed here.
        finish();
    }
}
