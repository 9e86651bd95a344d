/*
 * Drives the driver home screen of the ridesharing app: a banner, the driver's certification
 * panel, the driver's published trips and up to two saved routes. A presenter is created and
 * attached in onCreate, and its requests start from initview (banner), onResume (system
 * configuration) and status() (trip and route lists). The public methods ending in Success are
 * where the results of those requests fill the views. On each resume, while not hidden, the cached
 * user's two certification states are read from SPUtils and status() picks which panel to show.
 * The trip and route lists load only for a fully certified driver. The fetched system time gates
 * the nearby-passenger screens.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRouteAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.RouteAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingDriverFragmentpresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * All clickable views register this fragment as their listener, so a single onClick tells them
 * apart by view id.
 */
public class DriverFragment extends Fragment implements View.OnClickListener {

    /**
     * Created lazily by the first list result and cleared in onDestroyView and onDestroy; null
     * means the RecyclerView still needs its layout manager, divider, adapter and touch listener.
     */
    private RouteAdapter mAdapter;
    private CommonRouteAdapter mCommonAdapter;
    /**
     * The same list object is handed to RouteAdapter, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called, never replaced.
     */
    private List<StrokeBean> mOrderList;
    /**
     * Holds at most two routes, taken from the head of each common-route result, and is shared
     * with CommonRouteAdapter the same way.
     */
    private List<CommonrouteBean.DataBean.RouteBean> mCommentList;
    LinearLayout mAuth;
    LinearLayout mDriverNoauth;
    LinearLayout MAuthNopassInvisi;
    LinearLayout mAuthPass;
    TextView mAuthNopass;
    TextView mDriverRenzheng;
    FrameLayout mDriverFind;
    UserEntry.DataBean.UserBean user;
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    RidesharingDriverFragmentpresenter mPresenter;
    ConvenientBanner convenientBanner;
    FrameLayout flPublishedStroke;
    TextView passengerName;
    TextView ridesharingSlogan;
    TextView ridesharingLocal;
    TextView ridesharingTransRegional;
    RecyclerView rvPublishedSchedule;
    TextView publishedSchedule;
    RecyclerView rvCommonRoute;
    TextView addCommonRoute;
    TextView commonRoute;
    ImageView ridesharingTjyj;
    ImageView ridesharingCzfc;
    String status;
    TextView local_passenger;
    TextView span_city_passenger;
    /**
     * Set by status(): 1 means neither stage submitted, 2 means stage one submitted and stage two
     * not, 3 means under review or rejected; onClick uses it to choose the certification screen.
     */
    int authstatus = 1;
    /**
     * Stage states as status() reads them: 3 not submitted, 2 rejected, 0 under review, 1 passed;
     * the default 3 treats a driver as uncertified until onResume reads the cached user.
     */
    int certify_one = 3;
    int certify_two = 3;
    /**
     * Certification id taken from stage one, sent to DriverAuthNextAty as the "certify_id" extra.
     */
    int certify_id = 0;
    /**
     * Banner entries, rebuilt on every slideshow result; the banner's click listener looks entries
     * up in it by position.
     */
    List<SlideshowBean.DataBean.BannerBean> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because initview already calls it to
        // request the banner.
        mPresenter = new RidesharingDriverFragmentpresenter();
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ride_passenger, container, false);
        initview(view);

        return view;
    }

    /**
     * Mirrors the last onHiddenChanged value; onResume skips re-reading certification state while
     * the fragment is hidden.
     */
    boolean mHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("qjb", "driver***==: " + hidden);
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    /**
     * @param isVisibleToUser true 界面显示 false  界面不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("qjb", "setUserVisibleHint: " + isVisibleToUser);
    }


    /**
     * Server slogan kept so status() can put it back after a rejection or review message has
     * replaced it.
     */
    String slogan = "";
    private void initview(View view) {
        mAuth = (LinearLayout) view.findViewById(R.id.auth);
        mDriverNoauth = (LinearLayout) view.findViewById(R.id.driver_noauth);
        MAuthNopassInvisi = (LinearLayout) view.findViewById(R.id.auth_nopass_invisi);
        mAuthPass = (LinearLayout) view.findViewById(R.id.auth_pass);
        mAuthNopass = (TextView) view.findViewById(R.id.auth_nopass);
        mDriverRenzheng = (TextView) view.findViewById(R.id.driver_renzheng);
        mDriverFind = (FrameLayout) view.findViewById(R.id.driver_find);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        flPublishedStroke = (FrameLayout) view.findViewById(R.id.fl_published_stroke);
        passengerName = (TextView) view.findViewById(R.id.passenger_name);
        ridesharingSlogan = (TextView) view.findViewById(R.id.ridesharing_slogan);
        ridesharingLocal = (TextView) view.findViewById(R.id.ridesharing_local);
        ridesharingTransRegional = (TextView) view.findViewById(R.id.ridesharing_trans_regional);
        rvPublishedSchedule = (RecyclerView) view.findViewById(R.id.rv_published_schedule);
        publishedSchedule = (TextView) view.findViewById(R.id.published_schedule);
        rvCommonRoute = (RecyclerView) view.findViewById(R.id.rv_common_route);
        addCommonRoute = (TextView) view.findViewById(R.id.add_common_route);
        commonRoute = (TextView) view.findViewById(R.id.common_route);
        ridesharingTjyj = (ImageView) view.findViewById(R.id.ridesharing_tjyj);
        ridesharingCzfc = (ImageView) view.findViewById(R.id.ridesharing_czfc);
        local_passenger = (TextView) view.findViewById(R.id.local_passenger);
        span_city_passenger = (TextView) view.findViewById(R.id.span_city_passenger);

        // With no cached nickname the default "" leaves just the two spaces and the greeting.
        passengerName.setText(SPUtils.get(getActivity(), "nickname", "") + "  " + "您好！");
        ridesharingLocal.setOnClickListener(this);
        ridesharingTransRegional.setOnClickListener(this);
        mDriverRenzheng.setOnClickListener(this);
        mAuthNopass.setOnClickListener(this);
        addCommonRoute.setOnClickListener(this);
        commonRoute.setOnClickListener(this);
        publishedSchedule.setOnClickListener(this);
        ridesharingTjyj.setOnClickListener(this);
        ridesharingCzfc.setOnClickListener(this);
        local_passenger.setOnClickListener(this);
        span_city_passenger.setOnClickListener(this);

        // Asks for banner data with argument 2; the result comes back through getSlideshowSuccess.
        mPresenter.getSlideshow(2);

    }

    /**
     * Copies the banners into a new list, shows the index slogan and only then builds the banner
     * pages, since the banner needs the list.
     */
    public void getSlideshowSuccess(SlideshowBean.DataBean dataBean) {
        list = new ArrayList<>();
        list.addAll(dataBean.getBanner());
        slogan = dataBean.getIndex_slogan();
        ridesharingSlogan.setText(slogan);
        initImageLoader();
    }

    private void initImageLoader() {
        // Each page is a LocalImageHolderView; the two indicator icons are the normal and the
        // focused dot.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, list)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only banners whose is_redirect is 1 react to a tap; they open the
                        // router-resolved AboutAty with type 100 and the banner's url.
                        if (list.get(position).getIs_redirect() == 1) {
                            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
                            intent.putExtra("type", 100);
                            intent.putExtra("url", list.get(position).getUrl());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 轮播图Holder
     */
    public class LocalImageHolderView implements Holder<SlideshowBean.DataBean.BannerBean> {
        private ImageView imageView;

        /**
         * One ImageView per page, stretched with FIT_XY and kept in the field so UpdateUI can load
         * into it.
         */
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, SlideshowBean.DataBean.BannerBean data) {
            // The image path from the banner is appended to a fixed base address; banner_r shows
            // while loading and also if loading fails.
            Glide.with(getActivity())
                    .load("https://app.ridesharing.example/" + data.getImg())
                    .placeholder(R.mipmap.banner_r)
                    .error(R.mipmap.banner_r)
                    .into(imageView);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ridesharing_local) {//同城拼车
            // The second argument picks the trip kind: 1 for same-city, 2 for cross-city; no extra
            // data is passed.
            PublishStrokeDriverActivity.actionStart(getActivity(), 1, null);
        } else if (v.getId() == R.id.ridesharing_trans_regional) {//跨城拼车
            PublishStrokeDriverActivity.actionStart(getActivity(), 2, null);

        } else if (v.getId() == R.id.driver_renzheng) {//前去认证
            // State 1 starts the first certification step; state 2 goes straight to the second
            // step with the stored certify_id; for state 3 this branch starts nothing.
            if (authstatus == 1) {
                Intent intent = new Intent(getActivity(), DriverAuthAty.class);
                intent.putExtra("from", "driverfragment");
                startActivity(intent);
            } else if (authstatus == 2) {
                Intent intent = new Intent(getActivity(), DriverAuthNextAty.class);
                intent.putExtra("from", "driverfragment");
                intent.putExtra("certify_id", certify_id);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.auth_nopass) {//查看原因
            // Fetches fresh certification details first; onGetAuthStatusSuccess stores them and
            // then opens ReauthenticationAty.
            mPresenter.getAuthStatus();

        } else if (v.getId() == R.id.add_common_route) {//添加常用路线
            startActivity(new Intent(getActivity(), AddCommonRouteAty.class));

        } else if (v.getId() == R.id.common_route) {//常用路线列表
            startActivity(new Intent(getActivity(), CommonRouteAty.class));

        } else if (v.getId() == R.id.local_passenger) {//拼车找乘客
            // systemTime stays 0 until the configuration request succeeds (and is reset in
            // onDestroy), so taps before then are ignored.
            if (systemTime == 0) {
                return;
            }
            Intent intent = new Intent(getActivity(), NearbyPassengerAty.class);
            intent.putExtra("time", systemTime);
            // type 1 asks for same-city passengers; the branch below sends type 2 for cross-city
            // ones.
            intent.putExtra("type", 1);
            startActivity(intent);

        } else if (v.getId() == R.id.span_city_passenger) {//跨城乘客
            if (systemTime == 0) {
                return;
            }
            Intent intent = new Intent(getActivity(), NearbyPassengerAty.class);
            intent.putExtra("time", systemTime);
            intent.putExtra("type", 2);
            startActivity(intent);

        } else if (v.getId() == R.id.published_schedule) {//我的行程，乘客和车主的
            startActivity(new Intent(getActivity(), PassengerAndDriverRouteAty.class));
        } else if (v.getId() == R.id.ridesharing_tjyj) {//邀请好友
            // Only starts a presenter request; no screen is opened from here.
            mPresenter.getCommonAddress();
        } else if (v.getId() == R.id.ridesharing_czfc) {//常见问题
            // Opens the router-resolved AboutAty with type 24, the same target the banner uses
            // with type 100.
            Intent intent1 = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
            intent1.putExtra("type", 24);
            startActivity(intent1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-scrolls every 5000 ms while resumed; onPause stops it.
        convenientBanner.startTurning(5000);

        if (!mHidden) {
            // Reading the cached user on every resume lets changes saved by the certification
            // screens show when the user comes back.
            user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity(), "user");
            certify_one = user.getCertify_one();
            certify_two = user.getCertify_two();
            certify_id = user.getCertify_id();


            status(certify_one, certify_two);
        }

        // Runs on every resume, even while hidden, so systemTime is refreshed before the passenger
        // screens can be opened.
        mPresenter.systemconfiguration();
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();

    }

    @Override
    public void onDestroyView() {
        // Dropping the adapters with the view makes the next list result set up the new
        // RecyclerViews from scratch instead of notifying adapters bound to the old ones.
        mAdapter = null;
        mCommonAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mAdapter = null;
        mCommonAdapter = null;
        systemTime = 0;
        super.onDestroy();
    }

    /**
     * Copies both stage states and stage one's certify_id into the fields and the cached user,
     * then caches each stage bean under "beanOne" and "beanTwo" before ReauthenticationAty is
     * started.
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean dataEntries) {
        certify_one = dataEntries.getCertify_one().getState();
        certify_two = dataEntries.getCertify_two().getState();
        certify_id = dataEntries.getCertify_one().getCertify_id();
        user.setCertify_one(certify_one);
        user.setCertify_two(certify_two);
        user.setCertify_id(certify_id);
        SPUtils.putBean(getActivity(), "user", user);
        beanOne = dataEntries.getCertify_one();
        beanTwo = dataEntries.getCertify_two();
        SPUtils.putBean(getActivity(), "beanOne", beanOne);
        SPUtils.putBean(getActivity(), "beanTwo", beanTwo);
        startActivity(new Intent(getActivity(), ReauthenticationAty.class));
    }

    /**
     * Branches are tested top to bottom, so order decides overlaps: (3,3) gives 1; (0,3) or (2,3)
     * gives 2 because stage two is unsubmitted; (2,0) shows rejection because failure is checked
     * before review; (1,0) shows review; (1,1) shows the passed panel. A pair matched by no
     * branch, such as (3,1), leaves views and authstatus unchanged.
     */
    private void status(int certify_oneI, int certify_twoI) {
        if (certify_oneI == 3 && certify_twoI == 3) {
            //未认证
            mAuth.setVisibility(View.GONE);
            mDriverNoauth.setVisibility(View.VISIBLE);
            authstatus = 1;
        } else if (certify_oneI != 3 && certify_twoI == 3) {
            //一审已提交，二审未认证
            mAuth.setVisibility(View.GONE);
            mDriverNoauth.setVisibility(View.VISIBLE);
            authstatus = 2;
        } else if (certify_oneI == 2 || certify_twoI == 2) {
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.GONE);
            mAuthPass.setVisibility(View.GONE);
            mAuthNopass.setVisibility(View.VISIBLE);
            mDriverFind.setVisibility(View.GONE);
            //查看原因
            mAuthNopass.setText("查看原因");
            //审核失败，请重新提交申请
            ridesharingSlogan.setText("您的车主审核失败，请重新提交申请");

            authstatus = 3;
        } else if (certify_oneI == 0 || certify_twoI == 0) {
            //查看认证进度
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.GONE);
            mAuthPass.setVisibility(View.GONE);
            mAuthNopass.setVisibility(View.VISIBLE);
            mDriverFind.setVisibility(View.GONE);
            mAuthNopass.setText("查看进度");
            //审核正在进行，请耐心等待
            ridesharingSlogan.setText("审核正在进行，请耐心等待");
            authstatus = 3;
        } else if (certify_oneI == 1 && certify_twoI == 1) {
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.VISIBLE);
            mAuthPass.setVisibility(View.VISIBLE);
            mAuthNopass.setVisibility(View.GONE);
            mDriverFind.setVisibility(View.VISIBLE);
            // Restores the server slogan, which an earlier rejection or review message may have
            // overwritten.
            ridesharingSlogan.setText(slogan);
            // Only a fully certified driver loads published trips and common routes; the results
            // arrive in the two list methods below.
            mPresenter.getPublishStrokeList();
            mPresenter.getCommonrouteList();

        }
    }

    public void onGetPublishStrokeListSuccess(List<StrokeBean> entries) {
        // The list is created once and refilled; a null or empty result leaves it empty.
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        mOrderList.clear();
        if (entries != null && entries.size() > 0) {
            mOrderList.addAll(entries);
        }
        // An empty result hides the whole published-trip block instead of showing an empty list.
        if (mOrderList != null && mOrderList.size() < 1) {
            flPublishedStroke.setVisibility(View.GONE);
        } else {
            flPublishedStroke.setVisibility(View.VISIBLE);
        }
        // Setup happens only once per adapter lifetime; later results only notify the existing
        // adapter.
        if (mAdapter == null) {
            NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
            // Scrolling is turned off on this manager, so the list shows all rows at full height.
            notSlideLinearLayoutManager.setScrollEnabled(false);
            rvPublishedSchedule.setLayoutManager(notSlideLinearLayoutManager);
            rvPublishedSchedule.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            mAdapter = new RouteAdapter(getActivity(), mOrderList, R.layout.item_ride_route_issue);
            rvPublishedSchedule.setAdapter(mAdapter);

            rvPublishedSchedule.addOnItemTouchListener(new OnRecyclerItemClickListener(rvPublishedSchedule) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    //0正在行程中  1 前往发车点  2已到达出发点  3 行程已结束   4已取消
                    int is_start = mOrderList.get(vh.getLayoutPosition()).getIs_start();
                    // State 0 opens PassingPassengerAty with the whole trip serialized; 1 or 2
                    // opens the trip details by stroke id; 3 and 4 only record a status text and
                    // open nothing.
                    if (is_start == 0) {
                        Intent intent = new Intent(getActivity(), PassingPassengerAty.class);
                        intent.putExtra("from", "driverfragment");
                        intent.putExtra("StrokeBean", (Serializable) mOrderList.get(vh.getLayoutPosition()));
                        startActivity(intent);
                    } else if (is_start == 1 || is_start == 2) {
                        Intent intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                        intent.putExtra("driver_store_id", mOrderList.get(vh.getLayoutPosition()).getStroke_id());
                        startActivity(intent);
                    } else if (is_start == 3) {
                        status = "已结束";
                    } else if (is_start == 4) {
                        status = "已取消";
                    }

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onGetCommonrouteListSuccess(List<CommonrouteBean.DataBean.RouteBean> entries) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.clear();
        // Shows at most two routes: one route gives subList(0,1) and keeps the add button visible;
        // five routes give the first two and hide it, so adding is offered only below two.
        if (entries != null && entries.size() > 0) {
            rvCommonRoute.setVisibility(View.VISIBLE);
            if (entries != null && entries.size() < 2) {
                mCommentList.addAll(entries.subList(0, 1));
                addCommonRoute.setVisibility(View.VISIBLE);

            } else {
                mCommentList.addAll(entries.subList(0, 2));
                addCommonRoute.setVisibility(View.GONE);

            }

            if (mCommonAdapter == null) {
                NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
                notSlideLinearLayoutManager.setScrollEnabled(false);
                rvCommonRoute.setLayoutManager(notSlideLinearLayoutManager);
                rvCommonRoute.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                mCommonAdapter = new CommonRouteAdapter(getActivity(), mCommentList, R.layout.item_ride_common_route);
                rvCommonRoute.setAdapter(mCommonAdapter);

                rvCommonRoute.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCommonRoute) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        Intent intent = new Intent(getActivity(), SearchCommonRouteAty.class);
                        intent.putExtra("routeBean", (Serializable) mCommentList.get(vh.getLayoutPosition()));
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });

            } else {
                mCommonAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or null result clears the rows and shows the add button; the RecyclerView's
            // own visibility is not changed here.
            addCommonRoute.setVisibility(View.VISIBLE);
            if (mCommonAdapter != null) {
                mCommonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the recommendation's share title, content and url to UmengUtil to open sharing.
     */
    public void GetRecommentSuccess(RecommendBean.DataBean dataBean) {
        Log.i("qjb", "GetRecommentSuccess:成功了吗 ");
        UmengUtil.sharePlane(getActivity(),dataBean.getShare_title(),dataBean.getShare_content(),dataBean.getShare_url());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share SDK can finish flows it
        // started from this fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Server time from the system configuration; 0 means not loaded yet, and onClick relies on
     * that to block the passenger screens.
     */
    long systemTime = 0;//获取当前系统时间

    public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean dataBean) {
        // The stored value is passed unchanged as the "time" extra to NearbyPassengerAty.
        systemTime = dataBean.getSystem_time();
    }
}
