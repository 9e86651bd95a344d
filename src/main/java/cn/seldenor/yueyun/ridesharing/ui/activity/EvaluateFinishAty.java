/*
 * Shows the finished evaluation of one ride order: the other user's profile, the price, the rating
 * and labels the other user left (a section hidden when absent), and the rating and labels of my
 * own comment. On each resume it reads order_id and user_id from the launching intent and asks the
 * presenter for that order's data. getEvaluateSuccess then fills the views from the returned
 * DataBean. onClick handles the avatar, help, emergency, complaint and route-detail views and
 * reuses the same intent extras. The emergency case goes through the presenter, and
 * ongGetEmergencycallingSuccess dials the number it is given.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateGridView2Adapter;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluateFinishPresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

/**
 * 评价完成
 */

public class EvaluateFinishAty extends BaseActivity<EvaluateFinishAty, EvaluateFinishPresenter> implements View.OnClickListener {


    /**
     * All view fields below are looked up by id in initView and are null until that has run.
     */
    ImageView ivAvatar;
    TextView tvName;//名字
    ImageView ivGender;//性别
    TextView tvCredit;//信用值
    TextView tvAge;//年代
    ImageView ivTel;//电话
    ImageView ivChat;//聊天
    TextView tvNeedHelp;//需要帮助
    TextView tvEmergencyCalling;//紧急呼救
    TextView tvComplaint;//投诉
    TextView routePrice;//路线价格
    TextView routeDetailed;//路线明细
    TextView evaluatingPassengerRemark;//乘客的印象
    TextView evaluateDriverRemark;//他给我的印象
    RecyclerView rvPassengerEvaluating;//我对他的印象
    RecyclerView rvDriverEvaluating;//他对我的印象
    XLHRatingBar passengerXin;
    XLHRatingBar driverXin;//司机给乘客评价
    LinearLayout ll_he_comment;

    /**
     * Both adapters are created anew on every getEvaluateSuccess call: mAdapter for the other
     * user's labels, mAdapter2 for mine.
     */
    EvaluateGridView2Adapter mAdapter;
    EvaluateGridView2Adapter mAdapter2;

    /**
     * Label lists split from the comma-separated label strings of the response; they start empty
     * and are replaced, not appended to, when a non-empty label arrives.
     */
    List<String> HEevaluateBeen = new ArrayList<>();
    List<String> MYevaluateBeen = new ArrayList<>();

    /**
     * Id of the other user. It is read from the intent on each resume, is 0 when the extra is
     * absent, and names the profile opened on an avatar click.
     */
    int user_id=0;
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
        tvNeedHelp = findViewById(R.id.tv_need_help);
        tvEmergencyCalling = findViewById(R.id.tv_emergency_calling);
        tvComplaint = findViewById(R.id.tv_complaint);
        routePrice = findViewById(R.id.route_price);
        routeDetailed = findViewById(R.id.route_detailed);
        evaluatingPassengerRemark = findViewById(R.id.evaluating_passenger_remark);
        evaluateDriverRemark = findViewById(R.id.evaluate_driver_remark);
        passengerXin = findViewById(R.id.passenger_xin);
        driverXin = findViewById(R.id.driver_xin);
        rvPassengerEvaluating = findViewById(R.id.rv_passenger_evaluating);
        rvDriverEvaluating = findViewById(R.id.rv_driver_evaluating);
        ll_he_comment = findViewById(R.id.ll_he_comment);
        // Phone and chat icons are hidden on this screen, so only the avatar and the four text
        // actions get the click listener.
        ivTel.setVisibility(View.GONE);
        ivChat.setVisibility(View.GONE);
        ivAvatar.setOnClickListener(this);
        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read again on every resume, so the data is fetched anew each time the screen
        // returns to the foreground; a missing order_id is sent as 0.
        user_id = getIntent().getIntExtra("user_id", 0);
        Log.i("qqjjbb", "order_id===   22: "+getIntent().getIntExtra("order_id", 0));
        Log.i("qqjjbb", "user_id===   22: "+user_id);
        mPresenter.getCommonrouteList(getIntent().getIntExtra("order_id", 0));
    }

    @Override
    protected EvaluateFinishPresenter initPresenter() {
        return new EvaluateFinishPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_finish;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {//头像点击
            MyHomepageAty.actionStart(this,user_id,2);
        } else if (v.getId() == R.id.tv_need_help) {//查看帮助
            // Router.invoke resolves the route string, and its Object result is cast to Intent
            // before the extra is added.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 22);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_emergency_calling) {//紧急呼救
            mPresenter.getEmergencycalling();
        } else if (v.getId() == R.id.tv_complaint) {//投诉
            Intent intent = new Intent(this, ComplainAty.class);
            // The complaint screen gets the same user_id and order_id this screen was opened with,
            // read again from the intent rather than from the user_id field.
            intent.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
            intent.putExtra("order_id", getIntent().getIntExtra("order_id", 0));
            intent.putExtra("type",1);
            startActivity(intent);
        } else if (v.getId() == R.id.route_detailed) {//路线明细
            Intent PriceDetailAty = new Intent(this, PriceDetailAty.class);
            PriceDetailAty.putExtra("order_id", getIntent().getIntExtra("order_id", 0));
            startActivity(PriceDetailAty);
        }
    }

    public void getEvaluateSuccess(EvaluatefinishBean.DataBean data) {
        Glide.with(this)
                .load(data.getUser_info().getAvatar())
                .transform(new GlideCircleTransformer(EvaluateFinishAty.this))
                .skipMemoryCache(true)
                .into(ivAvatar);
        tvName.setText(data.getUser_info().getNickname());
        // Gender 1 selects the male icon; any other value, including 0, selects the other icon.
        ivGender.setImageResource(data.getUser_info().getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        tvCredit.setText(getString(R.string.credit_value) + data.getUser_info().getCredit() + getString(R.string.score));
        // An empty or null decade hides the age tag; otherwise it shows the decade followed by the
        // after string resource.
        if (TextUtils.isEmpty(data.getUser_info().getDecade())) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(data.getUser_info().getDecade() + getString(R.string.after));
        }
        // The shown text is the price followed by the yuan string resource, and the price on its
        // own is passed as a separate argument.
        routePrice.setText(SpannableUtil.changePartText(EvaluateFinishAty.this,
                2, 30, data.getPrice() + getString(R.string.rmb_yuan), data.getPrice()));
        // Without a he_comment the whole section is hidden, and its list and adapter are left as
        // they were.
        if (data.getHe_comment()==null){
            ll_he_comment.setVisibility(View.GONE);
        }else{
            ll_he_comment.setVisibility(View.VISIBLE);
            String label = data.getHe_comment().getLabel();
            // A label such as a,b becomes the list [a, b]. An empty label keeps the list's earlier
            // contents: the initial empty list, or labels from an earlier response on this
            // instance.
            if (!TextUtils.isEmpty(label))
                HEevaluateBeen = Arrays.asList(label.split(","));
            // Labels are laid out in a two-column grid, so five labels fill three rows.
            rvDriverEvaluating.setLayoutManager(new GridLayoutManager(this,2));
            mAdapter = new EvaluateGridView2Adapter(this, HEevaluateBeen, R.layout.item_ride_evaluating);
            rvDriverEvaluating.setAdapter(mAdapter);
            // The stored rank is shown as the number of selected stars.
            driverXin.setCountSelected(data.getHe_comment().getRank());
            // An empty content string hides the remark view instead of showing blank text.
            if (!TextUtils.isEmpty(data.getHe_comment().getContent())){
                evaluateDriverRemark.setText(data.getHe_comment().getContent());
            }else {
                evaluateDriverRemark.setVisibility(View.GONE);
            }
        }

        // my_comment has no null branch, so its labels, stars and remark section are filled on
        // every response.
        String labelMY = data.getMy_comment().getLabel();
        if (!TextUtils.isEmpty(labelMY))
            MYevaluateBeen = Arrays.asList(labelMY.split(","));

        rvPassengerEvaluating.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter2 = new EvaluateGridView2Adapter(this, MYevaluateBeen, R.layout.item_ride_evaluating);
        rvPassengerEvaluating.setAdapter(mAdapter2);
        passengerXin.setCountSelected(data.getMy_comment().getRank());
        if (!TextUtils.isEmpty(data.getMy_comment().getContent())){
            evaluatingPassengerRemark.setText(data.getMy_comment().getContent());
        }else {
            evaluatingPassengerRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Receives a phone number string and hands it to StringUtils.callPhone with this activity as
     * the context.
     */
    public void ongGetEmergencycallingSuccess(String data) {
        StringUtils.callPhone(this,data);
    }
}
