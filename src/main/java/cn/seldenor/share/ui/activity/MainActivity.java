/*
 * Hosts the main screen: a title bar, a two-tab switch (new-energy and fuel) over a fragment
 * container, and a button for the user's current car order. Only the new-energy fragment is
 * created, so showFragment ignores the fuel tab. The order button reads the cached user's
 * shared_order_state (0, 1 or 2) and opens the matching order screen. Before that it sets
 * isNeedRefresh, and onResume uses the flag to restart location in the fragment. EventBus is
 * registered in initData and unregistered in onDestroy. Its events show or hide the order button,
 * hide the car info, or mark a refresh for the next resume.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.newenergy.ui.fragment.NewenergyFragment;
import cn.seldenor.share.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements View.OnClickListener {
    @Override
    protected void initView() {
        super.initView();
        titleBarLeftMenu = (ImageView) findViewById(R.id.title_bar_left_menu);
        titleBarRightMenu = (ImageView) findViewById(R.id.title_bar_right_menu);
        newEnergyAutomobile = (TextView) findViewById(R.id.new_energy_automobile);
        gasVehicle = (TextView) findViewById(R.id.gas_vehicle);
        topMenu = (LinearLayout) findViewById(R.id.top_menu);
        container = (FrameLayout) findViewById(R.id.container);
        mTvUsingState = (TextView) findViewById(R.id.tv_using_state);

        titleBarLeftMenu.setOnClickListener(this);
        titleBarRightMenu.setOnClickListener(this);
        newEnergyAutomobile.setOnClickListener(this);
        gasVehicle.setOnClickListener(this);
        mTvUsingState.setOnClickListener(this);

        // The order of mViews must match NEWENERGY and FUELGAS, because showFragment uses the tab
        // index as the position in this list.
        mViews.add(newEnergyAutomobile);
        mViews.add(gasVehicle);

        // 创建Fragment
        initFragments();
        showFragment(NEWENERGY);
    }

    @Override
    protected void initData() {
        super.initData();
        /*注册EventBus*/
        EventBus.getDefault().register(this);
    }

    private NewenergyFragment mNewenergyFragment;

    private void initFragments() {
        mNewenergyFragment = new NewenergyFragment();
        mFragments.add(mNewenergyFragment);
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_main;
    }


    ImageView titleBarLeftMenu;// 左边的tiltle_bar_left_menu
    ImageView titleBarRightMenu;// 右边的title_bar_right_menu
    TextView newEnergyAutomobile;// 新能源车
    TextView gasVehicle;// 燃油车
    LinearLayout topMenu;// 顶部Fragment切换LinearLayout
    FrameLayout container;// FrameLayout容器布局
    /**
     * This holds the tab labels, indexed by the tab constants.
     */
    private List<TextView> mViews = new ArrayList<>(2);
    TextView mTvUsingState;

    // 定义常量标识哪一个Fragment
    private final int NEWENERGY = 0;
    private final int FUELGAS = 1;


    /**
     * Example: the first call with 0 finds mPreIndex -1, deselects view 0, selects view 0,
     * replaces the container and stores 0. A later call with FUELGAS (1) returns at once, because
     * 1 >= mFragments.size() (1).
     */
    private void showFragment(int index) {
        // The fuel tab has no fragment yet.
        if (mPreIndex == index || index >= mFragments.size()) return;

        mViews.get(mPreIndex == -1 ? 0 : mPreIndex).setSelected(false);
        mViews.get(index).setSelected(true);

        // 对Fragment进行管理
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.replace(R.id.container, mFragments.get(index)).commitAllowingStateLoss();

        mPreIndex = index;
    }

    private List<Fragment> mFragments = new ArrayList<>( 2 );
    /**
     * The value is -1 until the first fragment is shown. After that it is the index of the visible
     * tab, and other methods use it to reach the current fragment.
     */
    private int mPreIndex = -1;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.title_bar_right_menu) {
            // isLogin(true) gates the personal center. The true argument's effect is defined in
            // BaseActivity.
            if (isLogin(true)) {
                Intent intent = new Intent(MainActivity.this, PersonalCenterAty.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } else if (id == R.id.new_energy_automobile) {
            showFragment(NEWENERGY);
        } else if (id == R.id.gas_vehicle) {
            showFragment(FUELGAS);
        }else if(id == R.id.tv_using_state){
            redirectionOfOrder();
        }
    }

    /**
     * Set just before leaving for an order screen, or by a REFRESH_CAR_DATA event. The next
     * onResume clears it and restarts location in the new-energy fragment.
     */
    private boolean isNeedRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        LUtil.e("uid = " + (int) SPUtils.get(getApplicationContext(), "uid", 0) + " ,token = " + (String) SPUtils.get(getApplicationContext(), "token", ""));
        if(isLogin()){
            // The presenter fetches fresh user data, and the reply lands in
            // onGetPersonalInformationSuccess. Meanwhile the cached user sets the button image
            // right away, so it does not wait for the network.
            mPresenter.getPersonalinformation();

            UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");

            int orderState = user.getShared_order_state();
            // Order states 0, 1 and 2 mean an order is in progress, so the button offers to
            // continue it. Any other state shows the use-now image.
            if(orderState == 0 || orderState == 1 || orderState == 2){
                mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_continue));
            }else {
                mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_immediately));
            }
        }

        // 从订单页面返回或收到刷新事件后，重新定位以刷新车辆信息
        if(isNeedRefresh){
            isNeedRefresh = false;

            // The restart happens only when the new-energy tab is shown, because that is the only
            // fragment that exists.
            if(mPreIndex == NEWENERGY){
                ((NewenergyFragment)mFragments.get(mPreIndex)).startLocation();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Caches user_sig and the fresh user. redirectionOfOrder and onResume read that cached user
     * later. The button image is then updated with the same 0/1/2 rule.
     */
    public void onGetPersonalInformationSuccess(UserEntry.DataBean data){
        SPUtils.put(getApplicationContext(),"user_sig",data.getUser_sig());
        SPUtils.putBean(getApplicationContext(),"user",data.getUser());

        int state = data.getUser().getShared_order_state();
        if(state == 0 || state == 1 || state == 2){
            mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_continue));
        }else {
            mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_immediately));
        }
    }

    // 是否显示正在用车的View
    private void showUsingCarView(boolean show){
        // GONE, rather than INVISIBLE, takes the button out of the layout.
        mTvUsingState.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 重定向订单
     */
    private void redirectionOfOrder() {
        //如果是从界面跳转到 详情界面,那么是需要刷新界面的,进行标记一下
        //因为跳转详情页面后需要根据当前的订单状态显示按钮,刷新界面的同时进行刷新
        isNeedRefresh = true;

        // 根据状态跳到对应位置
        showUsingCarView(false);

        // State 0 opens the pick-up screen, 1 the in-use screen and 2 the trip detail screen, each
        // with the cached order id. Any other state, or a logged-out user, clears the refresh flag
        // again and shows the car pager in the current fragment instead.
        if (isLogin()) {
            UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            int state = user.getShared_order_state();
            user.getShared_order_type();
            int orderId = user.getShared_order_id();

            if (state == 0) {// 未取车
                ToGetCarActivity.actionStart(MainActivity.this, orderId);
            } else if (state == 1) {// 已取车
                ToUseCarActivity.actionStart(MainActivity.this, orderId);
            } else if (state == 2) {
                StrokeDetailActivity.actionStart(MainActivity.this, orderId,true);
            }else {
                isNeedRefresh = false;
                ((NewenergyFragment)mFragments.get(mPreIndex)).changeCarViewPagerVisibility(true);
            }
        }else {
            isNeedRefresh = false;
            ((NewenergyFragment)mFragments.get(mPreIndex)).changeCarViewPagerVisibility(true);
        }
    }

    /**
     * 接收EventBus事件刷新View
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewEvent(MainActivityEvent event) {
        // ThreadMode.MAIN delivers events on the UI thread, so these handlers can touch views
        // directly.
        if (event.getType() == MainActivityEvent.EventType.HIDDEN_CONTINUE_BTN) {// 隐藏继续之前按钮
            showUsingCarView(false);
        } else if(event.getType() == MainActivityEvent.EventType.SHOW_CONTINUE_BTN){ // 显示继续之前按钮
            showUsingCarView(true);
        } else if(event.getType() == MainActivityEvent.EventType.HIDDEN_CAR_INFO){ // 隐藏车辆信息
            if(mPreIndex == NEWENERGY){
                ((NewenergyFragment)mFragments.get(mPreIndex)).changeCarViewPagerVisibility(false);
            }
        }else if(event.getType() == MainActivityEvent.EventType.REFRESH_CAR_DATA){
            // 重新获取车辆数据
            isNeedRefresh = true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the visible fragment, so that fragment's own onActivityResult
        // handles them.
        mFragments.get(mPreIndex).onActivityResult(requestCode,resultCode,data);


    }
}
