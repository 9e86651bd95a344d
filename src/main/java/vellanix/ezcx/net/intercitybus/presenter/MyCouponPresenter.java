package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.MyCouponActivity;

/**
 * 类描述:<优惠券页面的 presenter类>
 */
public class MyCouponPresenter extends BasePresenter<MyCouponActivity> {

}
