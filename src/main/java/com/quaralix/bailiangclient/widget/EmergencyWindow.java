/*
 * Full-height popup asking the user to set up an emergency contact. The setting button opens
 * EmergencyContactActivity, while the close icon and the cancel button notify an optional close
 * listener. One shared click handler serves all three views and dismisses the popup before
 * branching on the view id.
 */
package com.quaralix.bailiangclient.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.EmergencyContactActivity;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class EmergencyWindow extends CustomPopupWindow {

    private OnCloseClickListener mOnCloseClickListener;

    public EmergencyWindow(Activity activity) {
        super(activity);

        setPopLayoutId(R.layout.dialog_setting_emergency);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();

        initView();
    }

    private void initView() {
        View contentView = getContentView();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the switch means every one of the three buttons closes the
                // popup, including the setting button.
                dismiss();
                switch (v.getId()) {
                    case R.id.btn_setting:
                        Intent intent = new Intent(context, EmergencyContactActivity.class);
                        // Opens the contact screen from the popup's context without waiting for a
                        // result, and the close listener is not told.
                        context.startActivity(intent);
                        break;
                    case R.id.close:
                    case R.id.btn_cancel:
                        if (mOnCloseClickListener != null) {
                            mOnCloseClickListener.onclick();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_setting).setOnClickListener(clickListener);
        contentView.findViewById(R.id.close).setOnClickListener(clickListener);

    }

    public interface OnCloseClickListener {
        void onclick();
    }

    /**
     * Only the close and cancel paths call this listener; if it is null, those buttons just
     * dismiss.
     */
    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }
}
