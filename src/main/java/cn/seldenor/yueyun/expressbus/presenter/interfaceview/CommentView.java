package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Takes a rating from the comment popup: the star count and the text typed.
 */
public interface CommentView {
    void subcomment(int rank, String content);
}
