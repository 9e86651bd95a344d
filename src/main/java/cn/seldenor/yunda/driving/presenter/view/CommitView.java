package cn.seldenor.yunda.driving.presenter.view;

public interface CommitView {
    /** The comment was sent. */
    void subSuccess();
}
