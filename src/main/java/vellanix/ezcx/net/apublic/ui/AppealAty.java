/*
 * Appeal screen in which a passenger appeals a driver (type 0) or a driver appeals a passenger
 * (any other type) by picking one of four reasons. initView finds the views and keeps mComplain
 * equal to the checked button's label. initData then relabels the buttons from the "type" extra
 * and reads the user and order ids. Submitting passes the ids, type and reason text to
 * AppealPresenter, and onComplainSuccess closes the screen.
 */
package vellanix.ezcx.net.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.presenter.AppealPresenter;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 申诉页面
 */

public class AppealAty extends BaseActivity<AppealAty, AppealPresenter> implements View.OnClickListener {

    int type = 0; // 默认是乘客 1是司机申诉乘客
    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioGroup rgComplain;

    TextView tvComplainCommit;
    private String mComplain;
    /**
     * Both ids are filled from intent extras in initData and default to 0 when the extras are
     * absent.
     */
    int user_id;
    int order_id;


    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tvComplainDesc = (TextView) findViewById(R.id.tv_complain_desc);
        rbComplainOne = (RadioButton) findViewById(R.id.rb_complain_one);
        rbComplainTwo = (RadioButton) findViewById(R.id.rb_complain_two);
        rbComplainThree = (RadioButton) findViewById(R.id.rb_complain_three);
        rbComplainFour = (RadioButton) findViewById(R.id.rb_complain_four);
        rgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        tvComplainCommit = (TextView) findViewById(R.id.tv_complain_commit);
        // Views are looked up by id here, and initData later uses hlHead and the buttons, so this
        // has to run before initData.
        tvComplainCommit.setOnClickListener(this);

        tvComplainDesc.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13, "温馨提示\n平台为了公平公正，客服回访时请提供相\n应证据（如通话录音，聊天信息等）", new String[]{"平台为了公平公正，客服回访时请提供相\n应证据（如通话录音，聊天信息等）"}));
        // The first reason is preselected so a submit without any tap still sends a reason.
        mComplain = rbComplainOne.getText().toString();
        rgComplain.check(rbComplainOne.getId());
        // Each change copies the label of the newly checked button, so mComplain always holds
        // display text, not an index.
        rgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == rbComplainOne.getId()) {
                    mComplain = rbComplainOne.getText().toString();
                } else if (checkedId == rbComplainTwo.getId()) {
                    mComplain = rbComplainTwo.getText().toString();
                } else if (checkedId == rbComplainThree.getId()) {
                    mComplain = rbComplainThree.getText().toString();
                } else if (checkedId == rbComplainFour.getId()) {
                    mComplain = rbComplainFour.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only 0 selects the driver reasons; 1 or any other value selects the passenger reasons.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            hlHead.setTitle("申诉司机");
            rbComplainOne.setText(getString(R.string.appeal_driver_reason_one));
            rbComplainTwo.setText(getString(R.string.appeal_driver_reason_two));
            rbComplainThree.setText(getString(R.string.appeal_driver_reason_three));
            rbComplainFour.setText(getString(R.string.appeal_driver_reason_four));
        } else {
            hlHead.setTitle("申诉乘客");
            rbComplainOne.setText(getString(R.string.appeal_reason_one));
            rbComplainTwo.setText(getString(R.string.appeal_reason_two));
            rbComplainThree.setText(getString(R.string.appeal_reason_three));
            rbComplainFour.setText(getString(R.string.appeal_reason_four));
        }
        // The ids are read after the labels are set, and a missing extra gives 0, which is still
        // sent to the presenter.
        user_id = getIntent().getIntExtra("user_id", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
        // The labels changed above, so the default reason is taken again from the first button.
        mComplain = rbComplainOne.getText().toString();
    }


    @Override
    protected AppealPresenter initPresenter() {
        return new AppealPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_appeal;
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "申诉成功！");
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are assigned by findViewById in initView, so this bind does not supply any of the
        // fields used here.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complain_commit) {
            // The submitted reason is whatever label was last copied into mComplain: the first
            // button's label unless the user changed the choice.
            mPresenter.appeal(user_id, order_id, type, mComplain);
        }
    }
}
