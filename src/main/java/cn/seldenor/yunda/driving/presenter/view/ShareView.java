/*
 * Receives the share link; StrokesharePresenter passes the reply's url as message.
 */
package cn.seldenor.yunda.driving.presenter.view;

public interface ShareView {
    void getShareLinked(String message);
}
