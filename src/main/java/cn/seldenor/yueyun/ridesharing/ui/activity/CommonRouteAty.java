/*
 * Shows the user's saved common routes in a swipeable, paged list, and lets them delete a route or
 * open the screen that adds one. The presenter loads pages through getCommonrouteList and answers
 * on onGetCommonrouteListSuccess, which fills mOrderList, the same list the adapter displays. A
 * delete goes from a swipe menu item through a confirm dialog to the presenter, which calls
 * deleteRouteSuccess with the tapped position. onResume reloads the first page each time the
 * screen comes back, so routes added in AddCommonRouteAty appear on return.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRoute2Adapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.CommonRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 描    述：常用路线
 */

public class CommonRouteAty extends BaseActivity<CommonRouteAty, CommonRoutePresenter> implements View.OnClickListener {
    HeadLayout mHlHead;
    SwipeMenuRecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    private CommonRoute2Adapter mCommonAdapter;
    /**
     * One-based page number sent to the presenter; it is set back to 1 on resume and on pull to
     * refresh.
     */
    private int mPage = 1;
    /**
     * This list is handed to the adapter when the adapter is created, so changes here show only
     * after a notifyDataSetChanged call.
     */
    private List<CommonrouteBean.DataBean.RouteBean> mOrderList = new ArrayList<>();
    /**
     * Holds routes that are waiting for a delete response, keyed by the position tapped when the
     * delete was requested.
     */
    private SparseArray<CommonrouteBean.DataBean.RouteBean> mPendingDeletes = new SparseArray<>();
    TextView add_common_route;
    /**
     * Role flag read from SPUtils with a default of 0, and passed both to the presenter's requests
     * and to the adapter.
     */
    int is_driver = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        mPage = 1;
        // This only resets the page; the old rows stay until the response clears them, which it
        // does because mPage is 1.
        mPresenter.getCommonrouteList(mPage, is_driver);
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        rvOrder = (SwipeMenuRecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        add_common_route = (TextView) findViewById(R.id.add_common_route);
        add_common_route.setOnClickListener(this);
        is_driver = (int) SPUtils.get(this, "is_driver", 0);
        mHlHead.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's right text works as a toggle. The first label opens the first row's
                // swipe menu and switches to the second label; the second label closes any open
                // menu and switches back. Any other text does nothing.
                if ("编辑".equals(mHlHead.getRightTextView().getText().toString())) {
                    rvOrder.smoothOpenRightMenu(0);
                    mHlHead.setRightText("完成");
                } else if ("完成".equals(mHlHead.getRightTextView().getText().toString())) {
                    rvOrder.smoothCloseMenu();
                    mHlHead.setRightText("编辑");
                }

            }
        });

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Each row gets one delete item on its right side, 120 wide and as tall as the
                // row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext())
                        .setBackgroundDrawable(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(120)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        // 为RecyclerView Item设置菜单Creator.
        rvOrder.setSwipeMenuCreator(mSwipeMenuCreator);
        rvOrder.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(@NonNull Closeable closeable, int position, int menuPosition, int direction) {

                AlertDialog.Builder builder = new AlertDialog.Builder(CommonRouteAty.this);
                builder.setMessage("你确定删除该常用路线吗");
                // Here the negative button carries out the delete and the positive button only
                // cancels, so swapping the two buttons would swap the actions.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is the one tapped, and the presenter hands it back.
                        // deleteRouteSuccess then removes the route recorded for that index.
                        mPendingDeletes.put(position, mOrderList.get(position));
                        mPresenter.deleteRoute(mOrderList.get(position).getId(), position);
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();

            }
        });


        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                // Pull to refresh empties the list and redraws it at once, before the first page
                // comes back.
                mOrderList.clear();
                if (mCommonAdapter != null) {
                    mCommonAdapter.notifyDataSetChanged();
                }
                mPresenter.getCommonrouteList(mPage, is_driver);
                // The refresh indicator is finished as soon as the request is sent, not when its
                // response arrives.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows are already shown, so with an empty list,
                // load-more asks for page 1 again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.getCommonrouteList(mPage, is_driver);
                mrlRefresh.finishRefreshLoadMore();

            }
        });
    }


    /**
     * Removes the route that was at this index when the delete was requested.
     */
    public void deleteRouteSuccess(int position) {
        // The route is looked up by the stored position and removed by identity, so the right
        // route goes even if other rows have shifted. For example, a delete requested at index 2
        // removes that route wherever it now sits. If nothing was recorded for the position, the
        // lookup gives null and the list is left unchanged.
        CommonrouteBean.DataBean.RouteBean route = mPendingDeletes.get(position);
        mPendingDeletes.remove(position);
        mOrderList.remove(route);
        mCommonAdapter.notifyDataSetChanged();
    }

    public void onGetCommonrouteListSuccess(CommonrouteBean.DataBean dataBeen) {
        // Page 1 replaces the list and later pages add to it; a null or empty route list adds
        // nothing.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (dataBeen.getRoute() != null && dataBeen.getRoute().size() > 0) {
            mOrderList.addAll(dataBeen.getRoute());
        }
        Log.i("starttime", "mOrderList: " + mOrderList.size());

        // The layout manager, divider and adapter are set up once, on the first response. Later
        // responses only notify the adapter, because calling addItemDecoration again would stack
        // another divider.
        if (mCommonAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mCommonAdapter = new CommonRoute2Adapter(this, mOrderList, is_driver);
            rvOrder.setAdapter(mCommonAdapter);
        } else {
            mCommonAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the response's more flag is non-zero.
        mrlRefresh.setLoadMore(dataBeen.getMore() == 0 ? false : true);

    }

    @Override
    protected CommonRoutePresenter initPresenter() {
        return new CommonRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_common_route;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_common_route) {
            // Opens the add screen; when the user comes back, onResume reloads the list.
            startActivity(new Intent(this, AddCommonRouteAty.class));
        }
    }
}
