package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * Fragment base: keeps its screen in mActivity, attaches the presenter to the view V (normally the
 * fragment itself) when the fragment is created, inflates the layout, then runs initView and
 * initData once the view exists (so Kotlin's synthetic views are there). Presenters report back through showLoading,
 * hideLoading, onSucceed and onError, as with BaseActivity.
 */
public abstract class BasicFragment<V, P extends BasePresenter<V>> extends Fragment {
    protected P mPresenter;
    protected Activity mActivity;
    private ProgressDialogs mProgressDialogs;
    /** The layout was inflated here rather than by a subclass's own onCreateView. */
    private boolean mInflatedHere;
    /** The presenter was detached when the previous view was destroyed. */
    private boolean mPresenterDetached;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    protected void initView(View rootView) {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
    }

    /** A fragment that inflates its own view overrides this and calls initView itself. */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflatedHere = true;
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenterDetached && mPresenter != null) {
            mPresenter.attach((V) this);
            mPresenterDetached = false;
        }
        if (mInflatedHere) {
            initView(view);
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenterDetached = true;
        }
        super.onDestroyView();
    }

    public void showLoading() {
        if (mProgressDialogs == null) {
            mProgressDialogs = new ProgressDialogs(getActivity());
        }
        mProgressDialogs.showDialog();
    }

    public void hideLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.closeDialog();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
        if (getActivity() != null) {
            ToastSingleUtil.showShort(getActivity(), "网络错误");
        }
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(getActivity(), cls).putExtras(bundle));
    }
}
