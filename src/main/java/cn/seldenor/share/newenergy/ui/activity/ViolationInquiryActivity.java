/*
 * Shows the traffic-violation record for one order. The order id from the launching Intent is sent
 * to the presenter in initData. The presenter's success callback then either shows a "no record"
 * view or fills the plate line and a multi-line description of the violation.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.presenter.ViolationInquiryPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 违章查询
 */
public class ViolationInquiryActivity extends BaseActivity<ViolationInquiryActivity, ViolationInquiryPresenter> {

    private static final String PARAM_ORDER_ID = "orderId";

    private TextView mTvNumber;
    private TextView mTvDesc;
    private TextView tvNoRecord;
    private FrameLayout flContainer;

    /**
     * 获取本页面
     *
     * @param context 上下文对象
     * @param orderId 订单ID
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, ViolationInquiryActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected ViolationInquiryPresenter initPresenter() {
        return new ViolationInquiryPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_violation_inquiry;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvNumber = findViewById(R.id.tv_number);
        mTvDesc = findViewById(R.id.tv_desc);
        tvNoRecord = findViewById(R.id.tv_no_record);
        flContainer = findViewById(R.id.fl_container);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the orderId extra is missing, the default 0 is still sent as the order id.
        mPresenter.getPeccancyData(getIntent().getIntExtra(PARAM_ORDER_ID, 0));

    }

    /**
     * 获取违章数据成功
     *
     * @param data data
     */
    public void onGetPeccancyDataSuccess(PeccancyBean.DataBean data) {
        // data must be non-null, as it is read at once. An empty or null plate number is taken as
        // no record: the container is hidden and the no-record text shown.
        if (TextUtils.isEmpty(data.getPlate_number())) {
            flContainer.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
        } else {
            flContainer.setVisibility(View.VISIBLE);
            tvNoRecord.setVisibility(View.GONE);
            mTvNumber.setText(data.getCar_model() + " | " + data.getPlate_number());
            // Builds six labelled lines. The last puts the fine amount between the currency-symbol
            // and unit strings, followed by the deducted points in brackets.
            String desc = "决定书号：" + data.getArchive()
                    + "\n违章时间：" + data.getWz_time()
                    + "\n违章地点：" + data.getLocation()
                    + "\n违章行为：" + data.getReason()
                    + "\n处理机构：" + data.getDepartment()
                    + "\n罚款数额：" + getString(R.string.rmb) + data.getCount() + getString(R.string.yuan) + "(扣" + data.getDegree() + "分)";
            mTvDesc.setText(desc);
        }
    }
}
