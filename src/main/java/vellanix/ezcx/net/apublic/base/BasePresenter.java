package vellanix.ezcx.net.apublic.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the attached view and the requests started for it, which are
 * unsubscribed when the view detaches. The view stays set, so a late callback from outside Rx
 * still finds it.
 */
public class BasePresenter<V> {
    protected V mView;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        compositeSubscription.clear();
    }
}
