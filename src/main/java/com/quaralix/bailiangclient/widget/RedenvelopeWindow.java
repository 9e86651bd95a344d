/*
 * Full-height popup listing coupons vertically under a count label; it forwards a coupon tap to an
 * outer listener and later marks that coupon as obtained. setRedEnvelopenData supplies the list
 * and registers the window as the adapter's coupon listener. Each forwarded tap records its row in
 * position and passes the tap type outward. When the caller then calls ObtainCouponSuccess, that
 * row's state is set on the same list and only that item is refreshed.
 */
package com.quaralix.bailiangclient.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.RedenvelopeAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class RedenvelopeWindow extends CustomPopupWindow implements RedenvelopeAdapter.OnCouponOnclickListener, View.OnClickListener {

    private RecyclerView mRecylcerRedenvelopeList;

    private RedenvelopeAdapter mAdapter;

    private TextView tvCount;

    OnCouponOnClickListener mOnCouponOnClickListener;

    /**
     * The same list object handed to the adapter, so changing an element's state here shows when
     * the adapter rebinds that row.
     */
    List<AdvertBean.DataBean.CouponDataBean> coupon_data;

    /**
     * Row of the last forwarded coupon tap; it starts at 0 and changes only while an outer
     * listener is set.
     */
    private int position = 0;

    public RedenvelopeWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_redenvelope);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mRecylcerRedenvelopeList = (RecyclerView) contentView.findViewById(R.id.rv_redenvelope);
        tvCount = (TextView) contentView.findViewById(R.id.tv_count);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        mRecylcerRedenvelopeList.setLayoutManager(new LinearLayoutManager(context));
    }


    public void setRedEnvelopenData(List<AdvertBean.DataBean.CouponDataBean> datas) {
        coupon_data = datas;
        mAdapter = new RedenvelopeAdapter(context, R.layout.item_red_envelppe, datas);
        mRecylcerRedenvelopeList.setAdapter(mAdapter);
        // The label embeds the list size, so 3 coupons puts 3 between the two text parts.
        tvCount.setText("送您" + datas.size() + "张优惠券");
        mAdapter.setOnCouponOnclickListener(this);
    }


    @Override
    public void onclick(int type, int position) {
        if (mOnCouponOnClickListener != null) {
            this.position = position;
            mOnCouponOnClickListener.onclick(type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnCouponOnClickListener {
        void onclick(int position);
    }

    public void setOnCouponOnClickListener(OnCouponOnClickListener onCouponOnClickListener) {
        mOnCouponOnClickListener = onCouponOnClickListener;
    }

    public void ObtainCouponSuccess() {
        // A null adapter means no data has been set yet, so there is no row to update.
        if (mAdapter != null) {
            coupon_data.get(position).state = true;
            // Redraws just the changed row instead of the whole list.
            mAdapter.notifyItemChanged(position);
        }


    }

}
