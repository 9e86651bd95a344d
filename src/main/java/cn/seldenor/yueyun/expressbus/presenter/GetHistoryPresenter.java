package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Asks for the people the user has called a car for before: count entries of page by_no.
 */
public interface GetHistoryPresenter {
    void changeHistory(int uid, String token, int count, int by_no);
}
