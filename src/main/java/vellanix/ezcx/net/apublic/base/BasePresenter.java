package vellanix.ezcx.net.apublic.base;

import android.content.Context;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Presenter base: holds the attached view and the requests started for it, which are
 * unsubscribed when the view detaches.
 */
public class BasePresenter<V> {
    protected V mView;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /** Runs a request through the app's reply handling and hands its answer to the observer on the main thread. */
    public <T extends BaseBean> void observerListener(Observable<T> observable, Context context, Observer<T> observer) {
        compositeSubscription.add(observable.compose(new SchedulerMapTransformer<T>(context)).subscribe(observer));
    }

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        compositeSubscription.clear();
        mView = null;
    }
}
