/*
 * Complaint screen in which a passenger complains about a driver (type 0, five reasons) or a
 * driver complains about a passenger (other types, four reasons). A free-text remark can be added.
 * initView finds the views and keeps mComplain equal to the checked button's label. initData
 * relabels the buttons from the "type" extra, shows or hides the fifth one, and reads the user and
 * order ids. Submitting passes the ids, remark, type and reason text to ComplainPresenter, and
 * onComplainSuccess closes the screen.
 */
package vellanix.ezcx.net.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.presenter.ComplainPresenter;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 *  投诉页面
 */

public class ComplainAty extends BaseActivity<ComplainAty, ComplainPresenter> implements View.OnClickListener {

    int type = 0; // 默认是乘客 1是司机投诉乘客
    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioButton rbComplainFive;
    RadioGroup rgComplain;
    EditText etComplainRemark;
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
        rbComplainFive = (RadioButton) findViewById(R.id.rb_complain_five);
        rgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        etComplainRemark = (EditText) findViewById(R.id.et_complain_remark);
        tvComplainCommit = (TextView) findViewById(R.id.tv_complain_commit);
        // Views are looked up by id here, and initData later uses hlHead and the buttons, so this
        // has to run before initData.
        tvComplainCommit.setOnClickListener(this);

        tvComplainDesc.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13, "温馨提示\n特殊情况请保留相关证据，如录音、录像等", new String[]{"特殊情况请保留相关证据，如录音、录像等"}));
        // The first reason is preselected so a submit without any tap still sends a reason.
        mComplain = rbComplainOne.getText().toString();
        rgComplain.check(rbComplainOne.getId());
        // Each change copies the label of the newly checked button. The fifth branch can only fire
        // when that button is visible, that is for type 0.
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
                } else if (checkedId == rbComplainFive.getId()) {
                    mComplain = rbComplainFive.getText().toString();
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 0);
        // Only 0 selects the driver reasons and shows the fifth button; any other value gives four
        // passenger reasons and hides it.
        if (type == 0) {
            hlHead.setTitle("投诉司机");
            rbComplainOne.setText(getString(R.string.complain_driver_one));
            rbComplainTwo.setText(getString(R.string.complain_driver_two));
            rbComplainThree.setText(getString(R.string.complain_driver_three));
            rbComplainFour.setText(getString(R.string.complain_driver_four));
            rbComplainFive.setText(getString(R.string.complain_driver_five));
            rbComplainFive.setVisibility(View.VISIBLE);
        } else {
            hlHead.setTitle("投诉乘客");
            rbComplainOne.setText(getString(R.string.complain_reason_one));
            rbComplainTwo.setText(getString(R.string.complain_reason_two));
            rbComplainThree.setText(getString(R.string.complain_reason_three));
            rbComplainFour.setText(getString(R.string.complain_reason_four));
            // The fifth button keeps its layout label but is hidden. Since the selection is reset
            // to the first label just below, a passenger complaint starts on a visible reason.
            rbComplainFive.setVisibility(View.GONE);
        }
        user_id = getIntent().getIntExtra("user_id", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
        // The labels changed above, so the default reason is taken again from the first button.
        mComplain = rbComplainOne.getText().toString();
    }


    @Override
    protected ComplainPresenter initPresenter() {
        return new ComplainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complain;
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "投诉成功！");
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
            // The remark is sent exactly as typed, so an empty field sends an empty string. The
            // reason is the label last copied into mComplain.
            mPresenter.complain(user_id, order_id, etComplainRemark.getText().toString(), type, mComplain);
        }
    }
}
