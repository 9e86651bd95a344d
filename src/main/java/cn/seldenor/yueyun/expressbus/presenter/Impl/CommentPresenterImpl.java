/*
 * Submits a rating for an order. subComment shows a progress dialog, builds a key-sorted request
 * from the order, the is_driver flag and the rank, and sends it through ApiModel.comment. The
 * subscription is held in the inherited compositeSubscription. Status 200 calls subCommentSucces
 * on the SubCommentView. Any other status, or an error, closes the dialog and shows a short toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.expressbus.presenter.CommentPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.SubCommentView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CommentPresenterImpl extends BasePresenter implements CommentPresenter {
    Context context;
    SubCommentView commentView;
    /**
     * Built once from the constructor's context and reused by every subComment call.
     */
    private ProgressDialogs progressDialogs;

    public CommentPresenterImpl(Context context, SubCommentView commentView) {
        this.context=context;
        this.commentView=commentView;
        progressDialogs=new ProgressDialogs(context);
    }

    @Override
    public void subComment(int uid, String token, int order_id, int is_driver, int rank, String label, String content) {
        progressDialogs.showDialog();
        Map<String,Object>parames=new TreeMap<>();
        parames.put("uid",uid);
        parames.put("token",token);
        parames.put("order_id",order_id);
        parames.put("is_driver",is_driver);
        parames.put("rank",rank);
        // content and label are optional, and each is sent only when non-null and non-empty. For
        // example, content "" with label null sends just uid, token, order_id, is_driver and rank.
        if (!TextUtils.isEmpty(content)){
            parames.put("content",content);
        }
        if (!TextUtils.isEmpty(label)){
            parames.put("label",label);
        }

        compositeSubscription.add(ApiModel.getInstance().comment(parames)
              .compose(new SchedulerMapTransformer<>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"网络错误");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        progressDialogs.closeDialog();
                        // Only status 200 counts as submitted; a non-200 reply leaves the view
                        // untouched and shows the failure toast.
                        if (baseBean.getStatus()==200){
                             commentView.subCommentSucces();
                        }else {
                            ToastSingleUtil.showShort(context,"提交评价失败");
                        }
                    }
                }));
    }
}
