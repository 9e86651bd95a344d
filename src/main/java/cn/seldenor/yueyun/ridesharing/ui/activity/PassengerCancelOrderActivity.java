/*
 * Lets a rider choose one of three cancellation reasons and submit it for an order. The order id
 * and a type arrive as intent extras through actionStart. On submit, type 1 calls the presenter's
 * cancelOrder and type 2 calls commitReason, while any other type sends nothing. The matching
 * success callback either clears this screen and StrokeDetailActivity from the activity stack or
 * shows a toast and closes.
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
import cn.seldenor.yueyun.ridesharing.presenter.PassengerCancelOrderPresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 乘客取消订单原因
 */

public class PassengerCancelOrderActivity extends BaseActivity<PassengerCancelOrderActivity, PassengerCancelOrderPresenter> implements View.OnClickListener {
    /**
     * Extra keys shared by actionStart and the reads in initData and onClick.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_ORDER_TYPE = "type";
    private HeadLayout mHlHead;
    private TextView mTvCancelDesc;
    private RadioGroup mRgReason;
    private RadioButton mRbReasonOne, mRbReasonTwo, mRbReasonThree;
    private TextView mTvCommit;
    private String mReason;
    /**
     * Submission mode read from the intent: 1 cancels the order, 2 only records the reason.
     */
    private int mType;

    /**
     * Callers must pass a type of 1 or 2; other values open the screen, but the commit button then
     * does nothing.
     */
    public static void actionStart(Context context, int orderId, int type) {
        Intent intent = new Intent(context, PassengerCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_ORDER_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected PassengerCancelOrderPresenter initPresenter() {
        return new PassengerCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_passenger_cancel_order;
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
        // The reason is set by hand before the first button is checked, because the change
        // listener is registered only afterwards and so will not fire for this initial check.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());
        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The reason sent is each radio button's displayed text, not an id, so it follows
                // the layout's string resources.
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
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Router.invoke returns the intent for the about screen by route name; extra type
                // 9 selects what that screen shows.
                Intent intent = (Intent) Router.invoke(PassengerCancelOrderActivity.this,"activity://app.AboutAty");
                intent.putExtra("type",9);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing type defaults to 0, which matches neither branch in onClick.
        mType = getIntent().getIntExtra(PARAM_ORDER_TYPE, 0);
        String reasonHint = getString(R.string.please_commit_the_reason_of_cancel);
        String promptText = getString(R.string.passenger_cancel_order_prompt);
        // The description is the hint line plus the prompt text on a second line. SpannableUtil
        // restyles only the hint part, the string given in the array.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, reasonHint + "\n" + promptText, new String[]{reasonHint}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            if (mType == 1) {
                // The order id is read from the intent on each click, defaulting to 0 if the extra
                // is absent.
                mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
            } else if (mType == 2) {
                mPresenter.commitReason(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
            }
        }
    }

    public void onCancelOrderSuccess() {
        // After a full cancellation, both this screen and the trip detail behind it are removed,
        // since that trip no longer applies.
        ActivityController.removeActivity(PassengerCancelOrderActivity.class.getName(), StrokeDetailActivity.class.getName());
    }

    public void onCommitReasonSuccess() {
        // Reason-only submissions just confirm with a toast and return to the previous screen.
        ToastSingleUtil.showShort(getApplicationContext(), "提交成功");
        finish();
    }
}
