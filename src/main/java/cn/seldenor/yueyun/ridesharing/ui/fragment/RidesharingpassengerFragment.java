/*
 * Shows the passenger home page: a turning banner with a slogan, a greeting with the stored
 * nickname, the user's published trips and up to two saved common routes, plus buttons to publish
 * a trip or manage routes. A presenter created and attached in onCreate does the loading; initview
 * asks it for the banner, and onResume asks for trips and routes each time the page comes back
 * while not hidden. The loaded data comes back through the public success methods, which fill the
 * lists and create each RecyclerView adapter on first use. The adapters are dropped in
 * onDestroyView so a recreated view builds fresh ones for its new RecyclerViews.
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
import cn.seldenor.yueyun.ridesharing.adapter.PublishedStrokeAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingPassengerPresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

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

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

public class RidesharingpassengerFragment extends Fragment implements View.OnClickListener {
    ConvenientBanner convenientBanner;


    TextView mAuthNopass;

    TextView publishedSchedule;

    TextView passengerName;

    TextView ridesharingSlogan;

    TextView ridesharingLocal;

    TextView ridesharingTransRegional;

    TextView addCommonRoute;

    TextView commonRoute;

    RecyclerView rvPublishedSchedule;

    FrameLayout flPublishedStroke;

    RecyclerView rvCommonRoute;

    ImageView ridesharingTjyj;
    ImageView ridesharingCzfc;
    LinearLayout mDriverNoauth;
    LinearLayout mAuth;
    LinearLayout MAuthNopassInvisi;
    LinearLayout mAuthPass;
    FrameLayout mDriverFind;


    /**
     * Banner items from the last slideshow response; read by the banner click handler by page
     * position.
     */
    List<SlideshowBean.DataBean.BannerBean> list;

    String slogan = "";
    /**
     * Filled in place by onGetPublishStrokeListSuccess; the adapter is built over this same list,
     * so it is cleared and refilled instead of being replaced.
     */
    private List<StrokeBean> mOrderList;
    private PublishedStrokeAdapter mAdapter;
    /**
     * Holds at most two routes, trimmed in onGetCommonrouteListSuccess.
     */
    private List<CommonrouteBean.DataBean.RouteBean> mCommentList;
    private CommonRouteAdapter mCommonAdapter;
    private RidesharingPassengerPresenter mPresenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because initview already calls into the presenter.
        mPresenter = new RidesharingPassengerPresenter();
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ride_passenger, container, false);
        initview(view);

        return view;
    }

    private void initview(View view) {
        mAuth = (LinearLayout) view.findViewById(R.id.auth);
        mDriverNoauth = (LinearLayout) view.findViewById(R.id.driver_noauth);
        MAuthNopassInvisi = (LinearLayout) view.findViewById(R.id.auth_nopass_invisi);
        mAuthPass = (LinearLayout) view.findViewById(R.id.auth_pass);
        mAuthNopass = (TextView) view.findViewById(R.id.auth_nopass);
        mDriverFind = (FrameLayout) view.findViewById(R.id.driver_find);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        passengerName = (TextView) view.findViewById(R.id.passenger_name);
        ridesharingSlogan = (TextView) view.findViewById(R.id.ridesharing_slogan);
        ridesharingLocal = (TextView) view.findViewById(R.id.ridesharing_local);
        ridesharingTransRegional = (TextView) view.findViewById(R.id.ridesharing_trans_regional);
        rvPublishedSchedule = (RecyclerView) view.findViewById(R.id.rv_published_schedule);
        flPublishedStroke = (FrameLayout) view.findViewById(R.id.fl_published_stroke);
        publishedSchedule = (TextView) view.findViewById(R.id.published_schedule);
        rvCommonRoute = (RecyclerView) view.findViewById(R.id.rv_common_route);
        addCommonRoute = (TextView) view.findViewById(R.id.add_common_route);
        commonRoute = (TextView) view.findViewById(R.id.common_route);
        ridesharingTjyj = (ImageView) view.findViewById(R.id.ridesharing_tjyj);
        ridesharingCzfc = (ImageView) view.findViewById(R.id.ridesharing_czfc);
        // Nickname from preferences, empty if none is stored, followed by a greeting.
        passengerName.setText(SPUtils.get(getActivity(), "nickname", "") + "  " + "您好！");

        ridesharingTjyj.setOnClickListener(this);
        ridesharingCzfc.setOnClickListener(this);

        // Fixed visibility for this page: the auth and pass panels are shown while the
        // unauthenticated, not-passed and driver-find panels stay hidden.
        mAuth.setVisibility(View.VISIBLE);
        mDriverNoauth.setVisibility(View.GONE);
        MAuthNopassInvisi.setVisibility(View.VISIBLE);
        mAuthPass.setVisibility(View.VISIBLE);
        mAuthNopass.setVisibility(View.GONE);
        mDriverFind.setVisibility(View.GONE);

        ridesharingLocal.setOnClickListener(this);
        ridesharingTransRegional.setOnClickListener(this);
        addCommonRoute.setOnClickListener(this);
        commonRoute.setOnClickListener(this);


        // The banner request; its data comes back in getSlideshowSuccess.
        mPresenter.getSlideshow(1);
    }

    /**
     * Copies the banner items into a fresh list, shows the slogan, then rebuilds the banner pages
     * from that list.
     */
    public void getSlideshowSuccess(SlideshowBean.DataBean body) {
        list = new ArrayList<>();
        list.addAll(body.getBanner());
        slogan = body.getIndex_slogan();
        ridesharingSlogan.setText(slogan);

        initImageLoader();

    }

    private void initImageLoader() {
        // Each page gets a LocalImageHolderView. The two mipmaps are the normal and focused page
        // dots, and the dots sit at the right edge.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, list).setPageIndicator(new int[]{
                R.mipmap.ic_page_indicator,
                R.mipmap.ic_page_indicator_focused});

        convenientBanner
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only banners with is_redirect equal to 1 react to a tap, opening the routed page
                // with type 100 and the banner's url; any other value does nothing.
                if (list.get(position).getIs_redirect() == 1) {
                    Intent toAboutPage = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
                    toAboutPage.putExtra("type", 100);
                    toAboutPage.putExtra("url", list.get(position).getUrl());
                    startActivity(toAboutPage);
                }
            }
        });


    }

    /**
     * Tracks whether the parent has hidden this fragment, so onResume can skip reloading while it
     * is hidden.
     */
    boolean mHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onClick(View view) {
        // Publish buttons pass 1 for a local trip and 2 for a cross-region trip; the two trailing
        // nulls leave the other start arguments empty.
        if (view.getId() == R.id.ridesharing_local) {
            PublishStrokeActivity.actionStart(getActivity(), 1, null, null);
        } else if (view.getId() == R.id.ridesharing_trans_regional) {
            PublishStrokeActivity.actionStart(getActivity(), 2, null, null);
        } else if (view.getId() == R.id.add_common_route) {
            startActivity(new Intent(getActivity(), AddCommonRouteAty.class));
        } else if (view.getId() == R.id.common_route) {
            startActivity(new Intent(getActivity(), CommonRouteAty.class));
        } else if (view.getId() == R.id.ridesharing_tjyj) {
            // Handled by the presenter; the share text it fetches appears to come back through
            // GetRecommentSuccess.
            mPresenter.getCommonAddress();
        } else if (view.getId() == R.id.ridesharing_czfc) {
            Intent toAboutPage = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
            toAboutPage.putExtra("type", 24);
            startActivity(toAboutPage);
        }
    }


    @Override
    public void onDestroy() {
        Log.e("onDestroy", "执行了");
        mAdapter = null;
        mCommonAdapter = null;
        super.onDestroy();
    }

    /**
     * Replaces the shown trips with the new list. A null or empty list hides the published-trips
     * frame. The layout manager, divider and adapter are set up only on the first call, and later
     * calls just refresh the existing adapter.
     */
    public void onGetPublishStrokeListSuccess(List<StrokeBean> list) {

        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }

        mOrderList.clear();
        if (list != null && list.size() > 0) {
            mOrderList.addAll(list);
        }
        if (mOrderList.size() > 0) {
            flPublishedStroke.setVisibility(View.VISIBLE);
        } else {
            flPublishedStroke.setVisibility(View.GONE);
        }

        if (mAdapter == null) {
            NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
            // Scrolling is turned off so the list lays out all of its rows inside the page rather
            // than scrolling by itself.
            notSlideLinearLayoutManager.setScrollEnabled(false);
            rvPublishedSchedule.setLayoutManager(notSlideLinearLayoutManager);
            rvPublishedSchedule.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            mAdapter = new PublishedStrokeAdapter(getActivity(), mOrderList);
            rvPublishedSchedule.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // is_start picks the screen: 0 is a trip still waiting for a driver, while 1
                    // and 2 open the trip detail; any other value ignores the tap.
                    int state = mOrderList.get(position).getIs_start();
                    if (state == 0) {
                        //刚发布行程，等待接单
                        WaitAcceptOrderActivity.actionStart(getActivity(), mOrderList.get(position));
                    } else if (state == 1 || state == 2) {//正在发车中,发车结束


                        StrokeDetailActivity.actionStart(getActivity(), mOrderList.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner advances every 5000 ms while the page is resumed; onPause stops it.
        convenientBanner.startTurning(5000);

        // Trips and routes reload on every resume unless the fragment is hidden, so returning from
        // the publish or route screens shows fresh data.
        if (!mHidden) {
            mPresenter.getPublishStrokeList();
            mPresenter.getCommonrouteList();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old RecyclerViews go away with the view, so clearing the adapters makes the next
        // success callback rebuild them on the new views.
        mAdapter = null;
        mCommonAdapter = null;
    }

    /**
     * Banner page holder: createView makes one full-size ImageView per page, and UpdateUI loads
     * that page's image into it.
     */
    public class LocalImageHolderView implements Holder<SlideshowBean.DataBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, SlideshowBean.DataBean.BannerBean data) {


            // The image path from the bean is appended to a fixed base address; the banner_n
            // mipmap shows while loading and on failure.
            Glide.with(getActivity())
                    .load("https://cdn.rideservice.example/" + data.getImg())
                    .placeholder(R.mipmap.banner_n)
                    .error(R.mipmap.banner_n)
                    .into(imageView);

        }
    }

    /**
     * Keeps at most two common routes. Example: one route is shown with the add button visible;
     * five routes show only the first two and hide the add button, since the route count is
     * treated as full. With a null or empty list, the list is cleared, the add button shows, any
     * existing adapter is refreshed, and the method returns before any adapter is created.
     */
    public void onGetCommonrouteListSuccess(List<CommonrouteBean.DataBean.RouteBean> list) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.clear();

        if (list != null && list.size() > 0) {
            rvCommonRoute.setVisibility(View.VISIBLE);
            // Inside this branch the size is at least 1, so this test means exactly one route.
            if (list != null && list.size() < 2) {
                mCommentList.addAll(list.subList(0, 1));
                addCommonRoute.setVisibility(View.VISIBLE);
            } else {
                mCommentList.addAll(list.subList(0, 2));
                addCommonRoute.setVisibility(View.GONE);
            }

        } else {
            addCommonRoute.setVisibility(View.VISIBLE);
            if (mCommonAdapter != null) {
                mCommonAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (mCommonAdapter == null) {
            NotSlideLinearLayoutManager manager = new NotSlideLinearLayoutManager(getActivity());
            manager.setScrollEnabled(false);
            rvCommonRoute.setLayoutManager(manager);
            rvCommonRoute.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            mCommonAdapter = new CommonRouteAdapter(getActivity(), mCommentList, R.layout.item_ride_common_route);
            rvCommonRoute.setAdapter(mCommonAdapter);

            // The click reads the route at the holder's layout position from mCommentList and
            // passes it to the search screen as a Serializable "routeBean" extra.
            rvCommonRoute.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCommonRoute) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    Intent intent = new Intent(getActivity(), SearchCommonDriverRouteAty.class);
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
    }

    /**
     * 获取推荐语成功
     */
    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        Log.i("qjb", "GetRecommentSuccess:成功了吗 ");


        // Opens the Umeng share panel with the title, content and link from the response.
        UmengUtil.sharePlane(getActivity(), data.getShare_title(), data.getShare_content(), data.getShare_url());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so it can finish a share that went through
        // another app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


}
