/*
 * Shows the detail screen of one rental car and handles starting a rental. It reads device_id and
 * the user's coordinates from the launching intent, then asks the presenter for car details one
 * review page at a time. getCarDetails renders each response: the header, banner and navigation
 * button are filled only on the first response, and the review list on every response. onLoadMore
 * asks for the next page. The rent button fetches the user's profile, and
 * onGetpersonalinformationSuccess then routes by certification state, passing along dateList from
 * the first response.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarEvaluationAdapter
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean
import cn.seldenor.yunda.carrental.presenter.CarDetailPresenter

import com.bumptech.glide.Glide
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.carrental_activity_cardetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.UserEntry
import vellanix.ezcx.net.apublic.utils.JsonUtils

class CarDetailActivity : BaseActivity<CarDetailActivity, CarDetailPresenter>(), OnBannerListener, XRecyclerView.LoadingListener {

    /**
     * The user's coordinates from the intent, defaulting to 0.0; the navigation check treats 0.0
     * as an unknown position.
     */
    var lat = 0.toDouble()
    var lon = 0.toDouble()
    /**
     * Review page number, starting at 1; it rises by one with each onLoadMore and is sent with
     * every details request.
     */
    var page = 1
    var device_id = ""
    var carEvaluationAdapter: CarEvaluationAdapter? = null
    /**
     * 默认刷新标志
     */
    var isFirstLoad = true
    /**
     * Must be set by the first getCarDetails call before the rent flow reads it in
     * onGetpersonalinformationSuccess.
     */
    lateinit var dateList: List<CarDetailBean.DataBeanX.UsedTimeBean>

    override fun initPresenter(): CarDetailPresenter = CarDetailPresenter()

    override fun getLayoutResId(): Int = R.layout.carrental_activity_cardetail

    override fun initData() {
        super.initData()
        device_id = intent.getStringExtra("device_id")
        lat = intent.getDoubleExtra("lat", 0.0)
        lon = intent.getDoubleExtra("lon", 0.0)
        calendarview.setTopbarVisible(false)
        calendarview.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE)
        calendarview.StateBuilder().setCalendarDisplayMode(CalendarMode.WEEKS).commit()

        rl_evaluation.layoutManager = LinearLayoutManager(this)
        // Only load-more paging is used; with pull refresh off, the empty onRefresh is not reached
        // from the list.
        rl_evaluation.setPullRefreshEnabled(false)
        rl_evaluation.setLoadingListener(this)
        mPresenter.getCarDetails(device_id, page)

        tv_zuche.setOnClickListener {
            mPresenter.getPersonalinformation()
        }
    }

    fun getCarDetails(data: CarDetailBean.DataBeanX) {
        // Header views, banner and navigation listener are set once, so later pages of reviews
        // leave them untouched.
        if (isFirstLoad) {
            isFirstLoad = false
            rl_item.visibility = View.VISIBLE
            val imgUrl = data.car_images
            initBanner(imgUrl)
            car_name.text = data.car_model
            tv_dayprice.text = "￥" + data.day_price + "/天"
            tv_month_price.text = data.month_price + "/月"
            tv_carnum.text = data.plate_number
            tv_use_count.text = "已租" + data.use_count + "次"
            tv_evaluation_num.text = data.reply_count + "条点评"
            tv_location.text = data.address
            Glide.with(this).load(data.owner_avatar)
                .transform(GlideCircleTransformer(this))
                .into(iv_icon)
            tv_name.text = data.owner_name
            tv_jiedan.text = data.fulfil_rate + "接单率"
            tv_biansu.text = data.bian_su_xiang
            tv_car_pailiang.text = data.pai_liang + "L发动机"
            tv_car_type.text = data.you_xing
            tv_miaosu.text = data.description
            dateList = data.used_time

            iv_navigation.setOnClickListener {
                // All four coordinates must be nonzero; for example, if the intent gave no "lat",
                // lat stays 0.0 and the toast is shown instead.
                if (data.lat != 0.0 && data.lng != 0.0 && lat != 0.0 && lon != 0.0) {
                    CarrentalNavigateActivity.actionStart(this, lat, lon, data.lat, data.lng, 1)
                } else {
                    val toast = Toast.makeText(this, "获取位置失败", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }

        // A null reply list is treated as empty, so the size checks below are safe.
        val replysList = data.replys.data ?: ArrayList()
        // The empty-state choice is made only for page 1, so an empty later page does not hide
        // reviews already shown.
        if (page == 1) {
            if (replysList != null && replysList.size > 0) {
                tv_no_evaluation.visibility = View.GONE
                rl_evaluation.visibility = View.VISIBLE
            } else {
                tv_no_evaluation.visibility = View.VISIBLE
                rl_evaluation.visibility = View.GONE
            }
        }
        // More pages are assumed only when this page came back full: with per_page 10, 10 replies
        // enable load-more, while 7 mark the last page and disable it.
        if (replysList.size == data.replys.per_page) {
            rl_evaluation.setLoadingMoreEnabled(true)
        } else {
            rl_evaluation.setLoadingMoreEnabled(false)
        }

        // The adapter is created on the first response; later responses pass their list to
        // setEvaluationData.
        if (carEvaluationAdapter == null) {
            carEvaluationAdapter = CarEvaluationAdapter(this, replysList, R.layout.item_car_evaluation)
            rl_evaluation.adapter = carEvaluationAdapter
        } else {
            carEvaluationAdapter?.setEvaluationData(replysList)
        }

    }

    /**
     * 初始化轮播图
     */
    private fun initBanner(imgUrl: List<String>) {
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(imgUrl)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        banner.setDelayTime(3000)
        banner.setIndicatorGravity(6)
        banner.setOnBannerListener(this)
        banner.start()
    }

    /**
     * shared_certify 1 with pay state or zm state 1 opens date selection; shared_certify 1
     * otherwise opens the deposit screen; 3 opens the waiting screen; 0 or 2 opens identity
     * authentication with index 1; any other value does nothing. The data!! call throws if data is
     * null.
     */
    fun onGetpersonalinformationSuccess(data: UserEntry.DataBean?) {
        val user = data!!.user
        if (user.shared_certify == 1) {
            if (user.shared_certify_pay_state == 1 || user.shared_certify_zm_state == 1) {
                val intent = Intent(this, SelectDateAty::class.java)
                intent.putExtra("device_id", device_id)
                // Used dates are sent as JSON only when there are any, so date selection gets no
                // "dateList" extra for a car with no bookings.
                if (null != dateList && dateList.size > 0) {
                    intent.putExtra("dateList", JsonUtils.parseObjectToJson(dateList))
                }
                startActivity(intent)
            } else {
                CarrentalDepositAty.actionStart(this)
            }
        } else if (user.shared_certify == 3) {
            toActivity(WaitingVerifyActivity::class.java)
        } else if (user.shared_certify == 0 || user.shared_certify == 2) {
            val bundle2 = Bundle()
            bundle2.putInt("index", 1)
            toActivity(CarrentalModifyIdentityAuthenticationAty::class.java, bundle2)
        }
    }

    override fun onRefresh() {
    }

    /**
     * page is raised before the request so that the request fetches the next page;
     * loadMoreComplete is called right after sending the request, not when the response arrives.
     */
    override fun onLoadMore() {
        page++
        mPresenter.getCarDetails(device_id, page)
        rl_evaluation.loadMoreComplete()
    }

    override fun OnBannerClick(position: Int) {
    }

    /**
     * Supplies banner images through Glide, stretched with FIT_XY both when the view is created
     * and when an image is shown.
     */
    inner class GlideImageLoader : ImageLoader() {

        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(context).load(path).into(imageView)
        }

        override fun createImageView(context: Context?): ImageView {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            return imageView
        }
    }

}
