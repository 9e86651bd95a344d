package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;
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

    /**
     * Titles the screen's head bar (the first HeadLayout in its layout); with showRight its right
     * link shows rightText and its taps go to rightClick. rightIconId is not shown.
     */
    public void setTitle(int titleId, String rightText, boolean showRight, int rightIconId, View.OnClickListener rightClick) {
        HeadLayout head = findHead(getWindow().getDecorView());
        if (head == null) {
            setTitle(titleId);
            return;
        }
        head.setTitle(getString(titleId));
        if (showRight) {
            head.setRightText(rightText);
            head.getRightTextView().setOnClickListener(rightClick);
        }
    }

    private static HeadLayout findHead(View view) {
        if (view instanceof HeadLayout) {
            return (HeadLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HeadLayout head = findHead(((ViewGroup) view).getChildAt(i));
                if (head != null) {
                    return head;
                }
            }
        }
        return null;
    }

    /** Opens the phone's dialer with the number. */
    public void callMobile(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
