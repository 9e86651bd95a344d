/*
 * Hosts a two-tab screen that swaps a passenger fragment and a car-owner fragment into
 * R.id.container, plus customer-service and order buttons. onCreateView inflates the layout, and
 * initview wires the clicks, builds both tab fragments and shows the passenger tab. showFragment
 * records the active tab in mLastIndex, which the order button reads to pick an order screen.
 * onDestroyView resets that index and empties the cached lists so the next onCreateView rebuilds
 * them.
 */
package cn.seldenor.yunda.carrental.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderActivity
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity

import ezcx.seldenor.thirdlibrary.router.Router

class CarrentalFragment : Fragment(), View.OnClickListener {
    /**
     * Indexed by tab: 0 is the passenger fragment and 1 the car-owner fragment. The add order in
     * initview must match PASSENGER and DRIVER.
     */
    private val mFragments = ArrayList<Fragment>(2)//存放两个Fragment
    private val mViews = ArrayList<TextView>(2)
    private var PASSENGER = 0
    private val DRIVER = 1
    /**
     * -1 means no tab is shown yet, so the first showFragment call never returns early.
     */
    private var mLastIndex = -1;

    lateinit var tvCarRentalUser: TextView
    lateinit var tvCarRentalDriver: TextView
    lateinit var tvCarRentalService: ImageView
    lateinit var tvCarRentalOrder: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.carrental_fragment_carrental, container, false)
        initview(view);
        return view
    }

    private fun initview(view: View) {
        tvCarRentalUser = view.findViewById(R.id.tvCarRentalUser);
        tvCarRentalDriver = view.findViewById(R.id.tvCarRentalDriver);
        tvCarRentalService = view.findViewById(R.id.tvCarRentalService);
        tvCarRentalOrder = view.findViewById(R.id.tvCarRentalOrder);
        tvCarRentalUser.setOnClickListener(this);
        tvCarRentalDriver.setOnClickListener(this);
        tvCarRentalService.setOnClickListener(this);
        tvCarRentalOrder.setOnClickListener(this);

        mViews.add(tvCarRentalUser);
        mViews.add(tvCarRentalDriver);

        mFragments.add(CarrentalUserFragment())
        mFragments.add(CarrentalCarOwnerFragment())
        showFragment(PASSENGER)
    }

    /**
     * Asking for the already active tab does nothing. Otherwise the chosen tab view is marked
     * selected and disabled, so it cannot be tapped again, and the other is enabled. The container
     * content is then replaced. For example, with mLastIndex 0, tapping the owner tab calls
     * showFragment(1): the driver view is selected, CarOwnerFragment replaces the passenger
     * fragment, and mLastIndex becomes 1.
     */
    private fun showFragment(index: Int) {
        if (index == mLastIndex) {
            return
        }
        if (index == 0) {
            tvCarRentalUser.isSelected = true;
            tvCarRentalUser.isEnabled = false;
            tvCarRentalDriver.isSelected = false;
            tvCarRentalDriver.isEnabled = true;
        } else {
            tvCarRentalUser.isSelected = false;
            tvCarRentalUser.isEnabled = true;
            tvCarRentalDriver.isEnabled = false;
            tvCarRentalDriver.isSelected = true;
        }

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.container, mFragments[index])
        // commitAllowingStateLoss lets the switch go through even if the fragment state has
        // already been saved.
        transaction.commitAllowingStateLoss()
        mLastIndex = index
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCarRentalUser -> {  //乘客
                showFragment(PASSENGER)
            }
            R.id.tvCarRentalDriver -> {  //车主
                showFragment(DRIVER)
            }
            R.id.tvCarRentalService -> {  //客服
                startActivity(Router.invoke(activity as Context, "activity://app.CustomerServiceAty") as Intent)
            }
            // The order screen follows the active tab: the passenger tab opens MyOrderActivity and
            // the owner tab opens CarOwnerOrderActivity. While mLastIndex is -1, nothing opens.
            R.id.tvCarRentalOrder -> {  //订单
                if (mLastIndex == PASSENGER) {
                    startActivity(Intent(activity, MyOrderActivity::class.java))
                } else if (mLastIndex == DRIVER) {  //车主
                    activity!!.startActivity(Intent(activity, CarOwnerOrderActivity::class.java))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing matters because initview appends to both lists again on the next onCreateView.
        // Without it, indexes 0 and 1 would still point at the old fragments and views.
        mLastIndex = -1;
        mViews.clear();
        mFragments.clear();
    }
}
