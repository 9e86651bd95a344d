/*
 * Personal center menu that shows the cached user's avatar, nickname and deposit status, and opens
 * the matching screen for each row tapped. initData reads the user from preferences into mUser and
 * draws the header. onResume repeats this, so changes saved by other screens appear on return. The
 * click handlers decide from mUser's certification code, so they act on the state read at the last
 * refresh.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.share.R;

import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class PersonalCenterAty extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView and each given this activity as click listener.
     */
    ImageView leftAvatar, titleBarReturn;
    TextView leftName, leftDeposit;
    LinearLayout leftOrder,
            leftWallte, leftAuthentication, leftInviteFriends, leftDiscount, leftService, leftSetting;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_mycenter;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        // Same translucent status bar setup as the wallet screen, applied on API 19 and later.
        if(Build.VERSION.SDK_INT>18){
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        mContentView.getChildAt(0).setFitsSystemWindows(false);
        }
        leftAvatar = findViewById(R.id.left_avatar);
        leftName = findViewById(R.id.left_name);
        leftDeposit = findViewById(R.id.left_deposit);
        leftOrder = findViewById(R.id.left_order);
        leftWallte = findViewById(R.id.left_wallte);
        leftAuthentication = findViewById(R.id.left_authentication);
        leftInviteFriends = findViewById(R.id.left_invite_friends);
        leftDiscount = findViewById(R.id.left_discount);
        leftService = findViewById(R.id.left_service);
        leftSetting = findViewById(R.id.left_setting);
        titleBarReturn = findViewById(R.id.title_bar_return);
        leftAvatar.setOnClickListener(this);
        leftOrder.setOnClickListener(this);
        leftWallte.setOnClickListener(this);
        leftAuthentication.setOnClickListener(this);
        leftInviteFriends.setOnClickListener(this);
        leftDiscount.setOnClickListener(this);
        leftService.setOnClickListener(this);
        leftSetting.setOnClickListener(this);
        titleBarReturn.setOnClickListener(this);
        leftDeposit.setOnClickListener(this);

    }

    /**
     * Read in initData. onResume calls initData again, so the deposit label, name and avatar
     * follow the user cached in preferences.
     */
    private UserEntry.DataBean.UserBean mUser;

    @Override
    protected void initData() {
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // An empty avatar URL loads the bundled default instead, and the default also serves as
        // placeholder while a URL loads.
        Glide.with(this).load(TextUtils.isEmpty(mUser.getAvatar())
                ? R.mipmap.avatar : mUser.getAvatar())
                .placeholder(R.mipmap.avatar).transform(new GlideCircleTransformer(this)).into(leftAvatar);
        leftName.setText(mUser.getNickname());
        // Certification code 1 shows the paid label and 3 the waiting label. Any other code,
        // including 0 and 2, shows the 500 deposit label.
        leftDeposit.setText(getString(mUser.getShared_certify() == 1 ? R.string.deposit_payed :
                mUser.getShared_certify() == 3 ? R.string.deposit_wait : R.string.deposit_500));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh while the views are not bound. The refresh rereads the cached user
        // through initData.
        if (leftDeposit != null)
            initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_avatar) {
            toActivity(PersonalInfoActivity.class);
        } else if (id == R.id.left_order) {
            toActivity(MyOrderActivity.class);
        } else if (id == R.id.left_wallte) {
            toActivity(MyWalletActivity.class);
        } else if (id == R.id.left_authentication) {
            checkAuthenticationState();
        } else if (id == R.id.left_invite_friends) {
            // The app's invitation screen, which the app declares.
            startActivity(new Intent().setClassName(this, "com.quaralix.bailiangclient.ui.activity.RecommendActivity"));
        } else if (id == R.id.left_service) {
            // Router.invoke returns an Object that this line casts to an Intent for the customer
            // service screen.
            startActivity((Intent)Router.invoke(PersonalCenterAty.this,"activity://app.CustomerServiceAty"));
        } else if (id == R.id.left_setting) {
            toActivity(SettingActivity.class);
        } else if (id == R.id.title_bar_return) {
            finish();
            // Replaces the default exit animation with a push-right slide after finishing.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (id == R.id.left_deposit) {
            // The deposit label only acts for codes 0 and 2, opening the identity form at index 1.
            // For 1 or 3 a tap does nothing.
            if (mUser.getShared_certify() == 0 || mUser.getShared_certify() == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                toActivity(ModifyIdentityAuthenticationActivity.class, bundle);
            }
        }
    }


    /**
     * 检查认证状态:系统认证
     */
    private void checkAuthenticationState() {
        // Unlike the wallet screen, code 1 here opens ReauthenticationAty to show the verified
        // details. It reads mUser from the last initData rather than rereading preferences.
        if (mUser.getShared_certify() == 1) {
            toActivity(ReauthenticationAty.class);
        } else if (mUser.getShared_certify() == 3) {
            toActivity(WaitingVerifyActivity.class);
        } else if (mUser.getShared_certify() == 0 || mUser.getShared_certify() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            toActivity(ModifyIdentityAuthenticationActivity.class, bundle);
        }
    }
}
