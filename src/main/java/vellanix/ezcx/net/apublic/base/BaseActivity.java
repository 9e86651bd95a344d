package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.R;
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
            // Binds the @Bind fields and @OnClick methods of the screen (its $$ViewBinder), if any.
            ButterKnife.bind(this);
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        initView();
        initData();
        checkPermission();
    }

    /** Asks for the permissions the screen needs, if any (the start screen does). */
    protected void checkPermission() {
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

    /** Opens the phone's dialer with the number. */
    public void callMobile(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTitle(int title, String rightText, boolean hideBack, int rightImg, View.OnClickListener rightClick) {
        setTitle(getString(title), rightText, hideBack, rightImg, rightClick);
    }

    /**
     * Fills the screen's title bar (the first HeadLayout of its layout): the title, the link or
     * image at the right end (none when empty or 0) with its click, and the back button unless
     * hidden.
     */
    public void setTitle(String title, String rightText, boolean hideBack, int rightImg, View.OnClickListener rightClick) {
        HeadLayout head = findHead(getWindow().getDecorView());
        if (head == null) {
            return;
        }
        head.setTitle(title);
        if (rightText != null && !rightText.isEmpty()) {
            head.setRightText(rightText);
        }
        if (rightImg != 0) {
            head.setRightImg(this, rightImg);
        }
        if (rightClick != null) {
            head.getRightTextView().setOnClickListener(rightClick);
        }
        if (hideBack) {
            head.findViewById(R.id.iv_head_back).setVisibility(View.GONE);
        }
    }

    private static HeadLayout findHead(View view) {
        if (view instanceof HeadLayout) {
            return (HeadLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HeadLayout found = findHead(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
