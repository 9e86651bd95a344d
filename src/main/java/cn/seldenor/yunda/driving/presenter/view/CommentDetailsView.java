/*
 * Receives the DetailBean that LookMyCommentDetailsPresenter gets back with status 200.
 */
package cn.seldenor.yunda.driving.presenter.view;

import cn.seldenor.yunda.driving.mode.bean.DetailBean;

public interface CommentDetailsView {
    void getCommentDetail(DetailBean detailBean);
}
