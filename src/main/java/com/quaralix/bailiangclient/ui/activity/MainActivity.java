/*
 * Runs the home screen: a DrawerLayout with a profile side menu, a title bar showing the city, and
 * a tab strip whose titles come from the stored "cartype" list and pick which service fragment
 * fills the container. Tab and button choices go through selectFragment or onWClick into
 * showFragment, which indexes mFragments by the int constants, so the list order and those
 * constants must stay in step. Results from the address, helper, GPS-settings, login and QR
 * screens come back to onActivityResult and are passed to whichever service fragment is visible.
 * For a logged-in user it also logs into the IM service, starts WebSocketService and checks for an
 * unfinished order, offering a dialog that leads to that service's waiting screen. Public success
 * methods fill the drawer profile, unread badge, update prompt, emergency-contact prompt, ads and
 * coupons.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import vellanix.ezcx.net.intercitybus.ui.fragment.IntercityFragment;
import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yueyun.ridesharing.presenter.Impl.OrderDetailePresenterImpl;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.CheckMyOrderPresenter;
import com.quaralix.bailiangclient.presenter.OrderView;
import com.quaralix.bailiangclient.presenter.UpdateVersionPresenter;
import com.quaralix.bailiangclient.service.GDLocationService;
import com.quaralix.bailiangclient.service.WebSocketService;
import com.quaralix.bailiangclient.tim.model.FriendshipInfo;
import com.quaralix.bailiangclient.tim.model.UserInfo;
import com.quaralix.bailiangclient.tim.util.PushUtil;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;
import com.quaralix.bailiangclient.widget.AdvertisingWindow;
import com.quaralix.bailiangclient.widget.AllServiceTypeWindow;
import com.quaralix.bailiangclient.widget.EmergencyWindow;
import com.quaralix.bailiangclient.widget.RedenvelopeWindow;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.business.LoginBusiness;
import com.tencent.qcloud.tim.event.FriendshipEvent;
import com.tencent.qcloud.tim.event.GroupEvent;
import com.tencent.qcloud.tim.event.MessageEvent;
import com.tencent.qcloud.tim.event.RefreshEvent;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;
import com.tencent.qcloud.tim.ui.NotifyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.update.util.HttpUtils;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.DownloadApkUtils;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

/**
 * Implements the fragments' StartSelectInterface callbacks, so the service fragments can ask this
 * activity to open the address picker or the call-for-others screen and then have the results
 * routed back to them. It is also the TIMCallBack for IM login, the order and order-detail view
 * for the unfinished-order check, and the listener for the drawer and the tab strip.
 */
public class MainActivity extends BaseActivity<MainActivity, UpdateVersionPresenter> implements TIMCallBack, ExpressbusFragment.StartSelectInterface, OrderView, OrderDetaileView, DrivingFragment.StartSelectInterface, TaxiFragment.StartSelectInterface, DrawerLayout.DrawerListener, SpecializecarFragment.StartSelectInterface ,XTabLayout.OnTabSelectedListener {

    @Bind(R.id.fl_head)
    FrameLayout flHead;
    @Bind(R.id.title_bar_left_menu)
    ImageView titleBarLeftMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title_bar_right_menu)
    ImageView titleBarRightMenu;
    @Bind(R.id.main_ridesharing)
    TextView mainRidesharing;
    @Bind(R.id.main_expressbus)
    TextView mainExpressbus;
    @Bind(R.id.main_carrental)
    TextView mainCarrental;
    @Bind(R.id.main_expressage)
    TextView mainExpressage;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.left_avatar)
    ImageView leftAvatar;
    @Bind(R.id.left_level)
    TextView leftLevel;
    @Bind(R.id.left_order)
    LinearLayout leftOrder;
    @Bind(R.id.left_wallet)
    LinearLayout leftWallet;
    @Bind(R.id.left_person)
    LinearLayout leftPerson;
    @Bind(R.id.left_service)
    LinearLayout leftService;
    @Bind(R.id.left_setting)
    LinearLayout leftSetting;
    @Bind(R.id.left_recommend)
    TextView leftRecommend;
    @Bind(R.id.left_recruitment)
    TextView leftRecruitment;
    @Bind(R.id.left_aboutus)
    TextView leftAboutus;

    private static final int CARRENTAL = 5;                 //日租

    @Bind(R.id.activity_main)
    DrawerLayout activityMain;
    @Bind(R.id.left_name3)
    TextView leftName3;
    @Bind(R.id.tv_unread_msg_count)
    TextView mTvUnreadMsgCount;
    private String token;
    private int uid;
    @Bind(R.id.main_bus)
    TextView mainBus;
    @Bind(R.id.main_driving)
    TextView mainDring;
    @Bind(R.id.main_taxi)
    TextView mainTaxi;
    @Bind(R.id.main_specializecar)
    TextView mainSpecializecar;
    @Bind(R.id.tabstrip)
    XTabLayout tabstrip;
    private RedenvelopeWindow mRedenvelopeWindow;
    private AdvertisingWindow mAdvertisingWindow;

    /**
     * Request code for the system location-settings screen; its result only restarts location in
     * the visible fragment.
     */
    private final int OPEN_GPS = 111;
    private static final int SPECIALIZECAR = 4;            //专车
    private static final int INTERCITYBUS = 6;

    /**
     * These constants and CARRENTAL, SPECIALIZECAR and INTERCITYBUS are positions in mFragments as
     * initFragments fills it: 0 expressbus, 1 ridesharing, 2 driving, 3 taxi, 4 specializecar, 5
     * carrental, 6 intercity. Reordering that list without these values makes every showFragment
     * call open the wrong screen.
     */
    private final int EXPRESSBUS = 0;
    private final int RIDESHARING = 1;
    private final int DRIVING = 2;
    private final int taxi = 3;
    private List<Fragment> mFragments = new ArrayList<>(1);
    private List<TextView> mViews = new ArrayList<>(4);
    private int mPreIndex;
    /**
     * The fragment most recently put into the container by showFragment.
     */
    Fragment mPrecurrentFragment;
    RidesharingFragment mRidesharingFragment;
    ExpressbusFragment mExpressbusFragment;
    DrivingFragment mDrivingFragment;
    TaxiFragment mTaxiFragment;
    SpecializecarFragment mSpecializecarFragment;
    private boolean isFirst = true;
    /**
     * Allows one automatic IM login retry on selected error codes; onSuccess clears it so a later
     * failure can retry once more.
     */
    private boolean mTimRetried;
    /**
     * Non-null while the unfinished-order dialog is on screen; initdialog checks it so a second
     * dialog is not stacked on the first.
     */
    private AlertDialog cancelDialog;
    /**
     * Static, so the press-back-again window is shared by every MainActivity in the process. The
     * first back press sets it, and mHandler resets it two seconds later.
     */
    private static boolean isExit = false;
    private AllServiceTypeWindow mServiceTypeWindow;
    private List<String> mTitle;
    /**
     * The last percentage written to the download dialog, used to skip text updates while the
     * whole-number percent has not changed.
     */
    private int mCurrDownloadProgress;
    EmergencyWindow window;
    /**
     * Any message this handler receives only clears isExit; exit() posts one with a 2000 ms delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Order matters here. initFragments must fill mFragments before showFragment(EXPRESSBUS)
     * indexes it. initTab runs afterwards because its selectFragment(0) may replace that first
     * fragment with whatever the first stored title names. Login-dependent startup runs only for a
     * logged-in user and is repeated by onNewIntent and by the login result in onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Collects the eight service buttons in a fixed order: expressbus, ridesharing, carrental,
        // expressage, bus, driving, taxi, specializecar.
        mViews.add(mainExpressbus); // 快巴
        mViews.add(mainRidesharing); // 拼车
        mViews.add(mainCarrental); // 日租
        mViews.add(mainExpressage); // 快件
        mViews.add(mainBus);     //共享巴士
        mViews.add(mainDring);   //代驾
        mViews.add(mainTaxi);  //出租车
        mViews.add(mainSpecializecar); //专车

        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        initFragments();
        showFragment(EXPRESSBUS);
        initTab();
        if (isLogin()) {
            loginTIM();
            initCheckMyIngOrder();
            startService(new Intent(this, WebSocketService.class));
        }
        tvTitle.setEnabled(true);  //默认是地址栏能点击
        // The drawer starts locked closed so it cannot be swiped open. Only the left menu button,
        // after a login check, opens it, and the drawer callbacks unlock it while open and relock
        // it on close.
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        activityMain.addDrawerListener(this);

        mPresenter.checkGps();
    }

    /**
     * Builds the tabs from the stored "cartype" value, parsed as a JSON list of strings. If
     * parsing throws, the fallback strips the brackets and splits on commas: "[A, B]" gives "A"
     * and " B", and the leading space does no harm because selectFragment trims tab text. A null
     * or empty result becomes a single expressbus tab, so tab 0 exists for the selectFragment(0)
     * call. The selection listener is attached last, after tab 0 has been chosen by a direct call.
     */
    @Deprecated
    private void initTab() {
        tabstrip.setTabMode(0);       //可滚动
        tabstrip.setTabGravity(1);    //居中
        tabstrip.setxTabDisplayNum(5);

        try {
            mTitle = (List<String>) JsonUtils.<String>parseJsonToList((String) SPUtils.get(this, "cartype", ""), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            String s = (String) SPUtils.get(this, "cartype", "");
            mTitle = new ArrayList<>();
            for (String s1 : s.replace("[", "").replace("]", "").trim().split(",")) {
                mTitle.add(s1);
            }
        }
        if (mTitle == null) {
            mTitle = new ArrayList<>();
        }
        if (mTitle.size() == 0) {
            mTitle.add(getString(R.string.expressbus));
        }

        for (int i = 0; i < mTitle.size(); i++) {
            tabstrip.addTab(tabstrip.newTab().setText(mTitle.get(i)));
        }
        selectFragment(0);

        tabstrip.setOnTabSelectedListener(this);

    }

    /**
     * Starts the unfinished-order check with the uid and token read in onCreate, passing this
     * activity as both context and callback target.
     */
    private void initCheckMyIngOrder() {
        new CheckMyOrderPresenter(this, this).checkOrder(uid, token);
    }

    /**
     * Uses replace, so the previous fragment leaves the container and only one service fragment is
     * attached at a time; every isVisible check in this class relies on that. commit is
     * asynchronous, so the new fragment only becomes visible once the transaction runs on a later
     * main-thread pass.
     */
    private void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mPrecurrentFragment = mFragments.get(index);
        ft.replace(R.id.container, mPrecurrentFragment);
        ft.commit();
    }

    /**
     * Runs on every return to the screen. The title is reset to the stored city, defaulting to
     * R.string.shenzhen, and a logged-in user's unread count and profile are requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvTitle.setText((String) SPUtils.get(this, "city", getString(R.string.shenzhen)));
        if (isLogin()) {
            mPresenter.getUnreadMsgCount();
            mPresenter.getPersonalinformation();            //个人信息
        }
    }

    /**
     * Only expressbus, driving, taxi and specializecar register this activity through
     * setOnItemSelect; they are the four fragments that onActivityResult forwards address and
     * helper results to. All seven fragments are created up front and kept for the activity's
     * lifetime, so showFragment reuses the same instances.
     */
    private void initFragments() {
        mRidesharingFragment = new RidesharingFragment();
        mExpressbusFragment = new ExpressbusFragment();
        mExpressbusFragment.setOnItemSelect(this);
        mFragments.add(mExpressbusFragment); // 快巴
        mFragments.add(mRidesharingFragment); // 拼车
        mDrivingFragment = new DrivingFragment();
        mDrivingFragment.setOnItemSelect(this);
        mFragments.add(mDrivingFragment);
        mTaxiFragment = new TaxiFragment();
        mTaxiFragment.setOnItemSelect(this);
        mFragments.add(mTaxiFragment);
        mSpecializecarFragment = new SpecializecarFragment();
        mSpecializecarFragment.setOnItemSelect(this);
        mFragments.add(mSpecializecarFragment);
        mFragments.add(new CarrentalFragment());
        mFragments.add(new IntercityFragment());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected UpdateVersionPresenter initPresenter() {
        return new UpdateVersionPresenter();
    }

    /**
     * One handler for every bound click, branching on view id. Drawer entries open their screens
     * directly, while the drawer toggle, messages button, ridesharing and shared-bus buttons first
     * pass isLogin(true). Three entries share AboutAty and differ only in the "type" extra: 3, 2
     * or 1. main_expressage is bound but has no case, so its click does nothing, and
     * main_carrental only shows a toast.
     */
    @OnClick({R.id.iv_function, R.id.left_avatar, R.id.title_bar_left_menu, R.id.left_order, R.id.left_wallet, R.id.left_person, R.id.left_setting, R.id.left_recommend, R.id.left_recruitment, R.id.left_aboutus, R.id.left_service, R.id.title_bar_right_menu, R.id.tv_title, R.id.main_expressbus, R.id.main_ridesharing, R.id.main_carrental, R.id.main_expressage, R.id.main_bus, R.id.main_driving, R.id.main_taxi, R.id.main_specializecar})
    public void onWClick(View view) {
        switch (view.getId()) {
            case R.id.left_avatar:             //头像点击

                startActivity(new Intent(this, PersonalCenterAty.class));
                break;
            case R.id.left_order:            //个人行程
                startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.left_wallet:           //我的钱包
                startActivity(new Intent(this, MyWalletAty.class));
                break;
            case R.id.left_person:          //个人会员
                Intent intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.left_service:       //客户服务
                startActivity(new Intent(this, CustomerServiceAty.class));
                break;
            case R.id.left_setting:     //设置
                startActivity(new Intent(this, SettingAty.class));
                break;
            case R.id.left_recommend:   //推荐与分享
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case R.id.left_recruitment:   //招聘
                Intent intent2 = new Intent(this, AboutAty.class);
                intent2.putExtra("type", 2);      //显示招聘
                startActivity(intent2);
                break;
            case R.id.left_aboutus:         //关于我们
                Intent intent3 = new Intent(this, AboutAty.class);
                intent3.putExtra("type", 1);      //显示关于我们
                startActivity(intent3);
                break;
            case R.id.title_bar_left_menu:
                if (isLogin(true)) {
                    activityMain.openDrawer(Gravity.START);
                }
                break;
            case R.id.title_bar_right_menu:     //右边消息入口
                if (isLogin(true)) {
                    startActivity(new Intent(this, MyMessageAty.class));
                }
                break;
            case R.id.iv_function:            //全部功能Window
                showAllServiceTypeWindow();
                break;
            case R.id.main_expressbus: //点击快巴
                showFragment(EXPRESSBUS);
                tvTitle.setEnabled(true);           //地址栏能点
                break;
            // Ridesharing turns the title off so the city cannot be changed from there, and
            // expressbus turns it back on. Driving, taxi and specializecar leave whatever state
            // was last set.
            case R.id.main_ridesharing: //点击拼车
                if (isLogin(true)) {
                    showFragment(RIDESHARING);
                    tvTitle.setEnabled(false);          //地址栏不能点
                }
                break;
            case R.id.main_carrental:
                ToastSingleUtil.showShort(this, getString(R.string.the_city_no_open));//暂不开放
                break;
            case R.id.main_driving:
                showFragment(DRIVING);
                break;
            case R.id.main_taxi:
                showFragment(taxi);
                break;
            case R.id.main_specializecar:
                showFragment(SPECIALIZECAR);
                break;
            case R.id.main_bus:
                if (isLogin(true)) {
                    toActivity(cn.seldenor.share.ui.activity.MainActivity.class);
                }
                break;
        }
    }

    /**
     * The popup is built once and keeps the mTitle list it was given at first use. Choosing index
     * n selects tab n, which runs onTabSelected and selectFragment just like a tap on the strip,
     * so n must be a valid tab index.
     */
    private void showAllServiceTypeWindow() {
        if (mServiceTypeWindow == null) {
            mServiceTypeWindow = new AllServiceTypeWindow(this);
            mServiceTypeWindow.setServiceTypeData(mTitle)
                    .setServiceTypeSelectedListener(new AllServiceTypeWindow.OnServiceTypeSelectedListener() {
                        @Override
                        public void onSelected(int index) {
                            mServiceTypeWindow.dismiss();
                            tabstrip.getTabAt(index).select();
                        }
                    }).setPopAnchor(flHead);
        }
        mServiceTypeWindow.show();
    }

    /**
     * 获取个人信息返回值
     */
    public void onGetpersonalinformationSuccess(UserEntry.DataBean dataBean) {
        // Copies the profile into SPUtils under fixed keys, with the avatar stored under "avator".
        // The drawer header is then redrawn from those stored values rather than straight from
        // dataBean.
        SPUtils.put(this, "nickname", dataBean.getUser().getNickname());
        SPUtils.put(this, "mobile_phone", dataBean.getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", dataBean.getUser().getAvatar());
        SPUtils.put(this, "grade", dataBean.getUser().getGrade());
        SPUtils.put(this, "gender", dataBean.getUser().getGender());
        SPUtils.put(this, "signature", dataBean.getUser().getSignature());
        SPUtils.put(this, "hometown", dataBean.getUser().getHometown());
        SPUtils.put(this, "age", dataBean.getUser().getAge());
        SPUtils.put(this, "hobby", dataBean.getUser().getHobby());
        SPUtils.put(this, "wx_openid", dataBean.getUser().getWx_openid());
        SPUtils.put(this, "ali_userid", dataBean.getUser().getAli_userid());
        SPUtils.put(this, "ali_nickname", dataBean.getUser().getAli_nickname());
        SPUtils.put(this, "wx_nickname", dataBean.getUser().getWx_nickname());
        SPUtils.put(this, "emergency_num", dataBean.emergency_contacts_num);


        // The first common address supplies home_area and the second supplies company_area. With
        // only one address, home_area alone is written and any earlier company_area value stays.
        List<CommonAddressBean> common_address = dataBean.getUser().getCommon_address();
        if (common_address != null && common_address.size() > 0) {
            SPUtils.put(this, "home_area", common_address.get(0).getAdCode());
            if (common_address.size() > 1) {
                SPUtils.put(this, "company_area", common_address.get(1).getAdCode());
            }
        }

        Log.i("qjb", "uid===: " + dataBean.getUser().getId());
        App.setUser(dataBean.getUser());
        // This stored user_sig is what loginTIM reads as the IM signature.
        SPUtils.put(getApplicationContext(), "user_sig", dataBean.getUser_sig());
        // The current avatar drawable serves as the placeholder so the image does not blank while
        // loading; a failed load shows driver_img.
        Glide.with(this).load(SPUtils.get(this, "avator", "")).placeholder(leftAvatar.getDrawable()).error(R.mipmap.driver_img)
                .transform(new GlideCircleTransformer(this)).into(leftAvatar);
        leftName3.setText((String) SPUtils.get(this, "nickname", ""));
        // grade 0, 1 and 2 map to the three member labels; any other value leaves the previous
        // label in place.
        if ((int) SPUtils.get(this, "grade", 0) == 0) {
            leftLevel.setText(R.string.normal_meber);
        } else if ((int) SPUtils.get(this, "grade", 0) == 1) {
            leftLevel.setText(R.string.good_mener);
        } else if ((int) SPUtils.get(this, "grade", 0) == 2) {
            leftLevel.setText(R.string.elite_meber);
        }

        // NetConfig.isShowFirst is a static flag set before anything is shown, so only the first
        // profile load in the process triggers the emergency prompt or the ad request, even though
        // onResume reloads the profile each time. With no emergency contacts the window comes
        // first, and closing it requests the ads.
        if (!NetConfig.isShowFirst) {
            NetConfig.isShowFirst = true;
            if (dataBean.emergency_contacts_num == 0) {    //未添加紧急联系人
                showSettingEmergencyWindow();
            } else {
                mPresenter.getAdvert();
            }
        }
    }

    /**
     * Handles a back press that no fragment consumed. The first press toasts and schedules
     * mHandler to clear isExit after 2000 ms. A second press inside that window stops the location
     * and WebSocket services, finishes, and ends the process with System.exit(0). For example,
     * presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast
     * twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            stopService(new Intent(this, GDLocationService.class));
            stopService(new Intent(this, WebSocketService.class));
            finish();
            System.exit(0);
        }
    }

    /**
     * 重写按键事件 这样Fragment也可接受到按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, a visible expressbus, driving, taxi or specializecar fragment gets the key
        // first, and exit() runs only if its onKeyDown returns false. With any other fragment
        // showing, Back goes straight to exit(). Back always returns false without calling super,
        // so the default finish never happens and leaving needs the double press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExpressbusFragment.isVisible()) {
                if (!mExpressbusFragment.onKeyDown()) {
                    exit();
                }
            } else if (mDrivingFragment.isVisible() || mTaxiFragment.isVisible() || mSpecializecarFragment.isVisible()) {
                if (!(mDrivingFragment.isVisible() ? mDrivingFragment.onKeyDown()
                        : mTaxiFragment.isVisible() ? mTaxiFragment.onKeyDown() : mSpecializecarFragment.onKeyDown())) {
                    exit();
                }
            } else {
                exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by request code. The codes are 2 for the city choice, 1 or 3 for address picks,
     * and 10 for call-for-others details. 11 and OPEN_GPS restart location, and Constant.TOLOGIN
     * is the return from login. Anything else is tried as a barcode scan. Results meant for a
     * fragment go to the first visible one of expressbus, driving, taxi and specializecar, and are
     * dropped if none is visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the intercity fragment is visible it receives every result unchanged and nothing
        // below runs, so its own request codes may overlap the ones handled here.
        if (mFragments.get(INTERCITYBUS).isVisible()) {    //城际巴士的拍照等返回交给它
            mFragments.get(INTERCITYBUS).onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 2 && resultCode == 1001) {//从选择城市界面返回
            SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            tvTitle.setText((String) SPUtils.get(this, "city", getString(R.string.shenzhen)));
            showLoading();
        } else if (requestCode == 1 || requestCode == 3) {
            if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
                String city = data.getStringExtra("city");//获取选中的城市
                String cityCode = data.getStringExtra("cityCode");//获取cityCode
                String address = data.getStringExtra("address");//获取地址
                // Coordinates are passed on as strings; a missing extra becomes "0.0".
                String lat = data.getDoubleExtra("lat", 0d) + "";
                String lng = data.getDoubleExtra("lng", 0d) + "";
                String adCode = data.getStringExtra("adCode");

                if (mExpressbusFragment.isVisible()) {
                    // requestCode is forwarded as is, so the fragment can tell whether this
                    // answers its request 1 or its request 3.
                    mExpressbusFragment.getResultData(city, cityCode, address, lat, lng, requestCode, adCode);
                } else if (mDrivingFragment.isVisible()) {
                    mDrivingFragment.getResultData(city, cityCode, address, lat, lng, requestCode, adCode);
                } else if (mTaxiFragment.isVisible()) {
                    mTaxiFragment.getResultData(city, cityCode, address, lat, lng, requestCode, adCode);
                } else if (mSpecializecarFragment.isVisible()) {
                    mSpecializecarFragment.getResultData(city, cityCode, address, lat, lng, requestCode, adCode);
                }
            }

            // Separate from the RESULT_SELECTED check above: an OK result for request 1 or 3 while
            // expressbus is visible also cancels its scan.
            if (resultCode == RESULT_OK && mExpressbusFragment.isVisible()) {
                mExpressbusFragment.cancelScan();//取消扫描
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {//得到代叫信息
            String name = data.getStringExtra("name");//代叫者的姓名
            String phone = data.getStringExtra("phone_number");//代叫者的手机号码
            int is_inform = data.getIntExtra("is_inform", 0);//是否短信通知
            if (mExpressbusFragment.isVisible()) {
                mExpressbusFragment.getPhoneInfo(name, phone, is_inform);//获取到了代叫者的姓名、手机号码、是否短信通知
            } else if (mDrivingFragment.isVisible()) {
                mDrivingFragment.getPhoneInfo(name, phone, is_inform);
            } else if (mTaxiFragment.isVisible()) {
                mTaxiFragment.getPhoneInfo(name, phone, is_inform);
            } else if (mSpecializecarFragment.isVisible()) {
                mSpecializecarFragment.getPhoneInfo(name, phone, is_inform);
            }
        } else if (requestCode == 11) {
            //告知Fragment开始定位
            fragmentStartLocation();
        } else if (requestCode == Constant.TOLOGIN && resultCode == Constant.TO_MAINACTIVITY) {
            //用户通过从登录界面返回
            loginTIM();
            // The same logged-in startup as in onCreate, run when the user comes back from the
            // login screen.
            initCheckMyIngOrder();
            startService(new Intent(this, WebSocketService.class));
        } else if (requestCode == OPEN_GPS) {
            //通知fragment 发起定位
            fragmentStartLocation();
        } else {
            // parseActivityResult returns null unless requestCode is the scanner's own, so
            // unmatched codes end here with no effect. A non-empty scan result goes only to a
            // visible expressbus fragment.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
                String s = scanResult.getContents();//获取二维码结果
                Log.e("MainActivity", s);
                if (mExpressbusFragment.isVisible()) {
                    mExpressbusFragment.scanDriverInfo(s);//扫描到了司机的二维码信息
                }
            }
        }
    }

    /**
     * Checks the same four fragments in the same order as the result routing and tells the first
     * visible one to start locating; if none is visible, nothing is called.
     */
    private void fragmentStartLocation() {
        if (mExpressbusFragment.isVisible()) {
            mExpressbusFragment.startLocation();
        } else if (mDrivingFragment.isVisible()) {
            mDrivingFragment.startLocation();
        } else if (mTaxiFragment.isVisible()) {
            mTaxiFragment.startLocation();
        } else if (mSpecializecarFragment.isVisible()) {
            mSpecializecarFragment.startLocation();
        }
    }

    /**
     * is_required 1 makes the dialog non-cancelable with only the update button, which opens
     * showDownloadDialog with a progress bar. Any other value gives update and not-now buttons,
     * and updating hands the URL to DownloadApkUtils without showing progress here.
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.update_hint)).setMessage("发现新版本" + data.getVersion() + "\n" + data.getDescription());
        if (data.getIs_required() == 1) {//强制更新
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog(data.getUrl());
                }
            });
            builder.setCancelable(false);
        } else {//非强制更新
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * Shows a non-cancelable progress dialog first, then starts HttpUtils.downloadFile with a
     * listener that fills it. The install text appears once progress reaches 100, and tapping it
     * installs blcx.apk from FileUtil.getDefaultCacheDir().
     */
    private void showDownloadDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(view);

        final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long current, long total, boolean isFinish) {
                // percent is the truncated share of bytes received, computed in long arithmetic.
                // For example, current 512 of total 2048 gives 51200 / 2048 = 25. Multiplying
                // before dividing keeps a fraction like 512/2048 from collapsing to 0.
                final int percent = (int) ((current * 100) / total);

                pbDownload.setProgress(percent);
                // The label changes only when the whole-number percent changes, and the change is
                // posted with runOnUiThread so the TextView is touched on the main thread.
                if (mCurrDownloadProgress != percent) {
                    mCurrDownloadProgress = percent;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");        //设置进度
                        }
                    });
                }

                // Uses >= rather than ==, so the install button still appears if the count
                // overshoots 100.
                if (percent >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };

        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.installApk(MainActivity.this, new File(FileUtil.getDefaultCacheDir(), "blcx.apk"));
            }
        });
        builder.setCancelable(false);
        builder.show();

        HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
    }

    /**
     * Does nothing when NetConfig.isOpenTim is off or App holds no user. The IM id is the user's
     * mobile phone, and the signature is whatever "user_sig" was last saved by
     * onGetpersonalinformationSuccess. The event helpers are added to the config before
     * TIMManager.setUserConfig, and the login reports back to this activity through onSuccess or
     * onError.
     */
    public void loginTIM() {
        if (!NetConfig.isOpenTim || App.getUser_2() == null)
            return;
        UserInfo.getInstance().setId(App.getUser_2().getMobile_phone());//帐号
        UserInfo.getInstance().setUserSig((String) SPUtils.get(getApplicationContext(), "user_sig", ""));
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        LUtil.e("TIM receive force offline message");
                    }

                    @Override
                    public void onUserSigExpired() {
                        // An expired signature shows a notice, and confirming it runs loginTIM
                        // again with the stored user_sig.
                        new NotifyDialog().show(getString(R.string.im_tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginTIM();
                            }
                        });
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        LUtil.e("TIM onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        LUtil.e("TIM onDisconnected ,code = " + code + " ,desc = " + desc);
                    }

                    @Override
                    public void onWifiNeedAuth(String desc) {
                        LUtil.e("TIM onWifiNeedAuth");
                    }
                });
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);


        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    /**
     * Codes 6200 and 6208 trigger one automatic loginTIM retry, and mTimRetried blocks any further
     * retry until onSuccess clears it. Every other code is only logged.
     */
    @Override
    public void onError(int code, String desc) {
        LUtil.e("TIM 登录聊天服务器成功 code " + code + " ，desc = " + desc);
        switch (code) {
            case 6200:
                LUtil.e("TIM  2131297042");
                if (!mTimRetried) {
                    mTimRetried = true;
                    loginTIM();
                }
                break;
            case 6208:
                if (!mTimRetried) {
                    mTimRetried = true;
                    loginTIM();
                }
                break;
        }
    }

    /**
     * Clears the retry guard and obtains the PushUtil and MessageEvent instances, then sends the
     * app user's nickname and avatar to the IM profile.
     */
    @Override
    public void onSuccess() {
        LUtil.e("TIM 登录聊天服务器成功");
        mTimRetried = false;
        PushUtil.getInstance();
        //初始化消息监听
        MessageEvent.getInstance();
        //设置昵称与头像
        new UserInfoPresenter().updateSelfNick(App.getUser_2().getNickname());
        new UserInfoPresenter().updateSelfAvatar(App.getUser_2().getAvatar());

    }

    /**
     * Clears the IM user id and the cached friendship data.
     */
    private void logout() {
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
    }

    /**
     * For example, 0 or less hides the badge, 42 shows "42", and 150 shows "99+". A hidden badge
     * keeps its old text.
     */
    public void onGetUnreadMsgCountSuccess(int unreadMsgCount) {
        mTvUnreadMsgCount.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
        if (unreadMsgCount > 0 && unreadMsgCount <= 99) {
            mTvUnreadMsgCount.setText(Integer.toString(unreadMsgCount));
        } else if (unreadMsgCount > 99) {
            mTvUnreadMsgCount.setText("99+");
        }
    }

    /**
     * Opens the address picker, whose result comes back to onActivityResult with the requestCode
     * the fragment chose.
     */
    @Override
    public void selectAddress(Context activity, int requestCode, String city, int isPoy) {
        SelectAddressActivity.actionStart(this, requestCode, city, isPoy);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void getPassengersInfo(int personnum) {
        // Request code 10 is the one onActivityResult reads name, phone_number and is_inform from.
        // The scene transition is used only from Lollipop on, where makeSceneTransitionAnimation
        // exists.
        if (isLogin(true)) {         //判断是否登陆
            Intent intent = new Intent(this, Help_OthersActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, 10
                        , ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                //共享元素
            } else {
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * Only an order flagged is_underway with order_status 0 to 3 raises the dialog; other statuses
     * are ignored. serviceType is saved for getOrderDetail, which runs only after the user asks to
     * view the order.
     */
    @Override
    public void getOrderInfo(MyOrderBean myOrderBean) {
        if (myOrderBean.data.is_underway == 1) {
            switch (myOrderBean.data.order_status) {
                case 0:
                case 1:
                case 2:
                case 3:
                    initdialog(myOrderBean.data, myOrderBean.data.service_type);
                    serviceType = myOrderBean.data.service_type;
                    break;
            }
        }
    }

    /**
     * 弹出有进行中订单的提示窗口
     */
    private synchronized void initdialog(final MyOrderBean.DataBean data, final int service_type) {

        // The order check can run from onCreate, onNewIntent, the login result and the EventBus
        // event. While a dialog is showing, later calls pass through here without adding a second
        // one. Both buttons dismiss it and null the field so the next check can show it again.
        if (cancelDialog == null) {
            View dialogView = View.inflate(this, R.layout.dialog_hasorder, null);
            cancelDialog = new android.app.AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            cancelDialog.show();

            dialogView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() { //忽略
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
            });
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() { //查看订单
                @Override
                public void onClick(View v) {
                    // A friend-shake order still at status 0 opens the pairing screen with its
                    // origin and order id. Every other order requests its details, and the flow
                    // continues in getOrderDetail.
                    if (data.is_friendshake == 1 && data.order_status == 0) {
                        Intent intent = new Intent(MainActivity.this, PairingActivity.class);
                        intent.putExtra("lat", data.origin.lat);
                        intent.putExtra("lon", data.origin.lon);
                        intent.putExtra("order_id", data.order_id);
                        startActivity(intent);
                    } else {
                        new OrderDetailePresenterImpl(MainActivity.this, MainActivity.this).getOrderDetaile(uid, token, data.order_id, service_type);
                    }
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
            });
        }
    }

    /**
     * The service type of the last unfinished order offered in the dialog, read by getOrderDetail
     * to pick the waiting screen.
     */
    int serviceType;

    /**
     * 获取订单详情
     */
    @Override
    public void getOrderDetail(OrderDetaileBean orderDetaileBean) {
        // Maps serviceType to a waiting screen: 2 to WaitAnswerActivity, which also gets
        // stroke_status and is_pooling; 4 to WaitDrivingActivity; 12 to WaitTaxiActivity; 3 to
        // WaitSpecializeCarActivity. Any other type returns without opening anything. Only the
        // first order in the list is used, and its coordinate strings are parsed into doubles.
        Intent intent = null;
        List<OrderDetaileBean.DataBean.OrdersBean> data = orderDetaileBean.data.orders;
        if (serviceType == 2) {   //拼车的
            intent = new Intent(this, WaitAnswerActivity.class);
            intent.putExtra("stroke_status", data.get(0).stroke_status);
            intent.putExtra("is_pooling", data.get(0).is_pooling);
        } else if (serviceType == 4) {//代驾
            intent = new Intent(this, WaitDrivingActivity.class);
        } else if (serviceType == 12) {   //出租车
            intent = new Intent(this, WaitTaxiActivity.class);
        } else if (serviceType == 3) {  //专车
            intent = new Intent(this, WaitSpecializeCarActivity.class);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("state", data.get(0).order_status);
        intent.putExtra("startLat", Double.parseDouble(data.get(0).location.lat));
        intent.putExtra("order_id", data.get(0).order_id);
        intent.putExtra("startLon", Double.parseDouble(data.get(0).location.lon));
        OrderDetaileBean.DataBean.OrdersBean.DestinationBean destination = data.get(0).destination;
        // A null destination sends 0 for both end coordinates and an empty endAddress, instead of
        // reading its fields.
        intent.putExtra("endLat", destination == null ? 0:Double.parseDouble(data.get(0).destination.lat));
        intent.putExtra("endLon", destination == null ? 0:Double.parseDouble(data.get(0).destination.lon));
        intent.putExtra("createtime", data.get(0).created_at);
        intent.putExtra("endAddress", destination == null ? "":data.get(0).destination.address);
        startActivity(intent);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void getPassengersInfos(int personnum) {
        // Same flow as getPassengersInfo but opens CallForOtherPersonActivity. Both use request
        // code 10, so onActivityResult tells them apart only by which fragment is visible.
        if (isLogin(true)) {        //判断是否登陆
            Intent intent = new Intent(this, CallForOtherPersonActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, 10
                        , ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                //共享元素
            } else {
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * The location service is started on every start of the screen and stopped in exit(); starting
     * an already running service does not create a second instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //启动定位服务
        startService(new Intent(this, GDLocationService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Stopping WebSocketService and unregistering from EventBus mirror the start and register
        // calls made in onCreate.
        stopService(new Intent(this, WebSocketService.class));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Unlocked while open so the user can swipe it shut; onDrawerClosed locks it again so it
        // cannot be swiped open.
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Branches on the current login state. When logged in, it repeats the onCreate startup.
        // When logged out, a current tab of ridesharing or carrental, both of which need login,
        // switches to tab 0 and opens LoginActivity. The order dialog and promo windows are then
        // cleared and the badge hidden. The drawer is closed in both cases.
        super.onNewIntent(intent);
        if (isLogin()) {
            loginTIM();
            initCheckMyIngOrder();
            startService(new Intent(this, WebSocketService.class));
        } else {
            //退出登录 重置界面
            //只有当退出的时候,当位于拼车和日租界面的时候，切换到快巴
            if (tabstrip.getTabCount() > 0) {
                // position holds the last accepted tab, so this reads the tab the user is actually
                // on, not one they tried and were refused.
                String text = tabstrip.getTabAt(position).getText().toString();
                if (text.equals(getString(R.string.ridesharing)) || text.equals(getString(R.string.carrental))) {
                    position = 0;
                    tabstrip.getTabAt(position).select();
                    toActivity(LoginActivity.class);        //去登录
                }
            }

            if (cancelDialog != null) {
                cancelDialog.dismiss();
                cancelDialog = null;
            }

            if (mRedenvelopeWindow != null) {
                mRedenvelopeWindow.dismiss();
                mRedenvelopeWindow = null;
            }

            if (mAdvertisingWindow != null) {
                mAdvertisingWindow.dismiss();
                mAdvertisingWindow = null;
            }
            mTvUnreadMsgCount.setVisibility(View.GONE);

        }
        activityMain.closeDrawer(Gravity.LEFT);
    }

    //tab 选中监听
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Also fires for the select() calls that selectFragment makes to undo a refused choice.
        selectFragment(tab.getPosition());
    }

    /**
     * Index of the last tab whose choice was accepted; selectFragment reselects it to undo a
     * refused choice.
     */
    int position = 0; //默认选择快巴
    /**
     * Matches the trimmed tab text against string resources rather than using the index, so the
     * stored title list may come in any order. An accepted choice shows its fragment and updates
     * position. A refused choice toasts or redirects, then reselects the tab at position, which
     * re-enters this method for that tab. For example, on tab 0 expressbus, tapping an expressage
     * tab at 3 toasts and reselects tab 0, which shows expressbus again. A title matching no
     * resource changes nothing.
     */
    private void selectFragment(int index) {

        String ridesharing = getString(R.string.ridesharing);
        String text = tabstrip.getTabAt(index).getText().toString().trim();
        //选择的是快巴
        if (text.equals(getString(R.string.expressbus))) {
            showFragment(EXPRESSBUS);
            position = index;
        }
        //选择的是专车
        if (text.equals(getString(R.string.specializecar))) {
            showFragment(SPECIALIZECAR);
            position = index;
        }
        //选择的是出租车
        if (text.equals(getString(R.string.taxi))) {
            showFragment(taxi);
           position = index;
        }

        //选择的是待驾
        if (text.equals(getString(R.string.driving))) {
            showFragment(DRIVING);
            position = index;
        }
        //选择的是日租
        if (text.equals(getString(R.string.carrental))) {
            if (isLogin(true)) {
                showFragment(CARRENTAL);
                position = index;
            } else {
                tabstrip.getTabAt(position).select();
            }
        }
        //选择的是快件
        if (text.equals(getString(R.string.expressage))) {
            ToastSingleUtil.showShort(this, "当前城市未开放");
            tabstrip.getTabAt(position).select();
        }

        //拼车
        if (text.equals(getString(R.string.ridesharing))) {
            if (isLogin(true)) {
                showFragment(RIDESHARING);
                position = index;
            } else {
                tabstrip.getTabAt(position).select();
            }
        }

        //约车
        if (text.equals(getString(R.string.yueche))) {
            ToastSingleUtil.showShort(this, getString(R.string.the_city_no_open));//暂不开放
            tabstrip.getTabAt(position).select();
        }
        //共享巴士
        if (text.equals(getString(R.string.share_bus))) {
            // The shared bus is a separate activity, so the strip moves back to the previous tab
            // instead of keeping this one selected.
            toActivity(cn.seldenor.share.ui.activity.MainActivity.class);
            tabstrip.getTabAt(position).select();
        }
        //共享日租
        if (text.equals(getString(R.string.share_carrental))) {
            ToastSingleUtil.showShort(this, "当前城市未开放");//暂不开放
            tabstrip.getTabAt(position).select();
        }
        //城际巴士
        if (text.equals(getString(R.string.intercitybus))) {
            showFragment(INTERCITYBUS);
            position = index;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    /**
     * A null or empty adCode starts the picker without it; otherwise adCode is passed on as well.
     */
    @Override
    public void selectAddress(Context activity, int requestCode, String city, int isPoy, String adCode) {
        if (TextUtils.isEmpty(adCode)) {//没有传递adcode
            SelectAddressActivity.actionStart(this, requestCode, city, isPoy);
        } else {//传递了adcode
            SelectAddressActivity.actionStart(this, requestCode, city, isPoy, adCode);
        }
    }

    /**
     * Not cancelable and offers only the settings button. Settings is started with OPEN_GPS, so
     * coming back restarts location in the visible fragment.
     */
    public void showLocationDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.prompt)
                .setMessage(R.string.no_open_gps_to_setting)
                .setCancelable(false)
                .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastSingleUtil.showShort(MainActivity.this, getString(R.string.no_open_gps_please_to_setting));
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, OPEN_GPS);
                    }
                })
                .show();
    }

    /**
     * The window is built once, and closing it requests ads, so the ads follow the
     * emergency-contact prompt rather than appearing alongside it. The isShowing check stops a
     * second show.
     */
    private void showSettingEmergencyWindow() {
        if (window == null) {
            window = new EmergencyWindow(this);
            window.setOnCloseClickListener(new EmergencyWindow.OnCloseClickListener() {
                @Override
                public void onclick() {
                    mPresenter.getAdvert();
                }
            });
        }
        if (!window.isShowing()) {
            window.show();
        }

    }


    /**
     * Coupons take priority: a non-empty coupon_data shows only the red-envelope window. Otherwise
     * the ad images are collected in order, and the ad window is created and shown only if none
     * exists yet; later calls do nothing until onNewIntent clears it on logout. A tapped image
     * opens AboutAty with type -1 and that ad's name and url, but only when the url is non-empty.
     */
    public void showImage(final AdvertBean.DataBean data) {
        if (data.coupon_data != null && data.coupon_data.size() > 0) {  //领取红包
            showRedenvelopeWindow(data.coupon_data);
        } else if (data.ad_data != null && data.ad_data.size() > 0) {                 //广告页
            List<String> imglist = new ArrayList<>();
            for (AdvertBean.DataBean.AdDataBean ad : data.ad_data

                    ) {
                imglist.add(ad.img);
            }
            if (mAdvertisingWindow == null) {
                mAdvertisingWindow = new AdvertisingWindow(this, imglist);
                mAdvertisingWindow.setOnImageClickListener(new AdvertisingWindow.ImageOnClickListener() {
                    @Override
                    public void setOnImageClick(int index) {
                        if (!TextUtils.isEmpty(data.ad_data.get(index).url)) {
                            Intent intent = new Intent(MainActivity.this, AboutAty.class);
                            intent.putExtra("type", -1);
                            intent.putExtra("name", data.ad_data.get(index).name);
                            intent.putExtra("url", data.ad_data.get(index).url);
                            startActivity(intent);
                        }
                    }
                });

                mAdvertisingWindow.show();
            }
        }
    }

    /**
     * 显示领取红包的Window
     *
     * @param couponDataBean
     */
    public void showRedenvelopeWindow(final List<AdvertBean.DataBean.CouponDataBean> couponDataBean) {
        // Built and shown once, like the ad window. Tapping a coupon asks the presenter to obtain
        // that coupon id, and ObtainCouponSuccess passes the outcome back to this same window.
        if (mRedenvelopeWindow == null) {
            mRedenvelopeWindow = new RedenvelopeWindow(this);
            mRedenvelopeWindow.setRedEnvelopenData(couponDataBean);
            mRedenvelopeWindow.setOnCouponOnClickListener(new RedenvelopeWindow.OnCouponOnClickListener() {
                @Override
                public void onclick(int id) {
                    mPresenter.obtainCoupon(id);     //获取红包
                }
            });
            mRedenvelopeWindow.show();
        }
    }

    /**
     * Does nothing if the window is null, for example after onNewIntent cleared it on logout.
     */
    public void ObtainCouponSuccess() {
        if (mRedenvelopeWindow != null) {
            mRedenvelopeWindow.ObtainCouponSuccess();
        }
    }

    /**
     * EventBus delivers this on the main thread. The checkOrder value reruns the unfinished-order
     * check, which may show the order dialog, and other enum values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkOrder(UserHomeEnum uhe) {
        switch (uhe) {
            case checkOrder:
                initCheckMyIngOrder();
                break;
        }
    }

}
