/*
 * Hosts two tab fragments, a passenger page and a driver page, inside a container and switches
 * between them when the top two tabs are tapped; the bottom icons open the homepage, the order
 * list and a routed page. The tab choice is also written to shared preferences under "is_driver"
 * (0 passenger, 1 driver). Tab switching runs through showFragment, which relies on the shared
 * fields mLastIndex and isFirst to skip repeat selections. Setup must finish in onCreateView
 * before onActivityCreated, because showFragment reads the views and fragment lists built there.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.SPUtils;

public class RidesharingFragment extends Fragment implements View.OnClickListener{

    TextView mainRidesharing;
    TextView mainExpressbus;
    ImageView ridesharingService;
    ImageView ridesharingMyHomepage;
    ImageView ridesharingOrder;
    FrameLayout container;

    /**
     * Tab indexes; each is a position in both mFragments and mViews.
     */
    private final int PASSENGER = 0;
    private final int DRIVER = 1;
    /**
     * Index most recently passed to showFragment.
     */
    private int isSELECT = 0;

    private Fragment currentFragment;
    private List<Fragment> mFragments =new ArrayList<>(2);
    private List<TextView> mViews = new ArrayList<>(2);
    /**
     * Index of the tab shown last; showFragment compares against it and hides its indicator.
     */
    private int mLastIndex = 0;
    private FragmentTransaction transaction;
    RidesharingpassengerFragment mRidesharingpassengerFragment;
    DriverFragment mDriverFragment;
    /**
     * Lets the very first showFragment call run even though its index equals the initial
     * mLastIndex of 0.
     */
    private boolean isFirst = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ride_main, container, false);

        initview(view);

        return view;
    }

    private void initview(View view) {

        mainRidesharing = (TextView) view.findViewById(R.id.main_ridesharing);
        mainExpressbus = (TextView) view.findViewById(R.id.main_expressbus);
        ridesharingService = (ImageView)view.findViewById(R.id.ridesharing_service);
        ridesharingMyHomepage = (ImageView)view.findViewById(R.id.ridesharing_my_homepage);
        ridesharingOrder = (ImageView)view.findViewById(R.id.ridesharing_order);
        container = (FrameLayout) view.findViewById(R.id.container);

        mainRidesharing.setOnClickListener(this);
        mainExpressbus.setOnClickListener(this);
        ridesharingMyHomepage.setOnClickListener(this);
        ridesharingOrder.setOnClickListener(this);
        ridesharingService.setOnClickListener(this);

        // Order matters: position 0 must be the passenger tab and 1 the driver tab so mViews lines
        // up with mFragments.
        mViews.add(mainRidesharing);
        mViews.add(mainExpressbus);

        mRidesharingpassengerFragment = new RidesharingpassengerFragment();
        mDriverFragment = new DriverFragment();
        mFragments.add(mRidesharingpassengerFragment);
        mFragments.add(mDriverFragment);

        // Driver goes first so both fragments get added. Trace: DRIVER passes only because isFirst
        // is true and sets mLastIndex to 1; PASSENGER then differs from 1, runs, and leaves
        // mLastIndex at 0 with the passenger page on top.
        showFragment(DRIVER);
        showFragment(PASSENGER);

        // Starts in passenger mode to match the tab just shown.
        SPUtils.put(getActivity(),"is_driver",0);
        Log.e("---","onCreateView");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.e("---","onActivityCreated");
        // With mLastIndex already 0 and isFirst false, this call returns at once; it has an effect
        // only if the last tab shown was the driver.
        showFragment(PASSENGER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks the chosen tab selected and disabled and the other tab enabled, so the active tab
     * cannot be tapped again, then commits a child-fragment transaction for mFragments.get(index).
     * Repeat calls for the tab already shown stop at the guard below.
     */
    private void showFragment(int index) {
        isSELECT = index;
        if (isSELECT == mLastIndex && !isFirst) return;
        isFirst = false;
        if (index == PASSENGER) {
            mainRidesharing.setSelected(true);
            mainExpressbus.setSelected(false);
            mainRidesharing.setEnabled(false);
            mainExpressbus.setEnabled(true);
        } else {
            mainRidesharing.setSelected(false);
            mainRidesharing.setEnabled(true);
            mainExpressbus.setEnabled(false);
            mainExpressbus.setSelected(true);
        }
        // Clears the indicator of the previous tab; when index equals mLastIndex this is cleared
        // and then set again just below.
        TextView mLastIndecator = mViews.get(mLastIndex);
        if (mLastIndecator != null) {
            if (mLastIndecator.isSelected()) {
                mLastIndecator.setSelected(false);
            }
        }
        TextView mIndecator = mViews.get(index);
        if (mIndecator != null) {
            if (!mIndecator.isSelected()) {
                mIndecator.setSelected(true);
            }
        }
        transaction = getChildFragmentManager().beginTransaction();
        currentFragment = mFragments.get(index);

        if (currentFragment != null) {
            // A fragment is added the first time and only shown afterwards, so each tab fragment
            // is added to the container once.
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.container, currentFragment);
            } else {
                transaction.show(currentFragment);
            }
        } else {//transaction.show(null)会异常
            transaction.show(currentFragment);
        }

        Fragment hidenF = mFragments.get(mLastIndex);
        if (hidenF != null && hidenF.isAdded() && hidenF.isVisible()) {
            hidenF.onPause();
        }

        transaction.replace(R.id.container, currentFragment);
        // Allowing state loss lets the switch commit even after the host has saved its state, at
        // the cost of the change not being restored.
        transaction.commitAllowingStateLoss();
        // Updated only after the commit, because the lines above still need the previous index.
        mLastIndex = index;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.main_ridesharing) {
            showFragment(PASSENGER);
            SPUtils.put(getActivity(),"is_driver",0);

        } else if (v.getId() == R.id.main_expressbus) {
            showFragment(DRIVER);
            SPUtils.put(getActivity(),"is_driver",1);

        } else if (v.getId() == R.id.ridesharing_my_homepage){
            MyHomepageAty.actionStart(getActivity(),0,0);
        } else if (v.getId() == R.id.ridesharing_order){
            startActivity(new Intent(getActivity(),PassengerAndDriverOrderAty.class));
        }else if (v.getId() == R.id.ridesharing_service){
            // The routed intent is a plain Object cast to Intent; "type" selects which page the
            // routed screen shows.
            Intent toAboutPage = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
            toAboutPage.putExtra("type", 6);
            startActivity(toAboutPage);
        }
    }






}
