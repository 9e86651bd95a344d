/*
 * Lets the user rate the other party of a ride order and submit that rating. The order and that
 * user's profile come from the serialized ordersBean extra read in initData. The star bar writes
 * the shared rank field and switches the remark text and the label section, and taps on the
 * six-label grid flip flags in evaluateBeen. On commit, onClick joins the selected titles with
 * commas and sends the order id, rank, remark and labels to the presenter. setEvaluateSuccess then
 * opens EvaluateFinishAty with the order and user ids and closes this screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateGridViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluatePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 我要评价
 */

public class EvaluatingAty extends BaseActivity<EvaluatingAty, EvaluatePresenter> implements View.OnClickListener {

    ImageView ivAvatar;
    TextView tvName;//名字
    ImageView ivGender;//性别
    TextView tvCredit;//信用值
    TextView tvAge;//年代
    ImageView ivTel;//电话
    ImageView ivChat;//聊天

    XLHRatingBar driverXin;
    TextView xinRemark;//印象内容
    RecyclerView rvEvaluating;
    EditText etEvaluateRemark;
    Button btnEvaluateCommit;
    LinearLayout llEvaluate;
    /**
     * Set from the launching intent in initData and read again by the avatar click, the commit and
     * setEvaluateSuccess. initData calls its getters at once, so the ordersBean extra must be
     * present.
     */
    DriverRouteDetailedBean.DataBean.OrdersBean ordersBean;

    private EvaluateGridViewAdapter mAdapter;
    /**
     * Selectable labels. This same list is given to the adapter, and each bean's onclick flag
     * records whether that label is selected.
     */
    List<EvaluateBean> evaluateBeen = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        ivGender = findViewById(R.id.iv_gender);
        tvCredit = findViewById(R.id.tv_credit);
        tvAge = findViewById(R.id.tv_age);
        ivTel = findViewById(R.id.iv_tel);
        ivChat = findViewById(R.id.iv_chat);
        driverXin = findViewById(R.id.driver_xin);
        xinRemark = findViewById(R.id.xin_remark);
        rvEvaluating = findViewById(R.id.rv_evaluating);
        etEvaluateRemark = findViewById(R.id.et_evaluate_remark);
        btnEvaluateCommit = findViewById(R.id.btn_evaluate_commit);
        ivChat.setVisibility(View.GONE);
        ivTel.setVisibility(View.GONE);
        ivAvatar.setOnClickListener(this);
        btnEvaluateCommit.setOnClickListener(this);
        llEvaluate = findViewById(R.id.ll_evaluate);
        // This initial text, the stars and the visible label section match the 5-star default of
        // rank. Keep the four in step.
        xinRemark.setText("非常好，期待再次同行");
        driverXin.setCountSelected(5);
        llEvaluate.setVisibility(View.VISIBLE);
        driverXin.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // rank is updated before the branches. A count outside 1 to 5, such as 0, still
                // changes rank while the text and label section keep their last state, and the
                // commit check then catches 0.
                rank = countSelected;
                // One to three stars hide the label section, and four or five show it; for
                // example, going from 5 stars to 3 hides the grid.
                if (countSelected == 1) {
                    xinRemark.setText("非常不好，绝不要再次同行");
                    llEvaluate.setVisibility(View.GONE);
                } else if (countSelected == 2) {
                    xinRemark.setText("不太好，不愿再次同行");
                    llEvaluate.setVisibility(View.GONE);
                } else if (countSelected == 3) {
                    xinRemark.setText("一般，再次同行较勉强");
                    llEvaluate.setVisibility(View.GONE);
                } else if (countSelected == 4) {
                    xinRemark.setText("较好，可以再次同行");
                    llEvaluate.setVisibility(View.VISIBLE);

                } else if (countSelected == 5) {
                    xinRemark.setText("非常好，期待再次同行");
                    llEvaluate.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // The extra is cast back to the OrdersBean type; any other Serializable under this key
        // throws ClassCastException here.
        ordersBean = (DriverRouteDetailedBean.DataBean.OrdersBean) getIntent().getSerializableExtra("ordersBean");
        Glide.with(EvaluatingAty.this)
                .load(ordersBean.getAvatar())
                .transform(new GlideCircleTransformer(EvaluatingAty.this))
                .skipMemoryCache(true)
                .into(ivAvatar);
        tvName.setText(ordersBean.getNickname());
        // Gender 1 picks the male icon; any other value picks the other one.
        ivGender.setImageResource(ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        tvCredit.setText(getString(R.string.credit_value) + ordersBean.getCredit() + getString(R.string.score));
        // An empty or null decade hides the age tag; otherwise the decade is shown followed by the
        // after string resource.
        if (TextUtils.isEmpty(ordersBean.getDecade())) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(ordersBean.getDecade() + getString(R.string.after));
        }
        // Six fixed labels are added in display order, each starting unselected.
        EvaluateBean evaluateBeg = new EvaluateBean();
        evaluateBeg.setTitle("文明好乘客");
        evaluateBeg.setOnclick(false);
        evaluateBeen.add(evaluateBeg);

        evaluateBeg = new EvaluateBean();
        evaluateBeg.setTitle("很有内涵");
        evaluateBeg.setOnclick(false);
        evaluateBeen.add(evaluateBeg);

        evaluateBeg = new EvaluateBean();
        evaluateBeg.setTitle("有为青年");
        evaluateBeg.setOnclick(false);
        evaluateBeen.add(evaluateBeg);

        evaluateBeg = new EvaluateBean();
        evaluateBeg.setTitle("知识渊博");
        evaluateBeg.setOnclick(false);
        evaluateBeen.add(evaluateBeg);

        evaluateBeg = new EvaluateBean();
        evaluateBeg.setTitle("什么都能聊");
        evaluateBeg.setOnclick(false);
        evaluateBeen.add(evaluateBeg);

        evaluateBeg = new EvaluateBean();
        evaluateBeg.setTitle("颜值爆表");
        evaluateBeg.setOnclick(false);
        evaluateBeen.add(evaluateBeg);

        // Two columns, so the six labels show as three rows.
        rvEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new EvaluateGridViewAdapter(this, evaluateBeen, R.layout.item_ride_evaluating);
        rvEvaluating.setAdapter(mAdapter);
        // OnRecyclerItemClickListener reports taps on the grid's rows through their view holder;
        // only onItemClick does anything.
        rvEvaluating.addOnItemTouchListener(new OnRecyclerItemClickListener(rvEvaluating){
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tapped row's layout position indexes evaluateBeen, and that bean's flag is
                // flipped: an unselected label becomes selected and a selected one unselected.
                if (!evaluateBeen.get(vh.getLayoutPosition()).isOnclick()) {
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(true);
                }else{
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(false);
                }
                // The whole grid is redrawn so the changed flag is shown.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }


    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluating;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Star count sent with the evaluation. It starts at 5 to match the stars set in initView and
     * is changed only by the rating listener.
     */
    int rank = 5;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {//头像点击
            MyHomepageAty.actionStart(this, ordersBean.getUser_id(), 2);
        } else if (v.getId() == R.id.btn_evaluate_commit) {//提交评价
            // A rank of 0 shows a toast and sends nothing.
            if (rank == 0) {
                ToastSingleUtil.showShort(getBaseContext(), "请选择评价星级");
            } else {
                // Titles of flagged labels are joined with commas in list order. For example,
                // selecting 很有内涵 and 颜值爆表 gives 很有内涵,颜值爆表, and selecting none gives an empty
                // string. The flags are read even when a low rank has hidden the label section, so
                // labels picked earlier are still sent.
                StringBuilder label = new StringBuilder();
                for (int i = 0; i < evaluateBeen.size(); i++) {
                    if (evaluateBeen.get(i).isOnclick()){
                        if (label.length()>0) label.append(",");
                        label.append(evaluateBeen.get(i).getTitle());
                    }
                }
                LUtil.e(label.toString());
                // The remark goes out exactly as typed, possibly empty, together with the order
                // id, rank and label string.
                mPresenter.getCommonrouteList(ordersBean.getOrder_id(), rank, etEvaluateRemark.getText().toString(), label.toString());

            }
        }
    }

    public void setEvaluateSuccess() {
        // EvaluateFinishAty reads order_id and user_id under these same keys, so the names must
        // stay in step.
        Intent intent = new Intent(EvaluatingAty.this, EvaluateFinishAty.class);
        intent.putExtra("order_id",ordersBean.getOrder_id());
        intent.putExtra("user_id",ordersBean.getUser_id());
        startActivity(intent);
        // finish removes this form from the back stack, so pressing back on the result screen does
        // not return to it.
        finish();
    }
}
