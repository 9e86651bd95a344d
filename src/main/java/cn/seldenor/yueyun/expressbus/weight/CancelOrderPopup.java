/*
 * Shows a full-screen cancel-order popup over a parent view and passes its clicks to a
 * PopWindowView callback. _show first closes any popup this object is showing, then calls
 * _createView, which builds a new PopupWindow and has initLayout attach this object as the click
 * listener of the three clickable views. After that _show stores the callback and displays the
 * window. The popupWindow field is the state these methods share: _close dismisses the window and
 * sets the field to null, _isShowing reads it, and the delayed close in _rlClickAction compares
 * against it.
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
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindowView;

public class CancelOrderPopup implements View.OnClickListener{
    private PopupWindow popupWindow;
    private RelativeLayout rlClick;
    private View rootVew;
    private LinearLayout ll_btn;
    private ImageView ivBtn;
    /**
     * Translation keyframes, built only on the first _createView call; later calls keep the array,
     * and top and bottom keep the pixel values from the first context's density.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    Toast toast = null;
    /**
     * Set by _show; onClick calls through it, so clicks only work after _show has run.
     */
    PopWindowView popWindowView;
    @Override
    public void onClick(View view) {


        if(view.getId()==R.id.btn_cancel){
            popWindowView.setOnCancelOnclickLinsener();
        }
        // The close only happens 300 ms later, so setOnCloseListener runs while the window is
        // still on screen.
        if(view.getId() == R.id.btn_diss){
            _rlClickAction();
            popWindowView.setOnCloseListener();
        }
        if(view.getId() == R.id.cancel_result){
            popWindowView.toCancelResult();
        }
    }


    /**
     * Every call inflates a new layout and replaces popupWindow without dismissing the old one,
     * which is why _show calls _close before this.
     */
    private void _createView(Context context){
        rootVew = LayoutInflater.from(context).inflate(R.layout.layout_cancel_order_1,
                null);
        // Fills the parent window. It is not focusable and does not close on outside touches, so
        // it only goes away through _close.
        popupWindow = new PopupWindow(rootVew, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(false);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);

        if (animatorProperty == null) {
            // At density 2.0, 310 dp becomes 620 px and 210 dp becomes 420 px, so the keyframes
            // start at 420.
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{ bottom,60f, -30f, -30f,0};
        }

        initLayout(context);
    }
    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before the int cast. For
     * example, 210 dp at density 2.625 is 551.25, plus 0.5 gives 551.75, which becomes 551.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Looks up views in the current rootVew, so it must run after the inflation. The ll_btn and
     * rlClick values it sets are what _rlClickAction checks for null.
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
     * With index 0 this schedules the delayed close; any other index shows a toast with the text
     * "index=" followed by the number.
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
     * Keeps one Toast and changes its text on later calls, so messages replace each other instead
     * of stacking; the context from the first call stays with it.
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
     * Does nothing until a layout has been created.
     */
    public void _rlClickAction() {

        if (ll_btn  == null || rlClick == null) {
            return;
        }
        // close the popup after a short delay
        final PopupWindow window = popupWindow;
        // Example: dismiss is tapped at 0 ms while window A is showing, and _show opens window B
        // at 100 ms. At 300 ms popupWindow is B, not A, so B stays open.
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the popup was already closed or replaced, nothing is closed.
                if (popupWindow == window) {
                    _close();
                }
            }
        },300);

    }

    /**
     * The steps must run in this order: _close dismisses the old window, _createView replaces
     * popupWindow, and the callback is stored before the window can receive clicks.
     */
    public void _show(Context context, View parentView, PopWindowView popWindowView) {
        _close();
        _createView(context);
        this.popWindowView = popWindowView ;
        if (popupWindow != null && !popupWindow.isShowing()) {
            // No gravity and offset (0,0) place the window at the top-left of the parent's window.
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
    /**
     * Only a window that is showing is dismissed and cleared; a second call finds null and does
     * nothing.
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



    private void _closeAnimation(View view, int duration,int moveY) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[] {0.0F, moveY });
        anim.setDuration(duration);
        anim.start();

    }
    /**
     * The keyframes are spaced evenly over the duration. With {bottom, 60, -30, -30, 0}, the view
     * starts bottom px down, rises past its resting place to -30, and settles at 0.
     */
    private void _startAnimation(View view, int duration, float[] animatorProperty) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", animatorProperty);
        anim.setDuration(duration);
        anim.start();

    }
}
