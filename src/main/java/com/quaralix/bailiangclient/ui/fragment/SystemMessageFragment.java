/*
 * Shows a paged list of the user's system messages in a pull-to-refresh RecyclerView, requesting
 * pages through SystemmessagePresenter and exposing onMessageSuccess, getErrorInfo,
 * onReadMessageSuccess and deleteMessageSuccess for the results. mPage and mOrderList are shared
 * by the refresh listener and those callbacks: when a page-1 reply or error arrives the list is
 * cleared, and later pages append to it. Tapping an unread message only hands it to the presenter
 * to mark read; a read message opens a web page, a plain detail screen or a route detail screen
 * depending on its URL and type. The adapter and its listeners are built once, on the first
 * successful load after the view is created.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.adapter.SystemAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean.DataBean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.SystemmessagePresenter;
import com.quaralix.bailiangclient.ui.activity.AboutAty;
import com.quaralix.bailiangclient.ui.activity.MessageDetailedAty;
import com.quaralix.bailiangclient.ui.activity.MyMessageAty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class SystemMessageFragment extends BaseFragment<SystemMessageFragment, SystemmessagePresenter, MyMessageAty> {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    SmartRefreshLayout mrlRefresh;
    /**
     * Page of the most recent request, starting at 1; reset to 1 on resume and on refresh, moved
     * forward on load-more and back again on error.
     */
    private int mPage = 1;
    /**
     * Backing list given to SystemAdapter; the click and delete handlers index it by adapter
     * position, so it has to match the rows on screen.
     */
    private List<MessagessBean.DataBean.MessagesBean> mOrderList;
    private SystemAdapter mAdapter;

    @Override
    protected SystemmessagePresenter initPresenter() {
        return new SystemmessagePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,root);
        mOrderList = new ArrayList<>();
        // With the adapter dropped, the next onMessageSuccess builds a new one over the fresh list
        // and attaches it to the newly bound RecyclerView.
        mAdapter = null;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from page 1 every time the fragment resumes.
        mPage = 1;
        mPresenter.Systemmessage(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        mrlRefresh.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
        mrlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page only advances when something is already loaded; with an empty list,
                // load-more asks for the current page again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.Systemmessage(mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                mPresenter.Systemmessage(mPage);
            }
        });
    }

    /**
     * Ends the spinner that matches the request: page 1 is a refresh, so the list is cleared
     * before its reply is added, and any later page is a load-more. The null check covers a reply
     * arriving after onDestroyView has unbound the views.
     */
    private void finishRefresh() {
        if (mrlRefresh != null) {
            if (mPage == 1) {
                mrlRefresh.finishRefresh();
                mOrderList.clear();
            } else {
                mrlRefresh.finishLoadMore();
            }
        }
    }

    public void getErrorInfo() {
        finishRefresh();
        // Undoes the load-more increment so the failed page is requested again; for example, a
        // failed request for page 3 leaves mPage at 2, and the next load-more asks for 3. Page 1
        // is never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    public void onMessageSuccess(MessagessBean.DataBean data) {
        finishRefresh();
        if (data != null) {
            // A null reply adds nothing, but it still reaches the adapter step and turns off
            // load-more below.
            mOrderList.addAll(data.getMessages());
        }
        // The first load creates the adapter, layout manager and handlers; later loads only
        // notify, since the adapter was built over mOrderList, which has just been changed in
        // place.
        if (mAdapter == null) {
            mAdapter = new SystemAdapter(getActivity(), mOrderList);
            rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvOrder.setAdapter(mAdapter);


            mAdapter.setOnHomeMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Nothing opens here for an unread message; the presenter gets its position,
                    // id, content, time and type, the same values onReadMessageSuccess takes.
                    if (mOrderList.get(position).getIs_readed() == 0) {
                        mPresenter.readmessage(position, mOrderList.get(position).getId(), mOrderList.get(position).getContent()
                                , mOrderList.get(position).getCreated_at(), mOrderList.get(position).getType());
                    } else {
                        // A message with a URL opens in AboutAty with type 200, whatever its own
                        // type.
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", mOrderList.get(position).getContent());
                            intent.putExtra("time", mOrderList.get(position).getCreated_at());
                            intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
                            startActivity(intent);
                        }
                    }
                }
            });


            // Unlike the home handler, this one sends read type 4 and 5 messages to route detail
            // screens; a read message of any other type without a URL opens nothing.
            mAdapter.setOnSystemMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mOrderList.get(position).getIs_readed() == 0) {
                        mPresenter.readmessage(position, mOrderList.get(position).getId(), mOrderList.get(position).getContent()
                                , mOrderList.get(position).getCreated_at(), mOrderList.get(position).getType());
                    } else {
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else if (mOrderList.get(position).getType() == 4) {
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean info = mOrderList.get(position).getStroke_info();
                            // An is_order of 0 builds a StrokeBean for the passenger route screen,
                            // tagged "driverMain"; otherwise the driver route screen is opened.
                            // Either way the host activity is finished after the new screen
                            // starts.
                            if (info.getIs_order() == 0) {
                                StrokeBean mDatabean = setDd(info);
                                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                intent.putExtra("stroke", mDatabean);
                                intent.putExtra("from", "driverMain");
                            } else {
                                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                            }
                            intent.putExtra("driver_store_id", info.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        } else if (mOrderList.get(position).getType() == 5) {
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean info = mOrderList.get(position).getStroke_info();

                            // Same split as type 4, but tagged "nearby" and without the
                            // driver_store_id extra.
                            if (info.getIs_order() == 0) {
                                StrokeBean mDatabean = setDd(info);
                                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                intent.putExtra("stroke", mDatabean);
                                intent.putExtra("from", "nearby");
                            } else {
                                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                            }
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            });
            // These overloads register delete listeners next to the click listeners above; both
            // lists delete by position and message id.
            mAdapter.setOnSystemMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int position, int id) {
                    mPresenter.deleteMessage(position, id);
                }
            });
            mAdapter.setOnHomeMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int position, int id) {
                    mPresenter.deleteMessage(position, id);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mrlRefresh != null) {
            // Load-more stays on only when the reply has data whose more flag is non-zero; more ==
            // 0 or a null reply turns it off.
            mrlRefresh.setEnableLoadMore(data != null && !(data.getMore() == 0));
        }
    }

    /**
     * Shared by the type 4 and 5 branches here and in onReadMessageSuccess; the other branches use
     * a local Intent that shadows it.
     */
    Intent intent;

    // Copies a message's stroke info into the bean the route detail screen expects.
    private StrokeBean setDd(MessagessBean.DataBean.MessagesBean.StrokeInfoBean info) {
        // Each value is copied through its getter and setter pair; is_order and sj_stroke_id are
        // not copied, because the callers read them straight from info.
        StrokeBean bean5 = new StrokeBean();
        bean5.setMobile(info.getMobile());
        bean5.setDecade(info.getDecade());
        bean5.setGender(info.getGender());
        bean5.setOrigin_lon(info.getOrigin_lon());
        bean5.setOrigin(info.getOrigin());
        bean5.setDestination(info.getDestination());
        bean5.setIs_transregional(info.getIs_transregional());
        bean5.setCreated_at(info.getCreated_at());
        bean5.setRemark(info.getRemark());
        bean5.setThank_fee(info.getThank_fee());
        bean5.setPrice(info.getPrice());
        bean5.setSimilarity(info.getSimilarity());
        bean5.setNickname(info.getNickname());
        bean5.setDestination_lat(info.getDestination_lat());
        bean5.setId(info.getId());
        bean5.setCredit(info.getCredit());
        bean5.setCar_id(info.getCar_id());
        bean5.setSeat_num(info.getSeat_num());
        bean5.setOrigin_district(info.getOrigin_district());
        bean5.setDestination_distance(info.getDestination_distance());
        bean5.setAvatar(info.getAvatar());
        bean5.setDestination_lon(info.getDestination_lon());
        bean5.setDestination_city(info.getDestination_city());
        bean5.setIs_pooling(info.getIs_pooling());
        bean5.setOrigin_lat(info.getOrigin_lat());
        bean5.setStart_time(info.getStart_time());
        bean5.setOrigin_city(info.getOrigin_city());
        bean5.setService_type(info.getService_type());
        bean5.setUser_id(info.getUser_id());
        bean5.setDestination_district(info.getDestination_district());
        bean5.setLatest_time(info.getLatest_time());
        bean5.setOrigin_distance(info.getOrigin_distance());
        return bean5;
    }

    /**
     * Picks a screen in the same order as the system-message click handler: URL first, then type 4
     * or 5, and any other type opens MessageDetailedAty with the content and time passed in.
     * position must still index the same row of mOrderList.
     */
    public void onReadMessageSuccess(int position, String content, long time, int type) {

        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", mOrderList.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else if (type == 4) {
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean info = mOrderList.get(position).getStroke_info();
            if (info.getIs_order() == 0) {
                StrokeBean mDatabean = setDd(info);
                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", mDatabean);
                intent.putExtra("from", "driverMain");
            } else {
                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
            }
            intent.putExtra("driver_store_id", info.getSj_stroke_id());
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (type == 5) {
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean info = mOrderList.get(position).getStroke_info();
            Log.i("SystemMessageFragment", "========getIs_order2==: " + info.getIs_order());
            if (info.getIs_order() == 0) {
                StrokeBean mDatabean = setDd(info);
                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", mDatabean);
                intent.putExtra("from", "nearby");
            } else {
                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
            }
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
            intent.putExtra("content", content);
            intent.putExtra("time", time);
            intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why finishRefresh and the load-more toggle check
        // mrlRefresh for null.
        ButterKnife.unbind(this);
    }

    /**
     * Removes by position and then redraws the whole list; position must still refer to the row
     * the delete was requested for.
     */
    public void deleteMessageSuccess(int position) {
        mOrderList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_systemmessage;
    }

}
