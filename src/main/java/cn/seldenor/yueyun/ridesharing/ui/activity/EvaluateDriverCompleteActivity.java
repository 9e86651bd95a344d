/*
 * Shows a completed order's rating exchange: the rated person's profile and the price, the rating
 * the current user gave, and the rating received back if there is one. initData reads only an
 * order id from the Intent and asks the presenter for the evaluation. onGetEvaluationSuccess fills
 * the views when the data arrives and sets user_id; until then, the complaint and avatar taps
 * carry 0. Ratings, tags and comments are displayed from the response, and nothing here submits
 * them. The screen also offers price details, a help page opened through the Router, an emergency
 * call whose number arrives through ongGetEmergencycallingSuccess, and a complaint form.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateDriverTagAdapter;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluateDriverCompletePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.manager.NotSlideGridLayoutManager;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

//行程完成页
public class EvaluateDriverCompleteActivity extends BaseActivity<EvaluateDriverCompleteActivity, EvaluateDriverCompletePresenter> implements View.OnClickListener {
    private static final String PARAM_ORDER_ID = "orderId";
    private RecyclerView mRvPassengers;

    /**
     * Only the order id travels in the Intent; everything shown is fetched using it.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluateDriverCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    private RelativeLayout mRlPassingPassenger;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvLicensePlate;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private TextView mTvStrokePrice;
    private XLHRatingBar mXhlRating;
    private RecyclerView mRvTags;
    private EvaluateDriverTagAdapter mTagAdapter;
    private EditText mEtEvaluation;
    private RelativeLayout mRlDriverEvaluateMe;
    private XLHRatingBar mXhlRatingDriver;
    private RecyclerView mRvTagsDriver;
    private EvaluateDriverTagAdapter mTagDriverAdapter;
    private EditText mEtEvaluationDriver;
    private TextView mPriceDetailed;
    TextView tvNeedHelp,tvEmergencyCalling,tvComplaint;
    /**
     * Order id taken from the Intent, or 0 if the extra is missing. It is reused for the
     * price-detail and complaint screens.
     */
    int orderId;
    /**
     * Id of the person shown in the header, set by onGetEvaluationSuccess. It stays 0 until the
     * response arrives, and that 0 is what the avatar and complaint taps would pass.
     */
    int user_id;

    @Override
    protected EvaluateDriverCompletePresenter initPresenter() {
        return new EvaluateDriverCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_driver_complete;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvGender = findViewById(R.id.iv_gender);
        mTvName = findViewById(R.id.tv_name);
        mTvCredit = findViewById(R.id.tv_credit);
        mTvAge = findViewById(R.id.tv_age);
        mTvCar = findViewById(R.id.tv_car);
        mTvLicensePlate = findViewById(R.id.tv_license_plate);
        mIvTel = findViewById(R.id.iv_tel);
        mIvChat = findViewById(R.id.iv_chat);
        tvNeedHelp = (TextView) findViewById(R.id.tv_need_help);
        tvEmergencyCalling = (TextView) findViewById(R.id.tv_emergency_calling);
        tvComplaint = (TextView) findViewById(R.id.tv_complaint);
        mIvAvatar.setOnClickListener(this);


        mTvStrokePrice = findViewById(R.id.tv_stroke_price);
        mRlPassingPassenger = findViewById(R.id.rl_passing_passenger);
        mRvPassengers = findViewById(R.id.rv_other_passengers);
        mXhlRating = findViewById(R.id.xlh_rating);
        mRvTags = findViewById(R.id.rv_tags);
        mEtEvaluation = findViewById(R.id.et_evaluation);
        mRlDriverEvaluateMe = findViewById(R.id.rl_driver_evaluate_me);
        mXhlRatingDriver = findViewById(R.id.xlh_rating_driver);
        mRvTagsDriver = findViewById(R.id.rv_tags_driver);
        mEtEvaluationDriver = findViewById(R.id.et_evaluation_driver);
        mPriceDetailed=findViewById(R.id.price_detailed);
        // Calling or messaging is not offered on this screen.
        mIvTel.setVisibility(View.GONE);
        mIvChat.setVisibility(View.GONE);

        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        mPriceDetailed.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);

        // The views stay as laid out until the presenter answers and onGetEvaluationSuccess fills
        // them.
        mPresenter.getEvaluation(orderId);
    }

    /**
     * Fills the header from user_info and the price, then the user's own comment, then the other
     * side's comment if present. my_comment is read without a null check, so the response must
     * include it.
     */
    public void onGetEvaluationSuccess(final EvaluatefinishBean.DataBean info) {
        final EvaluatefinishBean.DataBean.UserInfoBean driverInfo = info.getUser_info();
        Glide.with(this).load(driverInfo.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(mIvAvatar);
        user_id = driverInfo.getUser_id();
        // Gender 1 shows the male icon; any other value shows the female icon.
        mIvGender.setImageResource(driverInfo.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driverInfo.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + driverInfo.getCredit() + getString(R.string.score));
        if (!TextUtils.isEmpty(driverInfo.getDecade())) {
            mTvAge.setText(driverInfo.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        mTvLicensePlate.setText(driverInfo.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        mTvCar.setText(driverInfo.getCar_color() + "·" + driverInfo.getCar_version());
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, info.getPrice() + getString(R.string.rmb_yuan), new String[]{info.getPrice()}));


        EvaluatefinishBean.DataBean.MyCommentBean myComment = info.getMy_comment();
        // The user's own star count is shown as returned. The text box is hidden when there is no
        // comment text.
        mXhlRating.setCountSelected(myComment.getRank());
        if (!TextUtils.isEmpty(myComment.getContent())) {
            mEtEvaluation.setText(myComment.getContent());
        } else {
            mEtEvaluation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(myComment.getLabel())) {
            // The label is a comma-joined string, so "A,B" becomes two tags shown in a two-column,
            // non-scrolling grid. With no label, the tag list gets no adapter.
            List<String> tagsList = Arrays.asList(myComment.getLabel().split(","));
            NotSlideGridLayoutManager gridLayoutManager = new NotSlideGridLayoutManager(this, 2);
            gridLayoutManager.setScrollEnabled(false);
            mRvTags.setLayoutManager(gridLayoutManager);
            mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, tagsList);
            mRvTags.setAdapter(mTagAdapter);
        }

        // The received-rating section is made visible only when he_comment exists. Otherwise it
        // keeps its layout-defined state.
        if (info.getHe_comment() != null) {
            mRlDriverEvaluateMe.setVisibility(View.VISIBLE);
            mXhlRatingDriver.setVisibility(View.VISIBLE);
            mRvTagsDriver.setVisibility(View.VISIBLE);
            mEtEvaluationDriver.setVisibility(View.VISIBLE);
            EvaluatefinishBean.DataBean.HeCommentBean heComment = info.getHe_comment();
            mXhlRatingDriver.setCountSelected(heComment.getRank());
            if (!TextUtils.isEmpty(heComment.getContent())) {
                mEtEvaluationDriver.setText(heComment.getContent());
            } else {
                // An empty received comment hides its text box, as with the user's own comment.
                mEtEvaluationDriver.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(heComment.getLabel())) {
                List<String> driverTagsList = Arrays.asList(heComment.getLabel().split(","));
                NotSlideGridLayoutManager driverGridLayoutManager = new NotSlideGridLayoutManager(this, 2);
                driverGridLayoutManager.setScrollEnabled(false);
                mRvTagsDriver.setLayoutManager(driverGridLayoutManager);
                mTagDriverAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, driverTagsList);
                mRvTagsDriver.setAdapter(mTagDriverAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.price_detailed) {
            Intent intent=new Intent(EvaluateDriverCompleteActivity.this, PriceDetailAty.class);
            intent.putExtra("order_id",orderId);
            startActivity(intent);
        }else if(v.getId()==R.id.tv_need_help){
            // Router.invoke resolves the route to an Intent, and the extra "type" is set to 8
            // before starting it.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        }else if(v.getId() ==R.id.tv_emergency_calling){
            // The emergency number is fetched first; the call is placed when
            // ongGetEmergencycallingSuccess receives it.
            mPresenter.getEmergencycalling();
        }else if(v.getId() == R.id.tv_complaint){
            // The complaint carries the person's user_id, the order id and type 0.
            Intent intent = new Intent(EvaluateDriverCompleteActivity.this, ComplainAty.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("order_id", orderId);
            intent.putExtra("type",0);
            startActivity(intent);
        }else if(v.getId()==R.id.iv_avatar) {
            // Passes 1, the same value the rating screen uses when opening the driver's homepage.
            MyHomepageAty.actionStart(this,user_id, 1);
        }
    }

    /**
     * Dials the number the presenter returned, through StringUtils.callPhone.
     */
    public void ongGetEmergencycallingSuccess(String emergencycalling) {
        StringUtils.callPhone(this, emergencycalling);
    }
}
