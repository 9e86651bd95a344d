/*
 * Shows a passing driver's profile and route to a passenger and lets the passenger invite that
 * driver onto their own trip. The driver listing, the passenger trip and an entry-source string
 * arrive as intent extras. initData fills the driver card and asks the presenter for a driving
 * route between the driver's origin and destination. The confirm button branches on the source.
 * "Main" opens a confirmation dialog that calls inviteDriver directly. "common" first picks a seat
 * count, fetches a price, then shows a popup where the passenger chooses carpool or not before
 * getInvite. onGetStrokePriceSuccess and onInviteSuccess are the public entry points for the
 * results of those requests, and the MapView is forwarded each lifecycle call.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.InviteDriverPresenter;
import cn.seldenor.yueyun.ridesharing.widget.InviteDriverConfirmWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 邀请车主  详情
 */
public class InviteDriverActivity extends BaseActivity<InviteDriverActivity, InviteDriverPresenter> implements View.OnClickListener {

    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvReleaseTime;
    private TextView mTvSeatAndSimilar;
    private TextView mTvStart;
    private TextView mTvOriginDistrict;
    private TextView mTvEnd;
    private TextView mTvDestinationDistrict;
    private TextView mTvConfirm;
    private LinearLayout mLlBottomInvite;
    private TextView mTvInviteSuccess;
    private ImageView mIvPrompt;
    /**
     * Assigned only in initView; every lifecycle override below forwards to it, so it must exist
     * before onCreate's map call.
     */
    private MapView mMapView;
    /**
     * Fetched lazily from mMapView in initData; getMap returns null before that.
     */
    private AMap aMap;
    /**
     * Extra keys shared by actionStart, which writes them, and initData, which reads them back.
     */
    private static final String PARAM_DRIVER_STROKE = "driver_stroke";
    private static final String PARAM_PASSENGER_STROKE = "passenger_stroke";
    private static final String PARAM_PASSENGER_FROM = "from";

    /**
     * 邀请车主
     */
    public static void actionStart(Context context, PassingDriverlistBean driver, StrokeBean passenger, String from) {
        // Only "Main" and "common" as from lead to an action on the confirm button; any other
        // value, or none, makes that button do nothing.
        Intent intent = new Intent(context, InviteDriverActivity.class);
        intent.putExtra(PARAM_DRIVER_STROKE, driver);
        intent.putExtra(PARAM_PASSENGER_STROKE, passenger);
        intent.putExtra(PARAM_PASSENGER_FROM, from);
        context.startActivity(intent);
    }

    private PassingDriverlistBean mDriverStroke;
    private StrokeBean mPassengerStroke;
    /**
     * The default is overwritten in initData by getStringExtra, which yields null when the extra
     * is absent.
     */
    String from = "Main";
    /**
     * Doubles as a first-time flag: the seat picker fetches a price, and onGetStrokePriceSuccess
     * builds the popup, only while this is null.
     */
    private CustomPopupWindow mShowInviteWindow;
    TextView mTvCarpool;
    TextView mTvNotCarpool;
    private LinearLayout mLlPrice;
    private CustomPopupWindow mRemarkWindow;
    /**
     * Must be set before showInviteRouteWindow or changeCarpool run, since both read prices from
     * it.
     */
    private GetStrokePriceBean.DataBean mPriceBean;
    private StringBuilder mCarPoolBuilder;
    private StringBuilder mNotCarPoolBuilder;
    //seat_num 座位数量 用于价格计算
    int seat_num = 1;
    private OptionsPickerView mPvSeatSelect = null;//选择人数
    private TextView tv_ordernum;
    private InviteDriverConfirmWindow mInviteConfirmWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having already run initView, the only place mMapView is
        // assigned; otherwise this call would hit a null field.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected InviteDriverPresenter initPresenter() {
        return new InviteDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_invite_driver;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        mTvSeatAndSimilar = (TextView) findViewById(R.id.tv_route_similar);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvOriginDistrict = (TextView) findViewById(R.id.tv_origin_district_and_distance);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvDestinationDistrict = (TextView) findViewById(R.id.tv_destination_district_and_distance);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mLlBottomInvite = (LinearLayout) findViewById(R.id.ll_bottom_invite);
        mTvInviteSuccess = (TextView) findViewById(R.id.tv_invite_success);
        mIvPrompt = (ImageView) findViewById(R.id.iv_prompt);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_ordernum.setVisibility(View.VISIBLE);

        // The chat icon is hidden when the IM switch is off and no listener is attached, so
        // onClick's iv_chat branch can only fire when it is on.
        if (!NetConfig.isOpenTim) {
            mIvChat.setVisibility(View.GONE);
        }else {
            mIvChat.setOnClickListener(this);
        }
        mIvTel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reused if already fetched, so repeated initData calls do not replace the map instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // Route search is set up before queryRoute is called at the end of this method.
        mPresenter.initRouteSearch();
        // Both beans are dereferenced below without null checks, so both extras are required.
        mDriverStroke = (PassingDriverlistBean) getIntent().getSerializableExtra(PARAM_DRIVER_STROKE);
        mPassengerStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_PASSENGER_STROKE);
        from = getIntent().getStringExtra(PARAM_PASSENGER_FROM);

        tv_ordernum.setText(mDriverStroke.getOrder_num() + "单");

        Glide.with(this).load(mDriverStroke.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        // Gender 1 selects the male icon; any other value falls back to the other icon.
        mIvGender.setImageResource(mDriverStroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);

        mTvName.setText(mDriverStroke.getNickname());
        mTvCredit.setText(getString(R.string.credit_value)+ mDriverStroke.getCredit() + getString(R.string.score));
        // The age label is only filled and shown when the decade is non-empty; otherwise it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(mDriverStroke.getDecade())) {
            mTvAge.setText(mDriverStroke.getDecade() +getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }

        mTvCar.setText(mDriverStroke.getCar_color() + "·" + mDriverStroke.getCar_version());
        mTvReleaseTime.setText(TimeUtil.formatDate2(mDriverStroke.getStart_time()));
        mTvSeatAndSimilar.setText(mDriverStroke.getSeat_num() + getString(R.string.seat) +"  "+ getString(R.string.the_way_similar) + mDriverStroke.getSimilarity());
        mTvStart.setText(mDriverStroke.getOrigin_city() + "-" + mDriverStroke.getOrigin());
        // The distance is divided by 1000 to one decimal place and labelled km, so an input of
        // 12000 reads as 12 km.
        mTvOriginDistrict.setText(mDriverStroke.getOrigin_district() + "  " + BigDecimalUtil.div(mDriverStroke.getOrigin_distance(), 1000f, 1) + "km");
        mTvEnd.setText(mDriverStroke.getDestination_city() + "-" + mDriverStroke.getDestination());
        mTvDestinationDistrict.setText(mDriverStroke.getDestination_district() + "  " + BigDecimalUtil.div(mDriverStroke.getDestination_distance(), 1000f, 1) + "km");


        // Coordinates arrive as strings and are parsed here; a non-numeric value throws
        // NumberFormatException and the route is never queried.
        mPresenter.queryRoute(
                new LatLonPoint(Double.parseDouble(mDriverStroke.getOrigin_lat()), Double.parseDouble(mDriverStroke.getOrigin_lon())),
                new LatLonPoint(Double.parseDouble(mDriverStroke.getDestination_lat()), Double.parseDouble(mDriverStroke.getDestination_lon())),
                null
        );
    }

    /**
     * Stores the latest price but builds the popup only on the first result; if the popup already
     * exists, its price labels keep the values set when it was built.
     */
    public void onGetStrokePriceSuccess(GetStrokePriceBean.DataBean priceBean) {
        mPriceBean = priceBean;
        if (mShowInviteWindow == null) {
            showInviteRouteWindow();
        }
    }

    //切换是否拼车
    private void changeCarpool(int isPooling) {
        // Pooling 1 picks the shared-seat price and 0 the full price. Both values come from
        // mPriceBean, and the two toggle views must already be inflated, which holds only inside
        // showInviteRouteWindow.
        mPassengerStroke.setIs_pooling(isPooling);
        mTvCarpool.setSelected(isPooling == 1);
        mTvNotCarpool.setSelected(isPooling == 0);
        mPassengerStroke.setPrice(isPooling == 0 ? mPriceBean.getPrice() : mPriceBean.getPinzuo_price());
    }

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
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The same confirm button runs two different invite flows chosen by the entry source read
        // in initData.
        if (id == R.id.tv_confirm) {
            if ("Main".equals(from)) {
                showConfirmWindow();
            } else if ("common".equals(from)) {
                //选人数
                showSeatSelectWindow();
            }
        } else if (id == R.id.iv_tel) {
            callMobile(mDriverStroke.getMobile());
        } else if (id == R.id.iv_chat) {
            // The router result is cast straight to an Intent; the chat peer is identified by the
            // driver's mobile number.
            Intent intent3 = (Intent) Router.invoke(InviteDriverActivity.this, "activity://app.ChatActivity");
            intent3.putExtra("identify", mDriverStroke.getMobile());
            intent3.putExtra("nickName", mDriverStroke.getNickname());
            intent3.putExtra("type", TIMConversationType.C2C);
            startActivity(intent3);
        } else if (id == R.id.iv_prompt) {
            showPromptWindow();
        } else if (id == R.id.iv_avatar) {
            //查看车主个人主页
            MyHomepageAty.actionStart(InviteDriverActivity.this, mDriverStroke.getUser_id(), 1);
        }
    }

    private void showConfirmWindow() {
        // Built once with the passenger trip captured at creation and reused on later taps.
        if (mInviteConfirmWindow == null) {
            mInviteConfirmWindow = new InviteDriverConfirmWindow(InviteDriverActivity.this, mPassengerStroke);
            mInviteConfirmWindow.setOnConfirmListener(new InviteDriverConfirmWindow.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Dismisses before sending so the dialog is closed regardless of how the
                    // request ends.
                    mInviteConfirmWindow.dismiss();
                    initDriver();
                }
            });
        }
        mInviteConfirmWindow.show();

    }

    //选择座位人数
    private void showSeatSelectWindow() {
        // Built once; later taps just reshow it, keeping the previous selection.
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView(InviteDriverActivity.this);
            // Rows come from the presenter, so the seat range is whatever getSeatData returns.
            ArrayList<String> seatsData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatsData);
            mPvSeatSelect.setCyclic(false);
            //提示选择了多少人
            mPvSeatSelect.setTitle("乘车人数");
            //默认选择1人
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // option1 is a zero-based row index, hence the plus one.
                    seat_num = option1 + 1;
                    mPassengerStroke.setSeat_num(seat_num);
                    //第一次显示窗口 加载数据
                    if (mShowInviteWindow == null) {
                        //获取行程价格
                        mPresenter.getStrokePrice(mPassengerStroke);
                    }

                }
            });
        }
        mPvSeatSelect.show();
    }

    //选择行程 窗口
    private void showInviteRouteWindow() {
        // Rebuilt whenever the reference is null, which cancel and onInviteSuccess both cause, so
        // each reopening re-reads the current trip and price.
        if (mShowInviteWindow == null) {
            mShowInviteWindow = new CustomPopupWindow(InviteDriverActivity.this)
                    .setPopLayoutId(R.layout.pop_passenger_common_route)
                    .create();

            View contentView = mShowInviteWindow.getContentView();
            mTvCarpool = (TextView) contentView.findViewById(R.id.tv_carpool);
            mTvNotCarpool = (TextView) contentView.findViewById(R.id.tv_not_carpool);
            mLlPrice = (LinearLayout) contentView.findViewById(R.id.ll_price);
            // The price chooser is shown and the price instruction row is hidden for this invite
            // flow.
            mLlPrice.setVisibility(View.VISIBLE);
            RelativeLayout rl_pricepreview = (RelativeLayout) contentView.findViewById(R.id.rl_price_instruction);
            rl_pricepreview.setVisibility(View.GONE);
            TextView mTvInviteTitle = (TextView) contentView.findViewById(R.id.pop_invite_title);
            mTvInviteTitle.setText("请完善行程信息");
            TextView tv_releasetime = (TextView) contentView.findViewById(R.id.tv_release_time);
            // The fixed prefix is joined to the passenger start time formatted by TimeUtil.
            tv_releasetime.setText("今天  "+TimeUtil.getDateToString2(mPassengerStroke.getStart_time()));
            TextView tv_seatnumber = (TextView) contentView.findViewById(R.id.tv_seat_number);
            String seat_text = " （时间根据车主出发时间为准）";
            tv_seatnumber.setText(seat_text);

            TextView mTvStart = (TextView) contentView.findViewById(R.id.tv_start);
            //SpannableUtil用于改变末尾文字样式
            mTvStart.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999,
                    10, mPassengerStroke.getOrigin() + "  "
                            + mPassengerStroke.getOrigin_district(), new String[]{mPassengerStroke.getOrigin_district()}));

            TextView mTvEnd = (TextView) contentView.findViewById(R.id.tv_end);

            mTvEnd.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999,
                    10, mPassengerStroke.getDestination() + "  "
                            + mPassengerStroke.getDestination_district(), new String[]{mPassengerStroke.getDestination_district()}));

            if (mCarPoolBuilder == null) {
                mCarPoolBuilder = new StringBuilder();
            }
            // The builder is cleared before reuse. The text is label, newline, price and currency
            // unit, and the price substring is handed to changePartText so only that part is
            // restyled.
            mCarPoolBuilder.delete(0, mCarPoolBuilder.length());
            mCarPoolBuilder.append(getString(R.string.car_pooling)).append("\n").append(mPriceBean.getPinzuo_price()).append(getString(R.string.rmb_yuan));
            mTvCarpool.setText(SpannableUtil.changePartText(InviteDriverActivity.this, 2, 26, mCarPoolBuilder.toString(), new String[]{mPriceBean.getPinzuo_price()}));
            if (mNotCarPoolBuilder == null) {
                mNotCarPoolBuilder = new StringBuilder();
            }
            mNotCarPoolBuilder.delete(0, mNotCarPoolBuilder.length());
            mNotCarPoolBuilder.append(getString(R.string.not_car_pooling)).append("\n").append(mPriceBean.getPrice()).append(getString(R.string.rmb_yuan));
            mTvNotCarpool.setText(SpannableUtil.changePartText(InviteDriverActivity.this, 2, 26, mNotCarPoolBuilder.toString(), new String[]{mPriceBean.getPrice()}));

            //默认拼车
            changeCarpool(1);

            mTvCarpool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCarpool(1);
                }
            });
            mTvNotCarpool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCarpool(0);
                }
            });

            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tv_confirminvite = (TextView) contentView.findViewById(R.id.tv_confirm_invite);

            // Clearing the reference lets the next seat pick fetch a fresh price and rebuild the
            // popup.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowInviteWindow.dismiss();
                    mShowInviteWindow = null;
                }
            });
            tv_confirminvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every value sent comes from mPassengerStroke: the seat count from the
                    // picker, and pooling and price from changeCarpool.
                    mPresenter.getInvite(mPassengerStroke.getStroke_id(),
                            mPassengerStroke.getSeat_num(),
                            mPassengerStroke.getIs_pooling(),
                            mPassengerStroke.getPrice(),
                            mDriverStroke.getId());
                }
            });
        }

        mShowInviteWindow.show();
    }

    /**
     * The "Main" path sends only the two ids, with no seat count, pooling choice or price.
     */
    private void initDriver() {
        //邀请车主
        mPresenter.inviteDriver(mDriverStroke.getId(), mPassengerStroke.getStroke_id());
    }

    public AMap getMap() {
        return aMap;
    }

    private void showPromptWindow() {
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_remark).setPopAnchor(mIvPrompt)
                    .setPopBackgroundAlpha(1f)
                    .create();
            // The content size is read only after create, since the offsets depend on it.
            int[] contentViewSize = mRemarkWindow.getContentViewSize();
            // Centres the popup on the icon. For example, a 40px icon and a 200px content give (40
            // - 200) / 2 = -80.
            int xOffset = (mIvPrompt.getWidth() - contentViewSize[0]) / 2;
            // Lifts the popup by the icon height plus its own height, less 10dp, so it overlaps
            // the icon slightly. For example, 40 + 80 - 30 gives -90.
            int yOffset = -(mIvPrompt.getHeight() + contentViewSize[1] - DensityUtils.dpTopx(this, 10f));
            mRemarkWindow.setOffset(xOffset, yOffset);
            View contentView = mRemarkWindow.getContentView();
            TextView remarkTv = (TextView) contentView.findViewById(R.id.remark);
            remarkTv.setText(R.string.invite_driver_to_pick_you_up);
            // Tapping anywhere on the bubble closes it; the window itself is kept for reuse.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemarkWindow.dismiss();
                }
            });
        }
        mRemarkWindow.show();
    }

    /**
     * Closes the invite popup if it is open, then swaps the bottom invite bar for a success line
     * that includes the driver's formatted start time.
     */
    public void onInviteSuccess() {
        if (mShowInviteWindow != null) {
            mShowInviteWindow.dismiss();
            mShowInviteWindow = null;
        }
        mLlBottomInvite.setVisibility(View.GONE);
        mTvInviteSuccess.setVisibility(View.VISIBLE);
        mTvInviteSuccess.setText(getString(R.string.you_have_successfully_sent_an_invitation) + TimeUtil.formatDate2(mDriverStroke.getStart_time()) + getString(R.string.failure));
    }
}
