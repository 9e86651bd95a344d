/*
 * Collects a star rating and a set of tag phrases for an order and submits them through the
 * presenter. Car details come straight from intent extras. Two tag lists are built: list_2 is
 * shown first, and list_1 replaces it while the rating is 2 stars or fewer. refreshState records
 * which list the adapter currently holds, so the swap happens only when the rating crosses that
 * threshold. On submit, the checked tags of the list matching the current rating are copied into
 * list_3 and sent with order_id and the star count. evalutionSuccess then picks an exit path based
 * on from.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.EvaluateAdapter
import cn.seldenor.yunda.carrental.model.bean.EvaluationDataBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.EvaluationPresenter

import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager
import vellanix.ezcx.net.apublic.utils.ActivityController

/**
 * 评价
 */
class EvaluationActivity : BaseActivity<EvaluationActivity, EvaluationPresenter>(), XLHRatingBar.OnRatingChangeListener {

    /**
     * Defaults to 0 when the launching intent carries no order_id.
     */
    var order_id = 0
    /**
     * Decides the exit path in evalutionSuccess: 0, also the default, posts a refresh event; any
     * other value finishes this screen.
     */
    var from = 0

    override fun initPresenter() = EvaluationPresenter()

    override fun getLayoutResId() = R.layout.carrent_activity_evaluation

    override fun initData() {
        super.initData()
        order_id = intent.getIntExtra("order_id",0)
        from = intent.getIntExtra("from",0)
        Glide.with(this).load(intent.getStringExtra("car_images")).into(findViewById<ImageView>(R.id.iv_car))
        findViewById<TextView>(R.id.tv_carname).text = intent.getStringExtra("car_model")
        findViewById<TextView>(R.id.tv_biansu).text = intent.getStringExtra("bian_su_xiang") + " |"
        findViewById<TextView>(R.id.tv_zuowei).text = intent.getStringExtra("zuo_wei_shu") + "座 |"
        findViewById<TextView>(R.id.tv_pai_liang).text = intent.getStringExtra("pai_liang") + "L"
        findViewById<TextView>(R.id.tv_carnum).text = intent.getStringExtra("plate_number")
        //初始化评价选项
        initEvalution()
        //车辆交接地局部隐藏
        findViewById<TextView>(R.id.tv_line).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_address).visibility = View.GONE
        val rating = findViewById<XLHRatingBar>(R.id.rating)
        // Starts at 5 stars, which matches refreshState 2 and the adapter starting on list_2.
        rating.countSelected = 5
        val layoutManager: AutoNewLineLayoutManager = AutoNewLineLayoutManager()
        layoutManager.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.rl_evalution).layoutManager = layoutManager
        // initEvalution has already filled list_2, so the adapter opens with these tags.
        adapter = EvaluateAdapter(this, list_2, R.layout.carrent_item_evaluate)
        findViewById<RecyclerView>(R.id.rl_evalution).adapter = adapter
        findViewById<XLHRatingBar>(R.id.rating).setOnRatingChangeListener(this)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { evalution() }
    }

    /**
     * list_1 holds the tags for low ratings and list_2 those for higher ratings; list_3 is scratch
     * space refilled on each submit.
     */
    var list_1 = ArrayList<EvaluationDataBean>()
    var list_2 = ArrayList<EvaluationDataBean>()
    var list_3 = ArrayList<String>()
    var adapter: EvaluateAdapter? = null

    /**
     * 2 means list_2 is in the adapter, 1 means list_1; it must start at 2 to match the adapter
     * built in initData.
     */
    var refreshState = 2

    /*** 初始化评价item*/
    fun initEvalution() {
        // The first tag in each list starts checked.
        list_2.add(EvaluationDataBean("干净整洁", true))
        list_2.add(EvaluationDataBean("驾驶舒适", false))
        list_2.add(EvaluationDataBean("车与描述一致", false))
        list_2.add(EvaluationDataBean("整体不错", false))

        list_1.add(EvaluationDataBean("车很脏乱", true))
        list_1.add(EvaluationDataBean("车与图标不符", false))
        list_1.add(EvaluationDataBean("驾驶感很差", false))
        list_1.add(EvaluationDataBean("车牌不服", false))
        list_1.add(EvaluationDataBean("车有异味", false))
        list_1.add(EvaluationDataBean("车辆很旧", false))
    }

    override fun onChange(countSelected: Int) {
        // Going from 5 to 2 stars switches to list_1; going from 2 to 1 does nothing because
        // refreshState is already 1.
        if (countSelected <= 2 && refreshState == 2) {
            refreshState = 1
            findViewById<TextView>(R.id.tv_content).text = "不满意"
            adapter!!.setListData(list_1)
        }
        // Going from 2 to 3 stars switches back to list_2. Checked states in each list persist
        // across swaps.
        if (countSelected > 2 && refreshState == 1) {
            refreshState = 2
            findViewById<TextView>(R.id.tv_content).text = "满意"
            adapter!!.setListData(list_2)
        }
    }

    private fun evalution() {
        list_3.clear()
        // Uses the same threshold as onChange, so tags are read from the list currently on screen;
        // checks left on the hidden list are ignored.
        if (findViewById<XLHRatingBar>(R.id.rating).countSelected <= 2) {
            for (i in list_1.indices) {
                if (list_1[i].state) {
                    list_3.add(list_1[i].data)
                }
            }
        }
        if (findViewById<XLHRatingBar>(R.id.rating).countSelected > 2) {
            for (i in list_2.indices) {
                if (list_2[i].state) {
                    list_3.add(list_2[i].data)
                }
            }
        }
        //全不选
        if (list_3.size == 0) {
            Toast.makeText(this, "请选择评价内容", Toast.LENGTH_SHORT).show()
        } else {
            mPresenter.evalution(order_id, list_3, findViewById<XLHRatingBar>(R.id.rating).countSelected)
        }
    }

    fun evalutionSuccess() {
        // With from == 0, a refresh event is posted and MainActivity's class name is passed to
        // ActivityController; otherwise the order-detail screen is removed and this screen
        // finishes.
        if(from == 0){
            EventBus.getDefault().post(UserHomeEnum.reFrshData)
            ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
        }else{
            ActivityController.removeActivity("cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity")
            finish()
        }
    }

}
