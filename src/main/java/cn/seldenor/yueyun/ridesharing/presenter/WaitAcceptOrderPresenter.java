/*
 * Presenter for the screen shown while a trip waits for a driver: it cancels the trip, pages
 * through passing drivers, updates the tip or remark, and builds the selectable remark tags. Its
 * network methods read uid and token from SPUtils, run the RideModel call through
 * SchedulerMapTransformer, keep the subscription in compositeSubscription and report a 200 status
 * to a matching callback on WaitAcceptOrderActivity. getTagList makes no request: it turns a
 * comma-separated tag string and a flag into TagBean items, in the order of the
 * stroke_remark_require resource array.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * Every callback target and resource lookup goes through the bound WaitAcceptOrderActivity in
 * mView.
 */
public class WaitAcceptOrderPresenter extends BasePresenter<WaitAcceptOrderActivity> {


    /**
     * 取消行程
     */
    public void cancelStroke(int strokeId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().cancelStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, 0)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Only status 200 reaches onCancelStrokeSuccess; other statuses produce no
                        // dedicated callback.
                        if (bean.getStatus() == 200) {
                            mView.onCancelStrokeSuccess();
                        }
                    }
                }));
    }

    /**
     * 获取行程当途经司机列表
     *
     * @param strokeId 行程 ID
     * @param page     页码
     * @param type     获取类型
     */
    public void getPassingDriverList(int strokeId, int page, int type) {
        // Page size is fixed at 20 and page and type pass through unchanged; unlike the other
        // requests, this one shows no loading state first.
        compositeSubscription.add(RideModel.getInstance().getPassingDriverList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, page, 20, type)
                .compose(new SchedulerMapTransformer<PassingDriverBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassingDriverBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassingDriverBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.onGetPassingDriverListSuccess(bean.getData());
                        }
                    }
                }));
    }

    /**
     * 更新乘客备注
     *
     * @param strokeId       行程 ID
     * @param tip            小费金额/途经司机号码
     */
    public void updateTip(int strokeId, final String tip, final int code) {
        mView.showLoading();
        // Logs the values being sent before the request starts.
        LUtil.e("strokeId = " + strokeId + " ,tip = " + tip + " ,code = " + code);
        compositeSubscription.add(RideModel.getInstance().updateTip((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, tip, code)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 200) {
                            // tip and code are handed back to the view exactly as they were sent,
                            // not as read from the reply.
                            mView.onUpdateTipSuccess(tip, code);
                        }
                    }
                }));
    }

    /**
     * Marks each entry of the resource array as selected when it appears in tags, except the
     * second-to-last entry, which follows the toll flag. Example: entries [w, x, y, z], tags "x,z"
     * and isPassOnYourWay 1 give w false, x true, y true and z true.
     */
    public List<StrokeRemarkWindow.TagBean> getTagList(String tags, int isPassOnYourWay) {
        // tags must not be null; an empty string splits into a single empty element, which matches
        // only an empty entry name.
        String[] tagArr = tags.split(",");
        List<StrokeRemarkWindow.TagBean> tagList = new ArrayList<>();
        List<String> requireList = Arrays.asList(mView.getResources().getStringArray(R.array.stroke_remark_require));
        int len = requireList.size();
        for (int i = 0; i < len; i++) {
            // With fewer than two entries, len - 2 is negative and no entry takes this branch.
            if (i == len - 2) {// 过路费
                tagList.add(new StrokeRemarkWindow.TagBean(requireList.get(i), isPassOnYourWay == 1));
            } else {
                String tag = requireList.get(i);
                boolean selected = false;
                // The match is exact and case-sensitive; the loop keeps scanning after a hit,
                // which does not change the result.
                for (int j = 0; j < tagArr.length; j++) {
                    if (tag.equals(tagArr[j])) {
                        selected = true;
                    }
                }
                tagList.add(new StrokeRemarkWindow.TagBean(tag, selected));
            }
        }
        return tagList;
    }

    /**
     * Only tags is sent to the server; isToll is passed back to onModifyRemarkSuccess together
     * with tags after a 200 reply.
     */
    public void modifyStrokeRemark(int strokeId, final String tags, final int isToll) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().modifyStrokeRemark((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, tags)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.onModifyRemarkSuccess(tags, isToll);
                        }
                    }
                }));
    }


}
