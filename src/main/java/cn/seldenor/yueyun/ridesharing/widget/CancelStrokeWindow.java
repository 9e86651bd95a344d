/*
 * Shows a bottom popup with four actions on a trip: add a tip, modify it, keep waiting or cancel
 * it. All four option views route through one onClick, which closes the popup and forwards the
 * choice to a single callback that the caller sets. Until that callback is set, tapping an option
 * does nothing.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class CancelStrokeWindow extends CustomPopupWindow implements View.OnClickListener {
    private TextView mTvModifyStroke;
    private TextView mTvKeepWaiting;
    private TextView mTvCancelStroke;
    private  int mCurrSelected;
    private LinearLayout mLlAddTip;

    public CancelStrokeWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_ride_cancel_stroke);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // Layout and animation are set before create(), and views are looked up only afterwards,
        // from the content view it provides.
        create();
        initView();
    }


    private void initView() {
        View contentView = getContentView();
        mLlAddTip = contentView.findViewById(R.id.ll_add_tip);
        mTvModifyStroke = contentView.findViewById(R.id.tv_modify_stroke);
        mTvKeepWaiting = contentView.findViewById(R.id.tv_keep_waiting);
        mTvCancelStroke = contentView.findViewById(R.id.tv_cancel_stroke);
        mLlAddTip.setOnClickListener(this);
        mTvModifyStroke.setOnClickListener(this);
        mTvKeepWaiting.setOnClickListener(this);
        mTvCancelStroke.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing and leaves the popup open. Otherwise the popup
        // is dismissed first, and then the matching callback runs.
        int id = v.getId();
        if (id == R.id.ll_add_tip) {
            if (listener!=null){
                dismiss();
                listener.onAddTip();
            }
        } else if (id == R.id.tv_modify_stroke) {
            if (listener!=null){
                dismiss();
                listener.onModifyStroke();
            }
        } else if (id == R.id.tv_keep_waiting) {
            if (listener!=null){
                dismiss();
                listener.onKeepWaiting();
            }
        } else if (id == R.id.tv_cancel_stroke) {
            if (listener!=null){
                dismiss();
                listener.onCancelStroke();
            }
        }
    }

    private OnClickListener listener;

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }
    public interface OnClickListener{
        void onModifyStroke();
        void onKeepWaiting();
        void onCancelStroke();
        void onAddTip();
    }
}
