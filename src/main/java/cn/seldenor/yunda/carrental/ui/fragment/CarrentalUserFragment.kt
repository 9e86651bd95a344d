/*
 * Shows the car rental user home screen: a list whose header holds a banner pager, up to two
 * featured cars and the user's current order card. onCreateView creates and attaches a presenter,
 * and onViewCreated binds the header views before asking that presenter for home data. The
 * presenter answers through getHomeDataSuccess, which fills the header and wires its click
 * targets. A refresh event received over EventBus asks for the same data again, so
 * getHomeDataSuccess can run several times on the same header views.
 */
package cn.seldenor.yunda.carrental.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarrentalUserHomeAdapter
import cn.seldenor.yunda.carrental.adapter.CarrentalUserHomePagerAdapter
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.CarrentUserPresenter
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity
import cn.seldenor.yunda.carrental.ui.activity.CarrentalListAty
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity
import cn.seldenor.yunda.carrental.widget.CustPagerTransformer

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.carrental_fragment_user.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.utils.SPUtils

/**
 * 租车用户界面
 */
class CarrentalUserFragment : Fragment() {
    /**
     * Replaced each time onCreateView runs. The previous presenter is detached there only while
     * this fragment is still registered on EventBus.
     */
    lateinit var mPresenter: CarrentUserPresenter
    /**
     * This field and the header fields below it are assigned in initHeadView from the inflated
     * header layout. Reading one before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var carrental_user_pager: ViewPager
    lateinit var iv_banner: ImageView
    lateinit var tv_no_order: TextView
    lateinit var tv_page: TextView
    lateinit var rl_page: RelativeLayout
    lateinit var car_type_1: TextView
    lateinit var car_type_2: TextView
    lateinit var tv_price_1: TextView
    lateinit var tv_price_2: TextView
    lateinit var iv_good_car1: ImageView
    lateinit var iv_good_car2: ImageView
    lateinit var tv_all: TextView
    lateinit var tv_myorder: TextView
    lateinit var ll_order_info: LinearLayout
    lateinit var ll_no_data: LinearLayout
    lateinit var ll_goodcar: LinearLayout
    lateinit var rl_goodcar_2: RelativeLayout
    lateinit var tv_order_status: TextView
    lateinit var btn_order_status: Button
    lateinit var cv_tocarrental: CardView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the fragment instance outlives its view, the old registration is still active. It
        // is dropped here, and the old presenter detached, because EventBus throws when the same
        // subscriber is registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            mPresenter.detach()
        }
        mPresenter = CarrentUserPresenter()
        mPresenter.attach(this)
        // Registered when the view is created, replacing any registration from an earlier view,
        // and unregistered in onDestroy, so refresh events reach this fragment only in between.
        EventBus.getDefault().register(this)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.carrental_fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Header views are bound first, so every lateinit field is set before the data request
        // below can answer.
        initHeadView()
        // The list has neither pull-to-refresh nor load-more. Reloading happens only through the
        // EventBus refresh event.
        rl_carrent_user.setLoadingMoreEnabled(false)
        rl_carrent_user.setPullRefreshEnabled(false)//无刷新和加更多
        rl_carrent_user.setLayoutManager(LinearLayoutManager(activity))
        // The adapter starts with an empty list. Nothing in this class adds items, so the visible
        // content comes from the header.
        var adapter = CarrentalUserHomeAdapter(activity!!, ArrayList(), R.layout.item_carrent_user_home)
        rl_carrent_user.setAdapter(adapter)

        // The result comes back through getHomeDataSuccess.
        mPresenter.getCarrentUserHomeData()//获取租车首页信息数据
    }

    /**
     * 初始化头部轮播图信息
     */
    private fun initHeadView() {
        // Inflated without a parent because the list owns the header. All the lookups below search
        // this header view, not the fragment's root.
        var headview = View.inflate(activity, R.layout.fragment_carrentuser_head, null)
        carrental_user_pager = headview.findViewById(R.id.carrental_user_pager) as ViewPager
        rl_carrent_user.addHeaderView(headview)
        // Passing true draws pages in reverse order so the custom transformer can overlap them.
        carrental_user_pager.setPageTransformer(true, CustPagerTransformer(activity))
        iv_good_car1 = headview.findViewById(R.id.iv_good_car1) as ImageView
        iv_good_car2 = headview.findViewById(R.id.iv_good_car2) as ImageView
        iv_banner = headview.findViewById(R.id.iv_banner) as ImageView
        car_type_1 = headview.findViewById(R.id.car_type_1) as TextView
        car_type_2 = headview.findViewById(R.id.car_type_2) as TextView
        tv_price_1 = headview.findViewById(R.id.tv_price_1) as TextView
        tv_price_2 = headview.findViewById(R.id.tv_price_2) as TextView
        tv_myorder = headview.findViewById(R.id.tv_myorder) as TextView
        tv_all = headview.findViewById(R.id.tv_all) as TextView
        tv_page = headview.findViewById(R.id.tv_page) as TextView
        tv_no_order = headview.findViewById(R.id.no_order) as TextView
        ll_order_info = headview.findViewById(R.id.ll_order_info) as LinearLayout
        ll_no_data = headview.findViewById(R.id.ll_no_data) as LinearLayout
        ll_goodcar = headview.findViewById(R.id.ll_goodcar) as LinearLayout
        rl_page = headview.findViewById(R.id.rl_page) as RelativeLayout
        rl_goodcar_2 = headview.findViewById(R.id.rl_goodcar_2) as RelativeLayout
        tv_order_status = headview.findViewById(R.id.tv_order_status) as TextView
        btn_order_status = headview.findViewById(R.id.btn_order_status) as Button
        cv_tocarrental = headview.findViewById(R.id.cv_tocarrental) as CardView
        cv_tocarrental.setOnClickListener {//立即用车
            startActivity(Intent(activity, CarrentalListAty::class.java))
        }
        // The empty-data block starts hidden.
        ll_no_data.setVisibility(View.GONE)
    }


    /**
     * 获取租车首页数据成功
     */
    fun getHomeDataSuccess(data: UserHomeBean.DataBean?) {
        // data is asserted non-null. The first featured slot is filled when the list has at least
        // one car, the second only when it has two or more. For example, a single car leaves
        // rl_goodcar_2 as the layout declares it.
        if (data!!.good_car != null && data.good_car.size > 0) {//热门车型
            // ll_headitem is looked up on the fragment's root view. When that view is gone, the
            // method returns here and leaves the banner and order card untouched.
            var llHeadItem = (view ?: return).findViewById(R.id.ll_headitem) as LinearLayout
            llHeadItem.setVisibility(View.VISIBLE)
            ll_goodcar.setVisibility(View.VISIBLE)
            Glide.with(this).load(data.good_car[0].car_images).into(iv_good_car1)
            // A day_price of 200 displays as "￥200/天". The line below shows the model followed by
            // the displacement plus "L".
            tv_price_1.setText("￥" + data.good_car[0].day_price + "/天")
            car_type_1.setText(data.good_car[0].car_model + "   " + data.good_car[0].pai_liang + "L")
            if (data.good_car.size >= 2) {
                car_type_2.setText(data.good_car[1].car_model + "   " + data.good_car[1].pai_liang + "L")
                Glide.with(this).load(data.good_car[1].car_images).into(iv_good_car2)
                tv_price_2.setText("￥" + data.good_car[1].day_price + "/天")
                rl_goodcar_2.setVisibility(View.VISIBLE)

            }
        }

        if (data.recommend != null && data.recommend.size > 0) {//广告轮播
            // The counter starts at the first page, so three recommendations give "1/3". The pager
            // is fed the same list.
            tv_page.setText("1/" + data.recommend.size)
            val list: MutableList<UserHomeBean.DataBean.RecommendBean> = data.recommend
            carrental_user_pager.setAdapter(CarrentalUserHomePagerAdapter(list))
            // The static banner shows the first recommendation's image.
            Glide.with(activity).load(data.recommend.get(0).image).into(iv_banner)
        } else {
            // With no recommendations, only the page counter is hidden. The pager keeps whatever
            // adapter it already had.
            rl_page.setVisibility(View.GONE)
        }

        // Listeners are set again on every call, replacing those from an earlier response.
        tv_myorder.setOnClickListener { startActivity(Intent(activity, MyOrderActivity::class.java)) }

        // Each lambda captures this call's data, so a click opens the car from the latest
        // response.
        iv_good_car1.setOnClickListener { toCarDetail(data.good_car[0].device_id) }
        iv_good_car2.setOnClickListener { toCarDetail(data.good_car[1].device_id) }

        tv_all.setOnClickListener { startActivity(Intent(activity, CarrentalListAty::class.java)) }//跳转到所有车型界面

        // A null order shows the no-order text. Otherwise the order's state chooses the status
        // text and where the button leads.
        if (data.order == null) {//空订单
            tv_no_order.setVisibility(View.VISIBLE)
            ll_order_info.setVisibility(View.GONE)
        } else {
            tv_no_order.setVisibility(View.GONE)
            ll_order_info.setVisibility(View.VISIBLE)

            // State 0 is split by pay_status. A pay_status of 0 leads to payment with the order id
            // and price, and 1 leads to order details. Any other state or pay_status keeps the
            // text and listener from the previous call or from the layout.
            when (data.order.state) {
                0 -> {
                    if (data != null && data.order.pay_status == 0) {
                        tv_order_status.setText("当前订单未支付")
                        btn_order_status.setText("去支付")
                        btn_order_status.setOnClickListener {
                            val intent = Intent(activity, PayMentActivity::class.java)
                            intent.putExtra("order_id", data.order.order_id)
                            intent.putExtra("price", data.order.price)
                            activity!!.startActivity(intent)
                        }
                    }

                    if (data != null && data.order.pay_status == 1) {
                        tv_order_status.setText("车主已接单，快去取车吧")
                        btn_order_status.setText("查看详情")
                        btn_order_status.setOnClickListener {
                            val intent = Intent(activity, OrderDeatilActivity::class.java)
                            // The status extra repeats the order state, so the detail screen can
                            // tell which stage it is showing.
                            intent.putExtra("status", 0)
                            intent.putExtra("order_id", data.order.order_id)
                            startActivity(intent)
                        }
                    }

                }
                1 -> {
                    tv_order_status.setText("已取车，祝您用车愉快...")
                    btn_order_status.setText("查看详情")
                    btn_order_status.setOnClickListener {
                        val intent = Intent(activity, OrderDeatilActivity::class.java)
                        intent.putExtra("status", 1)
                        intent.putExtra("order_id", data.order.order_id)
                        startActivity(intent)
                    }
                }
                2 -> {
                    tv_order_status.setText("已完成")
                    btn_order_status.setText("查看详情")
                    btn_order_status.setOnClickListener {
                        val intent = Intent(activity, OrderDeatilActivity::class.java)
                        intent.putExtra("status", 2)
                        intent.putExtra("order_id", data.order.order_id)
                        activity!!.startActivity(intent)
                    }
                }

            }
        }
    }

    /**
     * 跳转到车辆详情
     */
    private fun toCarDetail(device_id: String) {
        var lat = SPUtils.get(activity, "lat", "") as String
        var lon = SPUtils.get(activity, "lon", "") as String
        startActivity(Intent(activity, CarDetailActivity::class.java)
                .putExtra("device_id", device_id)
                .apply { lat.toDoubleOrNull()?.let { putExtra("lat", it) } }
                .apply { lon.toDoubleOrNull()?.let { putExtra("lon", it) } })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView. After this, refresh events no longer reach
        // the fragment.
        EventBus.getDefault().unregister(this)
        if (mPresenter != null)
            mPresenter.detach()
    }

    /**
     * 接收EventBus事件用来刷新租车首页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onfrFreshDataEvent(event: UserHomeEnum) {
        // Delivered on the main thread, so the presenter's response can update views. Only
        // reFrshData reloads the home data, and every other value is ignored.
        when (event) {
            UserHomeEnum.reFrshData -> {//刷新首页数据
                mPresenter.getCarrentUserHomeData()
            }
            else -> {
            }
        }
    }


}
