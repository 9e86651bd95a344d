/*
 * Bottom popup that shows three option rows and a close icon; each option row reports its choice
 * through a WithDrawTypeListener and closes the popup. The constructor sets the layout, animation,
 * full-parent height and background alpha on CustomPopupWindow, calls create(), and only then
 * wires the clicks in initView from getContentView().
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import vellanix.ezcx.net.apublic.R;

/**
 * 类描述: < 提现 弹窗>
 */
public class WithdrawPopWindow extends CustomPopupWindow {
    public WithdrawPopWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_withdraw);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景透明度
        setPopBackgroundAlpha(1.0f);
        // initView must follow create(), because it finds every row inside the content view.
        create();
        initView();
    }

    private void initView() {
        View v = getContentView();
        // Each option handler calls the listener before dismiss(), so setWithDrawTypeListener must
        // be called before any option row can be tapped.
        v.findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWithDrawTypeListener.wxClickListener();
                dismiss();
            }
        });
        v.findViewById(R.id.ll_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWithDrawTypeListener.zhbClickListener();
                dismiss();
            }
        });
        v.findViewById(R.id.ll_yhk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWithDrawTypeListener.yhkClickListener();
                dismiss();
            }
        });
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses and never reaches the listener.
                dismiss();
            }
        });
    }

    /**
     * Set only through setWithDrawTypeListener; one listener at a time, and a later call replaces
     * the earlier one.
     */
    WithDrawTypeListener mWithDrawTypeListener;
    public void setWithDrawTypeListener(WithDrawTypeListener mWithDrawTypeListener) {
        this.mWithDrawTypeListener = mWithDrawTypeListener;
    }

    public interface WithDrawTypeListener {
        void wxClickListener( );
        void zhbClickListener( );
        void yhkClickListener();
    }

}
