/*
 * Turns ride-sharing socket messages into screen actions. receiverData parses the JSON and, by
 * event_type, opens or closes activities, sends broadcasts through the context given to the
 * constructor, shows a non-cancelable cancel dialog, or, for event 20, fetches a stroke's detail.
 * That detail request runs through RideModel and SchedulerMapTransformer, and its first stroke is
 * shown in a popup held in mShowWindow, which replaces any earlier popup. Dialogs and popups are
 * built on ActivityController's current activity rather than on mContext, so they appear on
 * whichever screen is in front. This class never uses mView; results go to its own methods.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.RideSharingSokectBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

import rx.Observer;

public class RidesharingOrderDataPresenter extends BasePresenter  {

    //上下文
    Context mContext;
    //附近弹窗
    private CustomPopupWindow mShowWindow;

    public RidesharingOrderDataPresenter(Context mContext) {
        this.mContext = mContext;

    }

    /***
     * 描述 接受socket数据 解析socket数据 并且根据不同的业务处理不同逻辑
     */
    public void receiverData(String result) {
        // Null or empty input returns at once, without parsing.
        if (TextUtils.isEmpty(result)) return;
        RideSharingSokectBean bean = JsonUtils.parseJsonToBean(
                result, RideSharingSokectBean.class);
        // A message that fails to parse or has no data object is dropped. Event types not listed
        // in the switch also do nothing.
        if (bean != null && bean.data != null) {
            RideSharingSokectBean.DataBean dataBean = bean.data;
            //按事件类型分发
            switch (dataBean.event_type) {
                // Event 7 opens StrokeDetailActivity for order_id unless ActivityController
                // already has one. Then, only if the wait screen is open, it calls finishIgnoreTag
                // with the main activity's name and StrokeDetailActivity's name.
                case 7:
                    //判断界面是否已经打开
                    boolean stroke_detail = ActivityController.hasAdded(StrokeDetailActivity.class.getName());
                    if(!stroke_detail){
                        StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(),dataBean.order_id);
                    }
                    //关闭等待界面
                    boolean hasAdded = ActivityController.hasAdded(WaitAcceptOrderActivity.class.getName());
                    if(hasAdded){
                        ActivityController.finishIgnoreTag( "com.quaralix.bailiangclient.ui.activity.MainActivity", StrokeDetailActivity.class.getName());
                    }

                    break;
                // Events 10 and 3 send the same driver-arrive broadcast; event_type goes in as an
                // extra so receivers can tell them apart.
                case 10:
                    Intent intent1 = new Intent("com.quaralix.bailiangclient.DRIVER_ARRIVE");
                    intent1.putExtra("order_id", dataBean.order_id);
                    intent1.putExtra("event_type", dataBean.event_type);
                    mContext.sendBroadcast(intent1);
                    break;
                // Events 5, 15, 16 and 17 share one broadcast. For example, event_type 16 with
                // order_id 42 sends the get-on action with extras order_id 42 and event_type 16.
                case 5:
                case 16:
                case 15:
                case 17:
                    Intent intent4 = new Intent("com.quaralix.bailiangclient.PASSENGER_GET_ON");
                    intent4.putExtra("order_id", dataBean.order_id);
                    intent4.putExtra("event_type", dataBean.event_type);
                    mContext.sendBroadcast(intent4);
                    break;
                // Event 4 passes nothing to the dialog; order_id goes unused.
                case 4:
                    showCancelOrderDialog();
                    break;
                case 3:
                    Intent intent3 = new Intent("com.quaralix.bailiangclient.DRIVER_ARRIVE");
                    intent3.putExtra("order_id", dataBean.order_id);
                    intent3.putExtra("event_type", dataBean.event_type);
                    mContext.sendBroadcast(intent3);
                    break;
                // Event 20's stroke_info is itself a JSON string, and sj_stroke_id is read from
                // it. The id must parse as an int, or Integer.parseInt throws
                // NumberFormatException out of receiverData. An empty stroke_info or empty id
                // skips the request.
                case 20:
                    //派订单详情
                    String stroke_info = dataBean.stroke_info;
                    if (!TextUtils.isEmpty(stroke_info)){
                        String sj_stroke_id = JsonUtils.getFieldValue(stroke_info, "sj_stroke_id");
                        if (!TextUtils.isEmpty(sj_stroke_id)){
                            getOrderDetail(mContext, Integer.parseInt(sj_stroke_id));
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Built on the current foreground activity. With setCancelable(false), back presses and
     * outside taps leave it open, so only the ensure button closes it, and that button also calls
     * finishIgnoreTag with the main activity's name.
     */
    private void showCancelOrderDialog() {
        Activity context = ActivityController.getCurrActivity();
        View rootView = View.inflate(context, R.layout.dialog_driver_cancel_order, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(context).setView(rootView).setCancelable(false).create();
        View tv_ensure = rootView.findViewById(R.id.tv_ensure);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");

            }
        });
        cancelDialog.show();

    }
    //订单详情
    public void getOrderDetail(Context context, int stroke_id) {



        // No request is made until lat and lon have been stored. Stored values must be numeric
        // strings. Double.parseDouble throws otherwise, before any request is made.
        String lat = (String) SPUtils.get(context, "lat", "");
        String lon = (String) SPUtils.get(context, "lon", "");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return;
        // On a 200 response the stroke list goes to onGetOrderDetailSuccess, which shows the
        // popup. Any other status, or an error, shows nothing.
        compositeSubscription.add(RideModel.getInstance().requestdesignatingdetail(

                Double.parseDouble(lat),
                Double.parseDouble(lon),
                stroke_id)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(FellowtravelerBean bean) {
                        if (bean.getStatus() == 200) {
                            // onGetOrderDetailSuccess uses only the first stroke of this list.
                            onGetOrderDetailSuccess(bean.getData().getStroke());
                        }
                    }
                }));
    }
//订单详情
    public void onGetOrderDetailSuccess(List<FellowtravelerBean.DataBean.StrokeBean> stroke) {
        //弹窗
        showCancelOrderDialog2(stroke.get(0));
    }

    /**
     * 描述 附近订单弹窗
     */
    private void showCancelOrderDialog2(final FellowtravelerBean.DataBean.StrokeBean strokeBean) {
        // Each order gets its own popup; one still showing for an earlier order is closed first.
        final Activity context = ActivityController.getCurrActivity();
        if (mShowWindow != null) {
            mShowWindow.dismiss();
        }
        {
            // The popup is inflated from pop_ride_nearby_order and filled with the stroke's start
            // time (formatted by TimeUtil.formatDate2), origin, destination and seat count.
            mShowWindow = new CustomPopupWindow(context)
                    .setPopLayoutId(R.layout.pop_ride_nearby_order)
                    .create();
            View view = mShowWindow.getContentView();
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_start.setText(strokeBean.getOrigin());
            TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
            tv_end.setText(strokeBean.getDestination());
            TextView tv_seat_number = (TextView) view.findViewById(R.id.tv_seat_number);
            // The seat count gets the 人 suffix, so 3 is shown as "3人".
            tv_seat_number.setText(strokeBean.getSeat_num() + "人");
            View iv_commit = view.findViewById(R.id.iv_commit);
            // If PassengerRouteDetailedAty is not open, Commit opens it with the stroke and
            // from=nearby and closes the popup. If it is already open, Commit broadcasts the same
            // extras instead and the popup stays up.
            iv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断界面是否存在
                    boolean routeDetailedAty = ActivityController.hasAdded(PassengerRouteDetailedAty.class.getName());
                    if (!routeDetailedAty ) {
                        Intent intent = new Intent(context, PassengerRouteDetailedAty.class);
                        // putExtra with a bean only compiles if StrokeBean is Serializable or
                        // Parcelable, since Intent has no other object overload for it.
                        intent.putExtra("stroke", strokeBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", "nearby");
                        context.startActivity(intent);
                        // The field is read at click time, so this dismisses whichever popup
                        // mShowWindow holds then.
                        mShowWindow.dismiss();
                    }else{
                        Intent intent = new Intent("com.quaralix.bailiangclient.SEND_ORDERS");
                        intent.putExtra("stroke", strokeBean);
                        intent.putExtra("from", "nearby");
                        context.sendBroadcast(intent);

                    }
                }
            });
            View iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShowWindow.dismiss();
                }
            });
        }
        // show runs after both listeners are set, so the buttons respond as soon as the popup
        // appears.
        mShowWindow.show();
    }
}
