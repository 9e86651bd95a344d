/*
 * Shows the evaluation screen for a finished order. It displays the other party's profile, car and
 * plate, the trip price, the rating, text and tags the user gave, and, when present, the rating
 * the user received back. The order id arrives as an intent extra set by actionStart and is read
 * in initData, while uid and token are loaded from preferences in initView. onGetEvaluationSuccess
 * fills the views and stores user_id, and onClick forwards user_id and orderId to the
 * order-details and complaint screens.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.adapter.EvaluateDriverTagAdapter;
import cn.seldenor.yueyun.expressbus.presenter.EvaluateDriverCompletePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.manager.NotSlideGridLayoutManager;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class EvaluateDriverCompleteActivity extends BaseActivity<EvaluateDriverCompleteActivity, EvaluateDriverCompletePresenter> implements View.OnClickListener {

    /**
     * Extra key shared by actionStart, which writes it, and initData, which reads it; both sides
     * must use the same key or orderId falls back to 0.
     */
    private static final String PARAM_ORDER_ID = "orderId";

    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvLicensePlate;
    private ImageView mIvTel;
    private ImageView mIvChat;
    TextView tvNeedHelp;
    TextView tvEmergencyCalling;
    TextView tvComplaint;

    private TextView mTvStrokePrice;
    private RelativeLayout mRlPassingPassenger;
    private RecyclerView mRvPassengers;
    private XLHRatingBar mXhlRating;
    private RecyclerView mRvTags;
    private EditText mEtEvaluation;
    private RelativeLayout mRlDriverEvaluateMe;
    private XLHRatingBar mXhlRatingDriver;
    private RecyclerView mRvTagsDriver;
    private EditText mEtEvaluationDriver;

    /**
     * Read from the launching intent in initData; it stays 0 when the extra is absent and is
     * passed on as "order_id" by onClick.
     */
    int orderId;

    /**
     * Filled from the user info in onGetEvaluationSuccess; until that runs it is 0, and a click on
     * price details or complaint before then forwards 0.
     */
    int user_id;
    private EvaluateDriverTagAdapter mTagAdapter;
    private EvaluateDriverTagAdapter mTagDriverAdapter;
    /**
     * uid and token are read once in initView, with defaults 0 and "" when nothing is stored, and
     * are only used to build the order-details intent.
     */
    private int uid;
    private String token;
    private TextView mPriceDetailed;
    private LinearLayout ll_detail;


    /**
     * Entry point for opening this screen; the caller supplies the order id, which becomes the
     * only input this activity reads from its intent.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluateDriverCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected EvaluateDriverCompletePresenter initPresenter() {
        return new EvaluateDriverCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_driver_completes;
    }

    /**
     * Binds every view once and wires the help, emergency, complaint, price-detail and avatar
     * views to this activity's onClick; data is filled in later by onGetEvaluationSuccess.
     */
    @Override
    protected void initView() {
        super.initView();

        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        tvNeedHelp = (TextView) findViewById(R.id.tv_need_help);
        tvEmergencyCalling = (TextView) findViewById(R.id.tv_emergency_calling);
        tvComplaint = (TextView) findViewById(R.id.tv_complaint);

        mIvAvatar.setOnClickListener(this);

        mTvStrokePrice = (TextView) findViewById(R.id.tv_stroke_price);
        mRlPassingPassenger = (RelativeLayout) findViewById(R.id.rl_passing_passenger);
        mRvPassengers = (RecyclerView) findViewById(R.id.rv_other_passengers);
        mXhlRating = (XLHRatingBar) findViewById(R.id.xlh_rating);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mEtEvaluation = (EditText) findViewById(R.id.et_evaluation);
        mRlDriverEvaluateMe = (RelativeLayout) findViewById(R.id.rl_driver_evaluate_me);
        mXhlRatingDriver = (XLHRatingBar) findViewById(R.id.xlh_rating_driver);
        mRvTagsDriver = (RecyclerView) findViewById(R.id.rv_tags_driver);
        mEtEvaluationDriver = (EditText) findViewById(R.id.et_evaluation_driver);
        mPriceDetailed = (TextView) findViewById(R.id.price_detailed);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

        // Phone and chat shortcuts are hidden on this screen.
        mIvTel.setVisibility(View.GONE);
        mIvChat.setVisibility(View.GONE);

        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        mPriceDetailed.setOnClickListener(this);

        uid = (int) SPUtils.get(this,"uid", 0);
        token = (String) SPUtils.get(this,"token", "");
    }

    @Override
    protected void initData() {
        super.initData();
        orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);

    }

    /**
     * Fills the whole screen from one evaluation response: profile first, then price, then the
     * user's own comment, then the returned comment only if it exists; it also sets user_id, which
     * onClick depends on.
     */
    public void onGetEvaluationSuccess(EvaluatefinishBean.DataBean data) {
        EvaluatefinishBean.DataBean.UserInfoBean userInfo = data.getUser_info();
        Log.e("---",data.getUser_info().toString());
        Glide.with(this)
                .load(userInfo.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        user_id =userInfo.getUser_id();
        // A gender of 1 picks the male icon; any other value, including 0 or unknown codes, picks
        // the other icon.
        mIvGender.setImageResource(userInfo.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(userInfo.getNickname());
        // Built by plain concatenation, so a credit of 95 shows as the credit_value string, then
        // 95, then the score string.
        mTvCredit.setText(getString(R.string.credit_value) + userInfo.getCredit() + getString(R.string.score));
        // When the decade is empty the age view keeps whatever visibility the layout gives it;
        // otherwise it shows, e.g. "90" followed by the after string.
        if (!TextUtils.isEmpty(userInfo.getDecade())) {
            mTvAge.setText(userInfo.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        mTvLicensePlate.setText(userInfo.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        mTvCar.setText(userInfo.getCar_color() + "·" + userInfo.getCar_version());

        // The displayed text is the price plus the currency suffix, and the price part is passed
        // separately so changePartText can style it within that text.
        mTvStrokePrice.setText(SpannableUtil.changePartText(this,2,20,data.getPrice()+getString(R.string.rmb_yuan),data.getPrice()));

        ll_detail.setVisibility(View.VISIBLE);

        EvaluatefinishBean.DataBean.MyCommentBean myComment = data.getMy_comment();
        mXhlRating.setCountSelected(myComment.getRank());
        // An empty comment text hides the text box instead of showing an empty field.
        if (!TextUtils.isEmpty(myComment.getContent())) mEtEvaluation.setText(myComment.getContent());
        else mEtEvaluation.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(myComment.getLabel())) {
            // Labels arrive as one comma-separated string: "a,b,c" gives three tags laid out two
            // per row; a trailing comma adds no tag because String.split drops trailing empty
            // parts.
            List<String> labels = Arrays.asList(myComment.getLabel().split(","));
            NotSlideGridLayoutManager layoutManager = new NotSlideGridLayoutManager(this, 2);
            layoutManager.setScrollEnabled(false);
            mRvTags.setLayoutManager(layoutManager);
            mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, labels);
            mRvTags.setAdapter(mTagAdapter);
        }

        // The returned-comment section is made visible only when the response carries one; with
        // null it keeps its layout visibility and its views are left unfilled.
        if (data.getHe_comment() != null) {
            mRlDriverEvaluateMe.setVisibility(View.VISIBLE);
            mXhlRatingDriver.setVisibility(View.VISIBLE);
            mRvTagsDriver.setVisibility(View.VISIBLE);
            mEtEvaluationDriver.setVisibility(View.VISIBLE);
            EvaluatefinishBean.DataBean.HeCommentBean heComment = data.getHe_comment();
            mXhlRatingDriver.setCountSelected(heComment.getRank());
            // Same rule as the user's own comment: empty text hides the box.
            if (!TextUtils.isEmpty(heComment.getContent())) mEtEvaluationDriver.setText(heComment.getContent());
            else mEtEvaluationDriver.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(heComment.getLabel())) {
                List<String> labels = Arrays.asList(heComment.getLabel().split(","));
                NotSlideGridLayoutManager layoutManager = new NotSlideGridLayoutManager(this, 2);
                layoutManager.setScrollEnabled(false);
                mRvTagsDriver.setLayoutManager(layoutManager);
                mTagDriverAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, labels);
                mRvTagsDriver.setAdapter(mTagDriverAdapter);
            }
        }

    }

    /**
     * Price details is checked first and returns early; the other three views are handled as
     * mutually exclusive branches, and any other id, such as the avatar, does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.price_detailed){
            // The details screen gets uid, token, order id and user_id from this activity plus
            // fixed values for discount_price, pay and order_state.
            Intent intent2 = new Intent(EvaluateDriverCompleteActivity.this, OrderDetailsActivity.class);
            intent2.putExtra("uid", uid);
            intent2.putExtra("token", token);
            intent2.putExtra("order_id", orderId);
            intent2.putExtra("discount_price", 0);
            intent2.putExtra("pay", "1");
            intent2.putExtra("user_id", user_id);
            intent2.putExtra("order_state", 1);
            startActivity(intent2);
            return ;
        }
        if (v.getId() == R.id.tv_need_help) {
            // Router.invoke returns an Object that is cast to an Intent for the routed screen,
            // which is then given a type extra of 8.
            Intent intent = (Intent) Router.invoke(EvaluateDriverCompleteActivity.this,"activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_emergency_calling) {
            // The emergency number is requested from the presenter rather than dialed directly
            // here.
            mPresenter.getEmergencycalling();

        } else if (v.getId() == R.id.tv_complaint) {

            // The complaint screen receives the user_id set by onGetEvaluationSuccess, the current
            // order id and a type of 0.
            Intent intent1 = new Intent(EvaluateDriverCompleteActivity.this, ComplainAty.class);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("order_id", orderId);
            intent1.putExtra("type",0);
            startActivity(intent1);
        }

    }

    /**
     * Dials the given number through StringUtils.callPhone with this activity as context.
     */
    public void ongGetEmergencycallingSuccess(String phone) {
        StringUtils.callPhone(this,phone);
    }
}
