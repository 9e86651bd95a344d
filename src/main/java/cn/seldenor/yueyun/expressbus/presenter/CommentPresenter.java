package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Rates the other party of an order: stars, a label and a free text.
 */
public interface CommentPresenter {
    void subComment(int uid, String token, int order_id, int is_driver, int rank, String label, String content);
}
