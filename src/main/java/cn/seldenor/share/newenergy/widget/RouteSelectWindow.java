/*
 * Full-height popup that slides in from the bottom with driving, walking and cancel buttons, each
 * forwarded to one OnSelectListener. None of the taps dismisses the window, so closing it is left
 * to the listener. Taps made before a listener is set are ignored.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class RouteSelectWindow extends CustomPopupWindow {

    private OnSelectListener listener;

    public interface OnSelectListener {
        void onDriving();

        void onWalk();

        void onCancel();
    }

    public RouteSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_navigation);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // MATCH_PARENT makes this popup take the full height, unlike the WRAP_CONTENT popups.
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();

        contentView.findViewById(R.id.iv_driving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onDriving();
                }
            }
        });

        contentView.findViewById(R.id.iv_walk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onWalk();
                }
            }
        });

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null makes all three buttons do nothing.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
