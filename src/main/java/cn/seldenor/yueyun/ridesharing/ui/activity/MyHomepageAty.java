/*
 * Opens from actionStart with user_id and type extras, reads them in initData and asks the
 * presenter either for the own-page data or for another user's page. Replies come back through the
 * two onGetHomepageSuccess overloads, which both draw the page through show; only the other-user
 * overload also seeds isConcern. The follow button sends the opposite of isConcern and
 * onGetConcernSuccess writes the new state back, so the flag and the button label stay in step
 * across repeated taps.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.presenter.MyHomaPagePresenter;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * A carpooler's homepage: avatar, name, credit, age, car, and how many they follow, are followed
 * by and rode. user_id 0 is one's own page (as a driver when the tab is on the driver side);
 * another user's page is seen as a driver (type 1) or a passenger (type 2), and can be followed or
 * unfollowed. On one's own page the counts open the follow lists.
 */
public class MyHomepageAty extends BaseActivity<MyHomepageAty, MyHomaPagePresenter> implements View.OnClickListener {
    /**
     * 0 means one's own page, which is also the default when the extra is missing.
     */
    private int userId;
    private int type;
    /**
     * 1 while the shown user is followed; any other value, including the initial 0, counts as not
     * followed.
     */
    private int isConcern;
    private TextView tvConcern;

    public static void actionStart(Context context, int userId, int type) {
        Intent intent = new Intent(context, MyHomepageAty.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("type", type);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context, such as an Application or Service.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_homepage;
    }

    @Override
    protected MyHomaPagePresenter initPresenter() {
        return new MyHomaPagePresenter();
    }

    @Override
    protected void initView() {
        tvConcern = (TextView) findViewById(R.id.tv_concern);
        tvConcern.setOnClickListener(this);
        findViewById(R.id.tv_counts).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses tvConcern, so it relies on initView having run first.
        userId = getIntent().getIntExtra("user_id", 0);
        type = getIntent().getIntExtra("type", 0);
        if (userId == 0) {
            tvConcern.setVisibility(View.GONE);
            // The stored is_driver value must be an Integer or the cast throws; when nothing is
            // stored the default 0 is passed.
            mPresenter.getPublishStrokeList((int) SPUtils.get(this, "is_driver", 0));
        } else {
            // Only type 1 passes 1; type 2, 0 or any other value passes 0.
            mPresenter.getHomePage(type == 1 ? 1 : 0, userId);
        }
    }

    public void onGetHomepageSuccess(HomePageBean.DataBean data) {
        show(data.getAvatar(), data.getNickname(), data.getGender(), data.getCredit(), data.getDecade(), data.getLicense_plate(),
                data.getCar_color(), data.getCar_version(), data.getConcern_num(), data.getFans_num(), data.getOrder_num());
    }

    public void onGetHomepageSuccess(HomePage2Bean.DataBean data) {
        show(data.getAvatar(), data.getNickname(), data.getGender(), data.getCredit(), data.getDecade(), data.getLicense_plate(),
                data.getCar_color(), data.getCar_version(), data.getConcern_num(), data.getFans_num(), data.getOrder_num());
        // Seeds the toggle state so the first tap on the follow button sends the opposite of the
        // server's state.
        isConcern = data.getIs_concern();
        tvConcern.setText(isConcern == 1 ? "已关注" : "关注");
    }

    private void show(String avatar, String nickname, int gender, String credit, String decade, String plate,
                      String color, String car, int concerns, int fans, int orders) {
        // Gender 1 shows the male icon and any other value the other one; a null or empty decade
        // or plate blanks its line, otherwise plate "A1", colour "白" and car "X" read "A1 白·X",
        // and counts 3, 5 and 2 read "关注 3  粉丝 5  同行 2次".
        Glide.with(this).load(avatar).transform(new GlideCircleTransformer(this)).placeholder(R.mipmap.user_icon)
                .into((ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(nickname);
        ((ImageView) findViewById(R.id.iv_gender)).setImageResource(gender == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        ((TextView) findViewById(R.id.tv_credit)).setText(getString(R.string.credit_value) + credit + getString(R.string.score));
        ((TextView) findViewById(R.id.tv_age)).setText(decade == null || decade.isEmpty() ? "" : decade + getString(R.string.after));
        ((TextView) findViewById(R.id.tv_car)).setText(plate == null || plate.isEmpty() ? "" : plate + " " + color + "·" + car);
        ((TextView) findViewById(R.id.tv_counts)).setText("关注 " + concerns + "  粉丝 " + fans + "  同行 " + orders + "次");
    }

    /** type 1 followed, 0 unfollowed; isMutually whether both now follow each other. */
    public void onGetConcernSuccess(int type, int isMutually) {
        // Keeping isConcern in step here is what makes the next tap send the opposite state.
        isConcern = type;
        tvConcern.setText(type == 1 ? (isMutually == 1 ? "已互相关注" : "已关注") : "关注");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_concern) {
            // isConcern 1 sends 0 to unfollow; anything else sends 1 to follow.
            mPresenter.getConCern(userId, isConcern == 1 ? 0 : 1);
        } else if (v.getId() == R.id.tv_counts && userId == 0) {
            // One's own follows and followers.
            startActivity(new Intent(this, FollowerAty.class));
        }
    }
}
