package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Fragment base for a step of a screen A: like BasicFragment, with its host screen typed as A in
 * mActivity, and its ButterKnife views bound before initData.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>, A extends Activity> extends BasicFragment<V, P> {
    protected A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (A) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }
}
