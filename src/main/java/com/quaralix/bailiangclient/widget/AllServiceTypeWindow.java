/*
 * Presents a bottom-anchored, wrap-height popup that lists service type names in a three-column
 * grid and reports the tapped item's position to a listener. The constructor creates the popup and
 * wires the close icon, while the grid is only built when setServiceTypeData supplies the list.
 * Both setters return the window so they can be chained. The listener is read at tap time, so it
 * can be set before or after the data.
 */
package com.quaralix.bailiangclient.widget;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.AllServiceTypeAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerGridItemDecoration;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class AllServiceTypeWindow extends CustomPopupWindow {

    private RecyclerView rvServiceType;

    private AllServiceTypeAdapter mAdapter;

    private OnServiceTypeSelectedListener mListener;

    public AllServiceTypeWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.popup_all_service_type);
        setPopGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopOutsideTouchable(false);
        create();

        initView();
    }

    private void initView() {
        View contentView = getContentView();
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The RecyclerView has no adapter or layout manager until setServiceTypeData runs.
        rvServiceType = (RecyclerView) contentView.findViewById(R.id.rvServiceType);
    }

    /**
     * Must be called after construction for the grid to show anything; it builds the adapter with
     * the given list and attaches it.
     */
    public AllServiceTypeWindow setServiceTypeData(List<String> list) {

        mAdapter = new AllServiceTypeAdapter(context, R.layout.item_all_service_type, list);
        rvServiceType.setLayoutManager(new GridLayoutManager(context, 3));
        rvServiceType.addItemDecoration(new DividerGridItemDecoration(context));
        rvServiceType.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerViewHolder holder, int position) {

                // The position is the index into the list passed in, so the caller can look up the
                // name there; without a listener, taps do nothing beyond the adapter's own
                // handling.
                if (mListener != null) {
                    mListener.onSelected(position);
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        return this;
    }

    public AllServiceTypeWindow setServiceTypeSelectedListener(OnServiceTypeSelectedListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnServiceTypeSelectedListener {
        void onSelected(int position);
    }
}
