/*
 * Single-choice picker over a fixed list of industry categories that hands the chosen label back
 * to its caller as the "title" result extra. initData builds fourteen EvaluateBean entries from
 * string resources and attaches them to a CategoryAdapter. It then marks the entry whose label
 * equals the incoming "oldtitle" extra. A tap changes the onclick flags, redraws the list and,
 * once some entry is selected, returns its title with RESULT_OK and closes.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;

public class CategoryAty extends BaseActivity {
    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    private CategoryAdapter mAdapter;
    /**
     * Shared between the adapter and the tap handler; each entry's onclick flag is the selection
     * state the adapter draws.
     */
    List<EvaluateBean> evaluateBeen = new ArrayList<>();
    String oldtitle = "";
    /**
     * Title of the currently selected entry, set by the tap handler and returned as the result.
     */
    String title = "";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_category;
    }

    /**
     * This screen needs no presenter, so it supplies null to the base activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The label chosen previously by the caller, used below to preselect the matching entry.
        oldtitle = getIntent().getStringExtra("oldtitle");

        Log.i("qjb", "initData:oldtitle== " + oldtitle);
        EvaluateBean evaluateBean1 = new EvaluateBean();
        evaluateBean1.setTitle(getString(R.string.software));
        evaluateBean1.setOnclick(false);
        evaluateBeen.add(evaluateBean1);
        EvaluateBean evaluateBean2 = new EvaluateBean();
        evaluateBean2.setTitle(getString(R.string.hardware));
        evaluateBean2.setOnclick(false);
        evaluateBeen.add(evaluateBean2);
        EvaluateBean evaluateBean3 = new EvaluateBean();
        evaluateBean3.setTitle(getString(R.string.building));
        evaluateBean3.setOnclick(false);
        evaluateBeen.add(evaluateBean3);
        EvaluateBean evaluateBean4 = new EvaluateBean();
        evaluateBean4.setTitle(getString(R.string.media));
        evaluateBean4.setOnclick(false);
        evaluateBeen.add(evaluateBean4);
        EvaluateBean evaluateBean5 = new EvaluateBean();
        evaluateBean5.setTitle(getString(R.string.financial));
        evaluateBean5.setOnclick(false);
        evaluateBeen.add(evaluateBean5);
        EvaluateBean evaluateBean6 = new EvaluateBean();
        evaluateBean6.setTitle(getString(R.string.consumption));
        evaluateBean6.setOnclick(false);
        evaluateBeen.add(evaluateBean6);
        EvaluateBean evaluateBean7 = new EvaluateBean();
        evaluateBean7.setTitle(getString(R.string.car));
        evaluateBean7.setOnclick(false);
        evaluateBeen.add(evaluateBean7);
        EvaluateBean evaluateBean8 = new EvaluateBean();
        evaluateBean8.setTitle(getString(R.string.education));
        evaluateBean8.setOnclick(false);
        evaluateBeen.add(evaluateBean8);
        EvaluateBean evaluateBean9 = new EvaluateBean();
        evaluateBean9.setTitle(getString(R.string.logistics));
        evaluateBean9.setOnclick(false);
        evaluateBeen.add(evaluateBean9);
        EvaluateBean evaluateBean10 = new EvaluateBean();
        evaluateBean10.setTitle(getString(R.string.medical));
        evaluateBean1.setOnclick(false);
        evaluateBeen.add(evaluateBean10);
        EvaluateBean evaluateBean11 = new EvaluateBean();
        evaluateBean11.setTitle(getString(R.string.chemical));
        evaluateBean11.setOnclick(false);
        evaluateBeen.add(evaluateBean11);
        EvaluateBean evaluateBean12 = new EvaluateBean();
        evaluateBean12.setTitle(getString(R.string.government));
        evaluateBean12.setOnclick(false);
        evaluateBeen.add(evaluateBean12);
        EvaluateBean evaluateBean13 = new EvaluateBean();
        evaluateBean13.setTitle(getString(R.string.services));
        evaluateBean13.setOnclick(false);
        evaluateBeen.add(evaluateBean13);
        EvaluateBean evaluateBean14 = new EvaluateBean();
        evaluateBean14.setTitle(getString(R.string.others_industry));
        evaluateBean14.setOnclick(false);
        evaluateBeen.add(evaluateBean14);

        rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        mAdapter = new CategoryAdapter(getBaseContext(), evaluateBeen, R.layout.item_usercenter_category);
        rvOrder.setAdapter(mAdapter);
        rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Tapping an unselected entry clears every flag and sets only that one, so at most
                // one entry is selected. Tapping the selected entry clears all flags.
                boolean onclick = evaluateBeen.get(viewHolder.getLayoutPosition()).isOnclick();
                if (!onclick) {
                    for (int i = 0; i < evaluateBeen.size(); i++) {
                        evaluateBeen.get(i).setOnclick(false);
                    }
                    evaluateBeen.get(viewHolder.getLayoutPosition()).setOnclick(true);
                } else {
                    for (int i = 0; i < evaluateBeen.size(); i++) {
                        evaluateBeen.get(i).setOnclick(false);
                    }

                }
                mAdapter.notifyDataSetChanged();

                // After a deselecting tap no flag is set, title keeps its earlier value, and the
                // screen stays open. Every selecting tap finishes the activity, so title is still
                // empty in that case.
                for (int i = 0; i < evaluateBeen.size(); i++) {
                    if (evaluateBeen.get(i).isOnclick()) {
                        title = evaluateBeen.get(i).getTitle();
                    }
                }
                if (!TextUtils.isEmpty(title)) {
                    Intent i = new Intent();
                    i.putExtra("title", title);
                    // The caller receives the label in the "title" extra together with RESULT_OK.
                    setResult(RESULT_OK,i);
                    finish();
                }



            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        });
        // The loop declares its own local title, which hides the field of the same name. Comparing
        // oldtitle against each label marks the matching entry as already selected when the screen
        // opens.
        if(evaluateBeen.size()>0){
            for (int i = 0; i < evaluateBeen.size(); i++) {
                String title = evaluateBeen.get(i).getTitle();
                if(oldtitle.equals(title)){
                    evaluateBeen.get(i).setOnclick(true);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
