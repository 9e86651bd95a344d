/*
 * Shows a full-screen cancel popup from a different layout and passes its clicks to a
 * PopWindow_1View callback. _show calls _createView, which inflates the layout, builds a new
 * PopupWindow and has initLayout attach this object as the listener of the cancel, dismiss and
 * result views. _show then stores the callback and displays the window at the top-left. Both the
 * cancel and dismiss buttons notify the callback and schedule a close 300 ms later through
 * _rlClickAction.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindow_1View;

public class CancelOrder_1Popup implements View.OnClickListener{
    private PopupWindow popupWindow;
    private RelativeLayout rlClick;
    private View rootVew;
    private LinearLayout ll_btn;
    private ImageView ivBtn;
    /**
     * Built on the first _createView call and kept after that, together with the top and bottom
     * pixel values from that first context.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    Toast toast = null;
    /**
     * Assigned in _show; onClick calls through it, so clicks rely on _show having run first.
     */
    PopWindow_1View popWindowView;
    @Override
    public void onClick(View view) {


        // The view ids are checked in separate if statements, but a view has a single id, so at
        // most one branch runs.
        if(view.getId()==R.id.btn_cancel){
            popWindowView.setOnCancelOnclickLinsener_1();
            // The cancel callback runs right away, and the window closes 300 ms afterwards.
            _rlClickAction();
        }
        if(view.getId() == R.id.btn_diss){
            _rlClickAction();
            popWindowView.setOnCloseListener();
        }
        if(view.getId() == R.id.cancel_result){
            popWindowView.cancelResult_1();
        }
    }


    /**
     * Inflates a new layout and builds a new window on every call, replacing the previous rootVew
     * and popupWindow references.
     */
    private void _createView(Context context){
        rootVew = LayoutInflater.from(context).inflate(R.layout.layout_cancel_order,
                null);
        // Fills the parent window. It is neither focusable nor closed by outside touches, so only
        // _close removes it.
        popupWindow = new PopupWindow(rootVew, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(false);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);

        if (animatorProperty == null) {
            // For example, at density 3.0 these are 930 px and 630 px, and the first keyframe is
            // 630.
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{ bottom,60f, -30f, -30f,0};
        }

        initLayout(context);
    }
    /**
     * Converts dp to pixels and rounds by adding 0.5 before the int cast. For example, 310 dp at
     * density 1.5 is 465.0, which stays 465.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Must run after rootVew has been inflated. It sets rlClick and ll_btn, and _rlClickAction
     * needs both to be non-null.
     */
    private void initLayout(Context context) {


        rlClick = (RelativeLayout)rootVew.findViewById(R.id.sweet2);
        Button btn_dissmiss =(Button)rootVew.findViewById(R.id.btn_diss);
        Button btn_cancel = (Button)rootVew.findViewById(R.id.btn_cancel);

        ll_btn = (LinearLayout)rootVew.findViewById(R.id.ll_btn);

        TextView cancel_result =(TextView) rootVew.findViewById(R.id.cancel_result);
        btn_cancel.setOnClickListener(this);
        btn_dissmiss.setOnClickListener(this);


        cancel_result.setOnClickListener(this);



    }
    /**
     * Index 0 schedules the delayed close; any other index shows a toast with its number.
     */
    private  class MViewClick implements View.OnClickListener {
        public int index;
        public Context context;
        public MViewClick(int index, Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (index == 0)
                _rlClickAction();
            else {
                showToast(context, "index=" + index);
            }
        }
    }

    /**
     * A single Toast is created once and only its text changes on later calls.
     */
    private void showToast(Context context, String label) {
        if (toast == null) {
            toast = Toast.makeText(context, label, Toast.LENGTH_SHORT);
        } else {
            toast.setText(label);
        }
        toast.show();
    }

    private void _openPopupWindowAction(){
        ObjectAnimator anim = ObjectAnimator.ofFloat(ivBtn, "rotation", new float[] {0.0F, 135.0F});
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Returns without doing anything if no layout has been created yet.
     */
    public void _rlClickAction() {

        if (ll_btn  == null || rlClick == null) {
            return;
        }
        // close the popup after a short delay
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                _close();
            }
        },300);

    }

    /**
     * Creates a new layout and window on each call, stores the callback, then shows the window at
     * the top-left of the parent's window.
     */
    public void _show(Context context, View parentView, PopWindow_1View popWindowView) {
        _createView(context);
        this.popWindowView = popWindowView ;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
    /**
     * After dismissing, the field is set to null, so _isShowing reports false and a repeated call
     * does nothing.
     */
    public void _close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    public boolean _isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }



    /**
     * Moves the view's translationY from 0 to moveY pixels over the given number of milliseconds.
     */
    private void _closeAnimation(View view, int duration,int moveY) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[] {0.0F, moveY });
        anim.setDuration(duration);
        anim.start();

    }
    /**
     * The keyframes are spread evenly over the duration; with the built array the view slides up
     * from bottom px, overshoots to -30 and ends at 0.
     */
    private void _startAnimation(View view, int duration, float[] animatorProperty) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", animatorProperty);
        anim.setDuration(duration);
        anim.start();

    }
}
