package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Told when a rating has been saved.
 */
public interface SubCommentView {
    void subCommentSucces();
}
