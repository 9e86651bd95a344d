package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * Screen base: sets the layout, attaches the presenter to the view V (normally the activity
 * itself), then runs initView and initData. Presenters report back through showLoading,
 * hideLoading, onSucceed and onError.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends PermissionActivity {
    protected P mPresenter;
    private ProgressDialogs mProgressDialogs;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    protected void initView() {
    }

    protected void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        // 0 means the screen sets its layout itself, after this.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        ActivityController.removeActivity(this);
        super.onDestroy();
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        if (mProgressDialogs == null) {
            mProgressDialogs = new ProgressDialogs(this);
        }
        mProgressDialogs.showDialog(message);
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
        ToastSingleUtil.showShort(this, "网络错误");
    }

    public boolean isLogin() {
        return isLogin(false);
    }

    /**
     * Whether a user is signed in; with goLogin the login screen opens when nobody is, and its
     * answer comes back to onActivityResult under Constant.TOLOGIN.
     */
    public boolean isLogin(boolean goLogin) {
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (!isLogin && goLogin) {
            Intent loginIntent = (Intent) Router.invoke(this, "activity://app.LoginActivity");
            loginIntent.putExtra("logintype", 1);
            startActivityForResult(loginIntent, Constant.TOLOGIN);
        }
        return isLogin;
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toActivity(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    public void toActivity(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
    }

    /** Opens the dialer on the number; nothing happens without one. */
    public void callMobile(String mobile) {
        if (mobile != null && !mobile.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + mobile)));
        }
    }

    public void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
