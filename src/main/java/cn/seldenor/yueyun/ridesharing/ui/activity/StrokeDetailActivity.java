/*
 * Shows a passenger's carpool trip: the driver's details, the route on a map, any fellow
 * passengers and the price, and drives the action buttons from the trip's stroke status. The trip
 * arrives either as a serialized StrokeBean or as an id sent to the presenter, whose result
 * reaches onGetOrderDetailSuccess. Both paths end in initStrokeData, which fills the views, runs
 * updateStrokeStatus and asks the presenter for the route. A broadcast receiver and returned
 * payment results change the status held in mStroke and run updateStrokeStatus again, so title,
 * buttons, prompt text and spoken message follow the new state. MapView lifecycle calls are
 * forwarded from the activity's own callbacks.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.StrokeDetailPresenter;
import cn.seldenor.yueyun.ridesharing.widget.PassingPassengerInfoWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.ui.AppealAty;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 拼车行程详情
 */

public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter> implements View.OnClickListener {

    /**
     * Intent extra keys read back in undateStroke: a whole StrokeBean under PARAM_STROKE, or only
     * an int id under PARAM_ORDER_ID.
     */
    private static final String PARAM_STROKE = "stroke";
    private static final String PARAM_ORDER_ID = "strokeId";
    /**
     * Request codes matched in onActivityResult: REQUEST_PAY for paying the fare,
     * REQUEST_CANCEL_PAY for paying the breach-of-contract amount on cancel.
     */
    private static final int REQUEST_PAY = 1001;
    private static final int REQUEST_CANCEL_PAY = 1002;
    private MapView mMapView;
    private AMap aMap;
    private RelativeLayout mRlStrokeInfo;
    private HeadLayout mHlHead;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvLicensePlate;
    private TextView mTvReleaseTime;
    private TextView mTvSeat;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvThankFee;
    private RelativeLayout mRlPriceInstruction;
    private RecyclerView mRvPassengers;
    private TextView mTvComplaints;
    private TextView mTvHelp;
    private TextView mTvShare;
    private TextView mTvCancel;
    private ImageView mIvPrompt;
    private TextView mTvConfirm;
    private ImageView mIvClose;
    private View mVLineOne;
    private View mVLineTwo;
    private LinearLayout mLlBottom;
    private PassingPassengerInfoWindow mPassengerInfoWindow;
    private BroadcastReceiver mOrderStatusUpdateReceiver;
    /**
     * Current trip. It is null until undateStroke or onGetOrderDetailSuccess sets it, so the
     * broadcast receiver checks it before use, while the click handlers assume it is set.
     */
    private StrokeBean mStroke;
    /**
     * popShare is set back to null by each of its buttons so the next share call builds a new
     * popup. mRemarkWindow is built once and kept.
     */
    private CustomPopupWindow popShare, mRemarkWindow;
    /**
     * Text for the prompt popup. updateStrokeStatus clears and refills it for each status, and
     * showPromptWindow reads it on every show.
     */
    private StringBuilder mPromptBuilder = new StringBuilder();
    protected TTSController mTtsManager;
    private LinearLayout mLlFunction;
    private LinearLayout mLlOperation;
    private LinearLayout mLlAppeals;
    private TextView mTvAppeals;
    private View mVLineThree;
    private ImageView mIvHelp;

    /**
     * Starts the screen with a full trip, which undateStroke shows at once without a network
     * request.
     */
    public static void actionStart(Context context, StrokeBean strokeBean) {
        Intent starter = new Intent(context, StrokeDetailActivity.class);
        starter.putExtra(PARAM_STROKE, strokeBean);
        context.startActivity(starter);
    }

    /**
     * Starts the screen with only a trip id. undateStroke treats 0 as "no id", so only a non-zero
     * id makes it load the trip through the presenter.
     */
    public static void actionStart(Context context, int strokeId) {
        Intent starter = new Intent(context, StrokeDetailActivity.class);
        starter.putExtra(PARAM_ORDER_ID, strokeId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is dereferenced right after super.onCreate, so it must already be bound by then
        // through the lookup in initView.
        mMapView.onCreate(savedInstanceState);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        // The trip is shown (and its status spoken) once the map and the voice are ready.
        undateStroke();
    }

    @Override
    protected StrokeDetailPresenter initPresenter() {
        return new StrokeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_stroke_detail;
    }

    /**
     * Binds every view used later and sets this activity as click listener; onClick tells the
     * views apart by id.
     */
    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        mTvSeat = (TextView) findViewById(R.id.tv_seat_number);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvPrice = (TextView) findViewById(R.id.tv_stroke_price);
        mTvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        mRlPriceInstruction = (RelativeLayout) findViewById(R.id.rl_price_instruction);
        mRvPassengers = (RecyclerView) findViewById(R.id.rv_other_passengers);
        mTvComplaints = (TextView) findViewById(R.id.tv_complaints);
        mTvHelp = (TextView) findViewById(R.id.tv_help);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvPrompt = (ImageView) findViewById(R.id.iv_prompt);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRlStrokeInfo = (RelativeLayout) findViewById(R.id.rl_stroke_info);
        mVLineOne = findViewById(R.id.h_line1);
        mVLineTwo = findViewById(R.id.h_line2);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mVLineThree = findViewById(R.id.h_line3);
        mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
        mLlOperation = (LinearLayout) findViewById(R.id.ll_operation);
        mLlAppeals = (LinearLayout) findViewById(R.id.ll_appeals);
        mTvAppeals = (TextView) findViewById(R.id.tv_appeals);
        mIvHelp = (ImageView) findViewById(R.id.iv_help);

        // With the IM feature off, the chat icon is hidden and gets no listener, so onClick never
        // sees iv_chat in that case.
        if (!NetConfig.isOpenTim) {
            mIvChat.setVisibility(View.GONE);
        } else {
            mIvChat.setOnClickListener(this);
        }


        mTvThankFee.setVisibility(View.VISIBLE);
        mIvTel.setOnClickListener(this);
        mRlPriceInstruction.setOnClickListener(this);
        mTvComplaints.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mTvAppeals.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fetches the map only once. getMap returns null until this has run.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // Prepares the presenter's route search, which initStrokeData uses through queryRoute.
        mPresenter.initRouteSearch();
    }

    /**
     * Registers a receiver for driver status broadcasts, then loads the trip. A non-zero id takes
     * the presenter path. Otherwise the serialized bean is used directly and the bottom bar is
     * shown here rather than in onGetOrderDetailSuccess. The receiver stays registered until
     * onDestroy unregisters it.
     */
    private void undateStroke() {
        // 监听广播
        mOrderStatusUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mStroke != null) {
                    int event = intent.getIntExtra("event_type", 0);
                    // Event 10 maps to stroke status 100 and event 3 to 130. Any other event
                    // leaves the status as it is but still re-runs updateStrokeStatus, which
                    // repeats the current state's speech.
                    if (event == 10) {
                        mStroke.getDriver_info().setStroke_status(100);
                    } else if (event == 3) {
                        mStroke.getDriver_info().setStroke_status(130);
                    }
                    updateStrokeStatus();
                }
            }
        };
        registerReceiver(mOrderStatusUpdateReceiver, new IntentFilter("com.quaralix.bailiangclient.DRIVER_ARRIVE"));

        int strokeId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        if (strokeId != 0) {
            mPresenter.getOrderDetail(strokeId);
        } else {
            mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
            mLlBottom.setVisibility(View.VISIBLE);

            initStrokeData();
        }
    }

    /**
     * Continues the cancel flow. The amount string is parsed as a double, so a null or non-numeric
     * value throws here. For example "5.00" opens the payment screen with REQUEST_CANCEL_PAY,
     * while "0" goes straight to the cancel screen with no charge.
     */
    public void onGetBreachOfContractMoneySuccess(final BreachOfContractBean.DataBean dataBean) {
        if (Double.parseDouble(dataBean.getAmount()) > 0) {
            PayBreachOfContractActivity.actionStart(this, dataBean.getAmount()
                    , mStroke.getDriver_info().getOrder_id(), dataBean.getOrder_sn(), REQUEST_CANCEL_PAY);
        } else {
            //不跳转拼车支付界面，跳转拼车乘客端取消订单界面
            PassengerCancelOrderActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), 1);
        }
    }

    /**
     * Fills every view from mStroke, which must be non-null. It sets the status-dependent parts
     * through updateStrokeStatus, then asks the presenter for a route. The route's origin and
     * destination are parsed from the trip's lat/lon strings, and a non-numeric coordinate throws
     * NumberFormatException.
     */
    private void initStrokeData() {
        final StrokeBean.DriverInfoBean driverInfoBean = mStroke.getDriver_info();
        Glide.with(this)
                .load(driverInfoBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        // Gender 1 shows the male icon; any other value, including 0, shows the female icon.
        mIvGender.setImageResource(driverInfoBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driverInfoBean.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + driverInfoBean.getCredit() + getString(R.string.score));
        // The age label is only made visible when a decade is present. It is never hidden here, so
        // it keeps its layout visibility otherwise.
        if (!TextUtils.isEmpty(driverInfoBean.getDecade())) {
            mTvAge.setText(driverInfoBean.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }

        mTvLicensePlate.setText(driverInfoBean.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        mTvCar.setText(driverInfoBean.getCar_color() + "·" + driverInfoBean.getCar_version());

        updateStrokeStatus();
        mTvReleaseTime.setText(TimeUtil.formatDate2(mStroke.getStart_time()));
        mTvSeat.setText(mStroke.getSeat_num() + getString(R.string.seat));
        mTvStart.setText(mStroke.getOrigin_city() + "-" + mStroke.getOrigin());
        mTvEnd.setText(mStroke.getDestination_city() + "-" + mStroke.getDestination());
        // With no thank fee, the price string is shown as it came and the fee label reads 0.
        if (TextUtils.isEmpty(mStroke.getThank_fee())) {
            mTvPrice.setText(mStroke.getPrice());
            mTvThankFee.setText(getString(R.string.thanks_fee) + "0" + getString(R.string.rmb_yuan));

        } else {
            // Displayed total is price plus thank fee with two decimals, while the fee label
            // truncates to an int. For example price "30.5" and fee "5.8" give "36.30" and a fee
            // of 5. String.format uses the default locale, so the decimal mark may differ.
            float price = Float.parseFloat(mStroke.getPrice()) + Float.parseFloat(mStroke.getThank_fee());
            mTvPrice.setText(String.format("%.2f", price));
            mTvThankFee.setText(getString(R.string.thanks_fee) + (int) Float.parseFloat(mStroke.getThank_fee()) + getString(R.string.rmb_yuan));
        }

        // 如果有其他乘客
        final List<StrokeBean.MemberInfoBean> memberInfo = mStroke.getMember_info();
        // The passenger list and its divider are only shown when there is at least one other
        // member. Tapping a row opens that member's info window.
        if (memberInfo != null && memberInfo.size() > 0) {
            mRvPassengers.setVisibility(View.VISIBLE);
            mVLineTwo.setVisibility(View.VISIBLE);
            mRvPassengers.setLayoutManager(new LinearLayoutManager(this));
            PassingPassengerAdapter adapter = new PassingPassengerAdapter(this, R.layout.item_passing_passenger, memberInfo);
            mRvPassengers.setAdapter(adapter);
            adapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    showPassengerInfoWindow(memberInfo.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        }

        ((StrokeDetailPresenter) mPresenter).queryRoute(
                new LatLonPoint(Double.parseDouble(mStroke.getOrigin_lat()), Double.parseDouble(mStroke.getOrigin_lon())),
                new LatLonPoint(Double.parseDouble(mStroke.getDestination_lat()), Double.parseDouble(mStroke.getDestination_lon()))
                , null);
    }

    /**
     * Maps the driver's stroke status to screen state. Below 100 means waiting for pickup, with
     * confirm off and cancel on. Exactly 100 lets the passenger pay, with both buttons on. 101 to
     * 129 is riding, with both off. 130 lets the passenger confirm arrival. 135 is trip over. Any
     * other value, such as 131 or 140, changes nothing. For example a successful payment sets 105,
     * which lands in the riding branch.
     */
    private void updateStrokeStatus() {
        int strokeStatus = mStroke.getDriver_info().getStroke_status();
        LUtil.e("strokeStatus = " + strokeStatus);
        if (strokeStatus < 100) {//待接驾
            // Speech is stopped before each new message so two status announcements never overlap.
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(NetConfig.sfcTrip);
            mHlHead.setTitle(getString(R.string.wait_driver_to_arrive));
            mTvConfirm.setText(R.string.confirm_and_pay);
            mTvConfirm.setEnabled(false);
            mTvCancel.setEnabled(true);

            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive));
        } else if (strokeStatus == 100) {//预定
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(NetConfig.sfcAppointment);
            mHlHead.setTitle(getString(R.string.wait_set_off));
            mTvConfirm.setText(R.string.confirm_and_pay);
            mTvConfirm.setEnabled(true);
            mTvCancel.setEnabled(true);

            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive));
        } else if (strokeStatus > 100 && strokeStatus < 130) {//已接到乘客
            mTtsManager.stopSpeaking();
            // The spoken text is the stored nickname (empty string if none) followed by the
            // configured ride message.
            mTtsManager.startSpeaking(SPUtils.get(this, "nickname", "") + NetConfig.sfcRide);
            mHlHead.setTitle(getString(R.string.in_the_trip));
            mTvConfirm.setText(R.string.confirm_arrive_and_get_off);
            mTvConfirm.setEnabled(false);
            mTvCancel.setEnabled(false);

            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive_destination));
        } else if (strokeStatus == 130) {//快到目的地
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(SPUtils.get(this, "nickname", "") + NetConfig.sfcDestination);
            mHlHead.setTitle(getString(R.string.in_the_trip));

            mTvConfirm.setText(R.string.confirm_arrive_and_get_off);
            mTvConfirm.setEnabled(true);
            mTvCancel.setEnabled(false);

            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive_destination));
        } else if (strokeStatus == 135) {//行程结束（但是订单未结束）
            int orderStatus = mStroke.getDriver_info().getOrder_status();
            LUtil.e("orderStatus = " + orderStatus);
            // Only order status 4 or 5 counts as "not yet evaluated" and offers evaluation;
            // calling and chatting with the driver are then disabled. Any other order status
            // closes the screen.
            if (orderStatus > 3 && orderStatus < 6) {//没有评价
                mHlHead.setTitle(getString(R.string.waiting_to_evaluate));

                mTvConfirm.setText(R.string.to_evaluate);
                mTvConfirm.setEnabled(true);
                mTvCancel.setEnabled(false);

                mPromptBuilder.delete(0, mPromptBuilder.length());
                mPromptBuilder.append(getString(R.string.you_can_evaluate_driver));

                mIvTel.setEnabled(false);
                mIvChat.setEnabled(false);
            } else {
                finish();
            }
        }
    }

    /**
     * Takes the trip loaded by id and shows it the same way as a trip passed in directly.
     */
    public void onGetOrderDetailSuccess(StrokeBean strokeBean) {
        mLlBottom.setVisibility(View.VISIBLE);
        this.mStroke = strokeBean;
        initStrokeData();
    }

    /**
     * Reuses one info window for all passengers. The homepage listener is attached only when the
     * window is first created, and it receives the user id from the window. It opens with mode 2,
     * while the driver avatar in onClick uses mode 1.
     */
    private void showPassengerInfoWindow(StrokeBean.MemberInfoBean passengerInfo) {
        if (mPassengerInfoWindow == null) {
            mPassengerInfoWindow = new PassingPassengerInfoWindow(this, passengerInfo);
            mPassengerInfoWindow.setOnIntoHomePageClickListener(new PassingPassengerInfoWindow.OnIntoHomePageClickListener() {
                @Override
                public void onClick(int userId) {
                    MyHomepageAty.actionStart(StrokeDetailActivity.this, userId, 2);
                }
            });
        } else {
            mPassengerInfoWindow.setPassengerInfo(passengerInfo);
        }
        mPassengerInfoWindow.show();
    }

    /**
     * The map lifecycle calls below forward each activity callback to the MapView so it can manage
     * its own rendering and saved state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in undateStroke. TTS is stopped, destroyed and
        // nulled so no announcement plays after the screen is gone.
        super.onDestroy();
        mMapView.onDestroy();
        if (mOrderStatusUpdateReceiver != null) {
            unregisterReceiver(mOrderStatusUpdateReceiver);
        }
        if (mTtsManager != null) {//退出后停止语音播报，释放内存
            mTtsManager.stopSpeaking();
            mTtsManager.destroy();
            mTtsManager = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        // The confirm button's action depends on stroke status. Only 100 (pay), 130 (confirm
        // arrival) and 135 with order status 4 or 5 (evaluate) do anything. updateStrokeStatus
        // disables the button in the other states it handles.
        if (id == R.id.tv_confirm) {//不同阶段
            if (mStroke.getDriver_info().getStroke_status() == 100) {//未接驾上车前支付
                String price;
                //如果有感谢费，总价为 预计费用 + 感谢费
                if (!TextUtils.isEmpty(mStroke.getThank_fee())) {//这里单位为 “元”，不用乘以100
                    // Amount sent for payment is price plus thank fee via BigDecimalUtil,
                    // formatted by Float.toString. For example 30.5 plus 5 gives "35.5", while the
                    // screen shows "35.50".
                    float add = BigDecimalUtil.add(Float.parseFloat(mStroke.getPrice()), Float.parseFloat(mStroke.getThank_fee()));
                    price = Float.toString(add);
                } else {
                    price = mStroke.getPrice();
                }
                PaymentMethodActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), price, mStroke.getCoupon_id(), REQUEST_PAY);
            } else if (mStroke.getDriver_info().getStroke_status() == 130) {
                mPresenter.confirmArriveAndGetOff(mStroke.getDriver_info().getOrder_id());
            } else if (mStroke.getDriver_info().getStroke_status() == 135) {//行程结束（但是订单未结束）
                int orderStatus = mStroke.getDriver_info().getOrder_status();
                if (orderStatus > 3 && orderStatus < 6) {//没有评价
                    EvaluateDriverActivity.actionStart(this, mStroke);
                }
            }
        } else if (id == R.id.iv_tel) {
            // Prefers the number in axb_mobile when it is non-empty and falls back to the driver's
            // own mobile number otherwise.
            String axb_mobile = mStroke.getDriver_info().getAxb_mobile();
            if (!TextUtils.isEmpty(axb_mobile)) {
                callMobile(axb_mobile);
            } else {
                callMobile(mStroke.getDriver_info().getMobile());
            }
        } else if (id == R.id.iv_chat) {
            // Router.invoke returns an Object that is cast to an Intent, and the driver's mobile
            // number serves as the chat identity.
            intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", mStroke.getDriver_info().getMobile());
            intent.putExtra("nickName", mStroke.getDriver_info().getNickname());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        } else if (id == R.id.rl_price_instruction) {//收费说明
            intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 10);
            intent.putExtra("ccity", mStroke.getOrigin_citycode());
            startActivity(intent);
        } else if (id == R.id.tv_complaints) {//投诉
            intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id", mStroke.getDriver_info().getDriver_uid());
            intent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.tv_help) {//寻求帮助
            // Help, share and cancel each only send a presenter request here. The result continues
            // in ongGetEmergencycallingSuccess, onGetStrokesharelinkSuccess and
            // onsystemconfigurationSuccess.
            mPresenter.getEmergencycalling();
        } else if (id == R.id.tv_share) {//行程分享
            mPresenter.getStrokesharelink(mStroke.getDriver_info().getOrder_id());
        } else if (id == R.id.tv_cancel) {//取消拼车行程
            mPresenter.systemconfiguration();
        } else if (id == R.id.iv_close) {
            // The close icon toggles its selected state. When selected, the trip info, passenger
            // list and both dividers are hidden; when unselected, they are all shown again.
            view.setSelected(!view.isSelected());
            mRlStrokeInfo.setVisibility(view.isSelected() ? View.GONE : View.VISIBLE);
            mRvPassengers.setVisibility(view.isSelected() ? View.GONE : View.VISIBLE);
            mVLineOne.setVisibility(view.isSelected() ? View.GONE : View.VISIBLE);
            mVLineTwo.setVisibility(view.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_prompt) {
            showPromptWindow();
        } else if (id == R.id.tv_appeals) {//申诉
            intent = new Intent(this, AppealAty.class);
            intent.putExtra("user_id", mStroke.getDriver_info().getDriver_uid());
            intent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.iv_help) {//帮助
            intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        } else if (id == R.id.iv_avatar) {//司机个人主页
            MyHomepageAty.actionStart(this, mStroke.getDriver_info().getDriver_uid(), 1);
        }

    }

    /**
     * 显示提示框
     */
    private void showPromptWindow() {
        // The popup is built and positioned once. Its offset centres it horizontally over the
        // prompt icon and lifts it above the icon by its own height, less a 10dp overlap. For
        // example, a 60px icon and a 200x120px popup with 10dp = 30px give an x of -70 and a y of
        // -(60 + 120 - 30) = -150. The text is set again on every show because mPromptBuilder
        // changes with status.
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(mIvPrompt)
                    .setPopBackgroundAlpha(1.0f)
                    .setPopGravity(Gravity.TOP)
                    .setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .create();
            int[] contentViewSize = mRemarkWindow.getContentViewSize();
            mRemarkWindow.setOffset((mIvPrompt.getWidth() - contentViewSize[0]) / 2, -(mIvPrompt.getHeight() + contentViewSize[1] - DensityUtils.dpTopx(this, 10.0f)));
            View contentView = mRemarkWindow.getContentView();
            ((TextView) contentView.findViewById(R.id.remark)).setText(mPromptBuilder.toString());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRemarkWindow.dismiss();
                }
            });
        }
        ((TextView) mRemarkWindow.getContentView().findViewById(R.id.remark)).setText(mPromptBuilder.toString());
        mRemarkWindow.show();
    }

    /**
     * Exposes the map obtained in initData; it is null before that has run.
     */
    public AMap getMap() {
        return aMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful fare payment moves the trip to 105, which updateStrokeStatus treats as
        // riding. A successful breach payment hides the function, operation and contact controls
        // and leaves only the appeal entry.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            mStroke.getDriver_info().setStroke_status(105);
            updateStrokeStatus();
        } else if (requestCode == REQUEST_CANCEL_PAY && resultCode == Activity.RESULT_OK) {//违约金后显示申诉页面
            mVLineThree.setVisibility(View.GONE);
            mLlFunction.setVisibility(View.GONE);
            mLlOperation.setVisibility(View.GONE);

            mIvTel.setVisibility(View.GONE);
            mIvChat.setVisibility(View.GONE);
            mLlAppeals.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the order status as 4, the "not yet evaluated" value checked for stroke status 135. It
     * then refreshes the screen, opens driver evaluation and closes this screen.
     */
    public void onArriveAndGetOffSuccess(){
        mStroke.getDriver_info().setOrder_status(4);
        updateStrokeStatus();
        EvaluateDriverActivity.actionStart(this,mStroke);
        finish();
    }
    /**
     * Decides whether cancelling is free. If the server time plus the liquidated-damages window is
     * still before the trip start, the cancel screen opens directly. Otherwise the breach amount
     * is requested, and an equal time counts as too late. For example, a 30-minute window is 1800
     * s; at system time 1000 with start 5000, 2800 < 5000, so the cancel is free.
     */
    public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean dataBean) {
        // 违约金时限以分钟计，换算为秒
        long lDamageTime = dataBean.getLiquidated_damages_time() * 60;
        if (dataBean.getSystem_time() + lDamageTime < mStroke.getStart_time()) {
            PassengerCancelOrderActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), 1);
        } else {
            Log.e("strokeStartTime", "" + mStroke.getStart_time());
            mPresenter.getBreachOfContractMoney();
        }
    }

    /**
     * Builds the share title from the driver's licence plate and nickname, with a fixed tap hint
     * as content and the returned link as target.
     */
    public void onGetStrokesharelinkSuccess(String url) {
        share("我正在使用易行顺风车，车牌：" + mStroke.getDriver_info().getLicense_plate()
                + "车主：" + mStroke.getDriver_info().getNickname(), "点击可查看行程动态", url);
    }
    /**
     * 寻求帮助
     */
    public void ongGetEmergencycallingSuccess(String EmergencyCallTaxi) {
        //打电话
        StringUtils.callPhone(this, EmergencyCallTaxi);
    }
    /**
     * title, content and jumpUrl are captured by the button handlers when the popup is built. Each
     * handler shares or cancels, then dismisses the popup and nulls popShare, so the next call
     * builds a new popup bound to that call's values. SMS goes through share4; the other channels
     * use share.
     */
    private void share(final String title, final String content, final String jumpUrl) {
        if (popShare == null) {
            popShare = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_share)
                    .setPopGravity(Gravity.BOTTOM)
                    .create();
            View contentView = popShare.getContentView();
            LinearLayout share_wx_friend = (LinearLayout) contentView.findViewById(R.id.tv_weixin_friend);
            LinearLayout share_qq = (LinearLayout) contentView.findViewById(R.id.tv_qq);
            LinearLayout qZone = (LinearLayout) contentView.findViewById(R.id.tv_qq_friend);
            LinearLayout share_wx = (LinearLayout) contentView.findViewById(R.id.tv_weixin);
            LinearLayout share_sms = (LinearLayout) contentView.findViewById(R.id.tv_sms);
            TextView cancel = (TextView) contentView.findViewById(R.id.cancel_share);
            share_wx_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.QQ, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            qZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.QZONE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.WEIXIN, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            share_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share4(StrokeDetailActivity.this, SHARE_MEDIA.SMS, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popShare.dismiss();
                    popShare = null;
                }
            });

        }
        popShare.show();
    }
}
