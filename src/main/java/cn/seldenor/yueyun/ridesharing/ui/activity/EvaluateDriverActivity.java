/*
 * Shows a finished ride's driver, car, price and fellow passengers from a StrokeBean passed in the
 * launching Intent, and lets the passenger rate the driver with stars, toggleable tags and free
 * text. initView binds the views and sets the bar to five stars. initData then fills those views
 * and wires the rating listener that swaps the tag list. The star count in mRank, the selected-tag
 * set and the displayed tag list are shared by the listeners and evaluateDriver, which joins the
 * tags and hands everything to the presenter. onEvaluateDriverSuccess opens the completion screen
 * for the same order and closes this one.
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
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluateDriverPresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class EvaluateDriverActivity extends BaseActivity<EvaluateDriverActivity, EvaluateDriverPresenter> implements View.OnClickListener {
    private static final String PARAM_STROKE = "stroke";
    private RecyclerView mRvPassengers;

    /**
     * initData reads the stroke back under the same key and dereferences it at once, so the caller
     * must pass a non-null stroke carrying driver info.
     */
    public static void actionStart(Context context, StrokeBean stroke) {
        Intent intent = new Intent(context, EvaluateDriverActivity.class);
        intent.putExtra(PARAM_STROKE, stroke);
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
    /**
     * Current star count as last reported by the bar. A value of 0 blocks submission in
     * checkInput, and the old value decides in the rating listener whether the tag list must
     * switch.
     */
    private int mRank = 5;
    private XLHRatingBar mXhlRating;
    private RecyclerView mRvTags;
    private EvaluateDriverTagAdapter mTagAdapter;
    /**
     * Tags the user has selected, shared with the adapter through setSelectedSet so it can mark
     * them. It is emptied whenever the tag list is swapped.
     */
    private HashSet<String> mTagSet;
    /**
     * The list the tag adapter displays. It is cleared and refilled in place, followed by
     * notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private List<String> mTagsList;
    private EditText mEtEvaluation;
    private TextView mTvCommit;
    private StrokeBean mStroke;
    private TextView mTvPriceDetail;

    @Override
    protected EvaluateDriverPresenter initPresenter() {
        return new EvaluateDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_evaluate_driver;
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
        mTvStrokePrice = findViewById(R.id.tv_stroke_price);
        mRlPassingPassenger = findViewById(R.id.rl_passing_passenger);
        mRvPassengers = findViewById(R.id.rv_other_passengers);
        mXhlRating = findViewById(R.id.xlh_rating);
        mRvTags = findViewById(R.id.rv_tags);
        mEtEvaluation = findViewById(R.id.et_evaluation);
        mTvCommit = findViewById(R.id.tv_commit);
        mTvPriceDetail = findViewById(R.id.tv_price_detail);
        // The bar starts at five stars and mRank is kept in step with it, so the five-star tags
        // loaded in initData match what the bar shows.
        mXhlRating.setCountSelected(5);
        mRank = 5;
        // Calling or messaging the driver is not offered on this screen.
        mIvTel.setVisibility(View.GONE);
        mIvChat.setVisibility(View.GONE);

        mTvCommit.setOnClickListener(this);
        mTvPriceDetail.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every later step reads from this stroke and its driver info, so neither may be null.
        mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        final StrokeBean.DriverInfoBean driverInfo = mStroke.getDriver_info();
        Glide.with(this).load(driverInfo.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(mIvAvatar);
        // Gender 1 shows the male icon; any other value shows the female icon.
        mIvGender.setImageResource(driverInfo.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driverInfo.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + driverInfo.getCredit() + getString(R.string.score));
        // With no decade, the age label keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(driverInfo.getDecade())) {
            mTvAge.setText(driverInfo.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        mTvLicensePlate.setText(driverInfo.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        mTvCar.setText(driverInfo.getCar_color() + "·" + driverInfo.getCar_version());
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, mStroke.getPrice() + getString(R.string.rmb_yuan), new String[]{mStroke.getPrice()}));
        final List<StrokeBean.MemberInfoBean> memberInfo = mStroke.getMember_info();
        // The co-passenger section is shown only when at least one member exists. It uses a
        // non-scrolling list, and tapping an entry opens that passenger's homepage.
        if (memberInfo != null && memberInfo.size() > 0) {
            mRlPassingPassenger.setVisibility(View.VISIBLE);
            mRvPassengers.setVisibility(View.VISIBLE);
            NotSlideLinearLayoutManager passengerManager = new NotSlideLinearLayoutManager(this);
            passengerManager.setScrollEnabled(false);
            mRvPassengers.setLayoutManager(passengerManager);
            PassingPassengerAdapter passengerAdapter = new PassingPassengerAdapter(this, R.layout.item_passing_passenger, memberInfo);
            mRvPassengers.setAdapter(passengerAdapter);
            passengerAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                    // Passengers pass 2 here, while the avatar tap passes 1 for the driver.
                    MyHomepageAty.actionStart(EvaluateDriverActivity.this, memberInfo.get(position).getUser_id(), 2);
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        }


        AutoNewLineLayoutManager autoNewLineLayoutManager = new AutoNewLineLayoutManager();
        autoNewLineLayoutManager.setAutoMeasureEnabled(true);
        mRvTags.setLayoutManager(autoNewLineLayoutManager);
        // The rating listener shows tagThreeStar for one to three stars and tagFiveStar for four
        // or five. The five-star set is shown first because the bar starts at five.
        List<String> tagThreeStar = Arrays.asList(getResources().getStringArray(R.array.evaluate_tags));
        List<String> tagFiveStar = Arrays.asList(getResources().getStringArray(R.array.evaluate_tags2));
        mTagsList = new ArrayList<>();
        mTagsList.addAll(tagFiveStar);
        mTagSet = new HashSet<>();
        mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_tag, mTagsList);
        mTagAdapter.setSelectedSet(mTagSet);
        mRvTags.setAdapter(mTagAdapter);
        mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                // Tapping a tag toggles its membership in the shared set. The full redraw lets the
                // adapter re-read the set and update its marks.
                if (mTagSet.contains(mTagsList.get(position))) {
                    mTagSet.remove(mTagsList.get(position));
                } else {
                    mTagSet.add(mTagsList.get(position));
                }
                mTagAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerViewHolder holder, int position) {
                return false;
            }
        });
        mXhlRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int mRatingCount) {

                // Tags are swapped only when the rating crosses from 3 to 4 or back. For example,
                // 5 to 2 loads the low-star tags and clears the selections, while 2 to 3 keeps
                // them. A previous value of 0 moving to 1 to 3 also reloads, unless the low-star
                // tags are already shown. Any move to 4 or 5 from 0 to 3 reloads. A new count of 0
                // never reloads.
                if ((mRatingCount >= 1 && mRatingCount <= 3
                        && (mRank >= 4 && mRank <= 5 || mRank == 0 && !mTagsList.equals(tagThreeStar)))
                        || (mRatingCount >= 4 && mRatingCount <= 5 && mRank >= 0 && mRank <= 3)) {

                    mTagsList.clear();
                    if (mRatingCount < 4) {
                        mTagsList.addAll(tagThreeStar);
                    } else {
                        mTagsList.addAll(tagFiveStar);
                    }
                    // The selections belonged to the old list, so they are dropped with it.
                    mTagSet.clear();
                    mTagAdapter.notifyDataSetChanged();
                }
                // Recorded after the check so that the next change is compared against this value.
                mRank = mRatingCount;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_commit) {
            if (checkInput()) {
                evaluateDriver();
            }
        } else if (id == R.id.tv_price_detail) {
            Intent intent = new Intent(this, PriceDetailAty.class);
            // The price-detail screen is keyed by the order id held in the driver info.
            intent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            startActivity(intent);
        } else if (id == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this, mStroke.getDriver_info().getDriver_uid(), 1);
        }
    }

    /**
     * Joins the selected tags with commas, so {A, B} gives "A,B". The order follows HashSet
     * iteration, not the order of taps, and the substring drops the trailing comma. With no tags,
     * the label stays null. The rank and the text box content are sent as they are.
     */
    private void evaluateDriver() {
        String label = null;
        if (mTagSet.size() > 0) {
            Iterator<String> iterator = mTagSet.iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next());
                stringBuilder.append(",");
            }
            label = stringBuilder.substring(0, stringBuilder.length() - 1);
            LUtil.e("label = " + label);
        }
        mPresenter.evaluateDriver(mStroke.getDriver_info().getOrder_id(), mRank, mEtEvaluation.getText().toString(), label);
    }

    /**
     * Only a zero-star rating blocks submission. Tags and text are optional.
     */
    private boolean checkInput() {
        if (mRank == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_evaluate_driver));
            return false;
        }
        return true;
    }

    /**
     * Opens the completion screen for the same order and finishes this screen. It also asks
     * ActivityController to remove the stroke detail screen by its class name.
     */
    public void onEvaluateDriverSuccess() {
        EvaluateDriverCompleteActivity.actionStart(this, mStroke.getDriver_info().getOrder_id());
        finish();
        ActivityController.removeActivity(StrokeDetailActivity.class.getName());
    }
}
