/*
 * Handles order submission and coupon pricing on the order screen. showCommitDialog opens a
 * confirmation dialog whose commit button calls confirmOrder with the same arguments; a status 200
 * reply closes that dialog and hands the order data to the activity, while the cancel button just
 * closes it. selectCoupn separately asks the model for the price with a chosen coupon and passes
 * the result to the activity.
 */
package cn.seldenor.yunda.carrental.presenter

import android.app.AlertDialog
import android.view.View
import android.widget.Button

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean
import cn.seldenor.yunda.carrental.ui.activity.CommitOrderAty

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class CommitOrderPresenter : BasePresenter<CommitOrderAty>() {
    /**
     * Shared by showCommitDialog, its cancel button and confirmOrder; it is null whenever no
     * confirmation dialog is open, and each of them clears it after dismissing.
     */
    var confirmorderDialog: AlertDialog? = null
    /**
     * 确认订单
     */
    fun confirmOrder(device_id: String, start_date: String, end_date: String, coupon_id: Int) {
        val map: HashMap<String, Any> = HashMap()
        val uid = SPUtils.get(mView, "uid", 0)
        map["uid"] = uid
        val token = SPUtils.get(mView, "token", "")
        map["token"] = token
        map["device_id"] = device_id
        map["start_date"] = start_date
        map["end_date"] = end_date
        map["coupon_id"] = coupon_id
        // The city code kept under "citycode" is sent as "city_code", with an empty string if none
        // was saved.
        val cityCode = SPUtils.get(mView, "citycode", "")
        map["city_code"] = cityCode
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().confirmOrder(map), mView, object : Observer<ConfirmOrderBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: ConfirmOrderBean?) {
                // On any other status the dialog stays open, so the user can press commit again or
                // cancel.
                if (t!!.status == 200) {
                    if(confirmorderDialog!=null){
                        confirmorderDialog!!.dismiss()
                        confirmorderDialog =null
                    }
                    mView.confirmOrder(t!!.data)
                }

            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    /**
     * 弹出提交订单警告框
     */
    fun showCommitDialog(device_id: String, start_date: String, end_date: String, coupon_id: Int){
        val view = View.inflate(mView, R.layout.carrent_dialog_confirmorder, null)
        // Not cancelable, so only the two buttons or a status 200 reply close it.
        confirmorderDialog = AlertDialog.Builder(mView).setView(view).setCancelable(false).create()
        confirmorderDialog!!.show()
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(confirmorderDialog!=null){
                    confirmorderDialog!!.dismiss()
                    confirmorderDialog =null
                }
            }

        })
        view.findViewById<Button>(R.id.btn_commit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Each press sends a new request, and the dialog is not closed until a status 200
                // reply arrives.
                confirmOrder(device_id,start_date,end_date,coupon_id)
            }

        })
        // The width is set to 300 dp converted to pixels, on the dialog's window after show().
        val window = confirmorderDialog!!.window!!
        window.attributes = window.attributes.apply {
            width = DensityUtils.dpTopx(mView, 300F)
        }
    }
    /**
     * 更新优惠券
     */
    fun selectCoupn(coupon_id:Int,total_price:Double) {
        val map: HashMap<String, Any> = HashMap()
        val uid=SPUtils.get(mView,"uid",0)
        map["uid"] = uid
        val token=SPUtils.get(mView,"token","")
        map["token"] = token
        map["coupon_id"] = coupon_id
        map["total_price"] = total_price
        // Unlike confirmOrder, no loading indicator is shown before this request; the price
        // reaches the view only on status 200.
        observerListener(CarRentalModel.getInstance().selectCoupn(map),mView,object :Observer<SelectCoupnBean>{
            override fun onCompleted() {
                mView.onSucceed()
            }
            override fun onNext(t: SelectCoupnBean?) {
                if (t!!.status==200){
                    val data = t!!.data
                    mView.setCoupnPrice(data)
                }


            }
            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }


}
