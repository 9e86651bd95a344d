/*
 * Shows a full-screen popup where the user rates with stars, types a comment and submits both to a
 * CommentView. _show calls _createView, which builds a focusable PopupWindow that accepts keyboard
 * input, and initLayout, which wires the submit button, close icon, text field and rating bar. It
 * then stores the callback, shows the window and rotates the close icon. The rating listener keeps
 * count and the title text in step with the stars. Submit sends count and the text to subcomment,
 * and the close icon schedules _close 300 ms later.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CommentView;

import com.example.xlhratingbar_lib.XLHRatingBar;

public class CommentPopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private RelativeLayout rlClick;
    private View rootVew;
    private LinearLayout ll_btn;
    private TextView tx_title;
    private ImageView ivBtn;
    /**
     * Saved by _createView and used later by the keyboard runnable in onClick.
     */
    Context context;
    /**
     * The star count sent on submit: reset to 5 by initLayout on every show and updated by the
     * rating listener.
     */
    int count = 5;
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    Toast toast = null;

    private EditText ed_content;
    private XLHRatingBar rating;
    CommentView popWindowView;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_sub) {


            // Sends the latest star count and the text as it is at the moment of the click; an
            // empty field sends an empty string.
            popWindowView.subcomment(count, ed_content.getText().toString());
        }

        if(view.getId() == R.id.iv_close){
            // The close icon does not notify the callback; it only schedules the delayed close.
            _rlClickAction();
        }
        // Tapping the text field toggles the soft keyboard. The Handler posts to the end of the
        // current thread's message queue, so the toggle runs after this click has been handled.
        if (view.getId() == R.id.ed_content) {
//处理keyboard
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    //切换软键盘显示状态
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The show flags are 0 and the hide flag is HIDE_NOT_ALWAYS, so a hidden
                    // keyboard is shown and a showing one is hidden.
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }, 0);
        }

    }


    private void _createView(Context context) {
        this.context = context;

        rootVew = LayoutInflater.from(context).inflate(R.layout.layout_comment,
                null);

        popupWindow = new PopupWindow(rootVew, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // Focus lets the EditText take typing and bring up the keyboard inside the popup.
        popupWindow.setFocusable(true);
        // The input method is shown when needed, and the window resizes for it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);

        // Computed on the first call only; later shows keep the array and the pixel values from
        // the first context's density.
        if (animatorProperty == null) {
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{bottom, 60f, -30f, -30f, 0};
        }

        initLayout(context);
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. For example, 210 dp at density
     * 2.0 gives 420.5, which becomes 420.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initLayout(Context context) {


        rlClick = (RelativeLayout) rootVew.findViewById(R.id.sweet2);
        Button btn_submit = (Button) rootVew.findViewById(R.id.btn_sub);
        ImageView imageView = (ImageView) rootVew.findViewById(R.id.iv_close);
        // Saving the close icon here gives _openPopupWindowAction a view to rotate when the popup
        // opens.
        ivBtn = imageView;
        rating = (XLHRatingBar) rootVew.findViewById(R.id.rating);
        ed_content = (EditText) rootVew.findViewById(R.id.ed_content);
        tx_title = (TextView) rootVew.findViewById(R.id.tx_title);
        btn_submit.setOnClickListener(this);
        imageView.setOnClickListener(this);
        ed_content.setOnClickListener(this);
        rating.setEnabled(true);
//设置初始评星数
        rating.setCountSelected(5);
        // count is also set directly, so it matches the five selected stars before any change is
        // reported.
        count = 5;

        rating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                count = countSelected;
                // Ratings 2 and 1 share a title. Any other value leaves the title as it is,
                // although count still takes the new value.
                switch (countSelected) {
                    case 5:
                        tx_title.setText("非常满意，无可挑剔");
                        break;
                    case 4:
                        tx_title.setText("比较满意，仍可改善");
                        break;
                    case 3:
                        tx_title.setText("一般还需改善");
                        break;
                    case 2:
                    case 1:
                        tx_title.setText("不满意，比较差");
                        break;

                }
            }
        });


    }

    /**
     * Reuses one Toast so repeated messages update the text instead of stacking; the first call's
     * context stays with it.
     */
    private void showToast(Context context, String label) {
        if (toast == null) {
            toast = Toast.makeText(context, label, Toast.LENGTH_SHORT);
        } else {
            toast.setText(label);
        }
        toast.show();
    }

    /**
     * Turns the close icon from 0 to 135 degrees over 200 ms.
     */
    private void _openPopupWindowAction() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(ivBtn, "rotation", new float[]{0.0F, 135.0F});
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Returns without scheduling anything until a layout exists.
     */
    public void _rlClickAction() {

        if (rlClick == null) {
            return;
        }
        // close the popup after a short delay
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the tap and closes whatever window popupWindow refers to at
                // that moment.
                _close();
            }
        }, 300);

    }

    /**
     * Each call builds a fresh window with the stars reset to five and stores the callback before
     * showing.
     */
    public void _show(Context context, View parentView, CommentView popWindowView) {
        _createView(context);
        this.popWindowView = popWindowView;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            // The rotation starts only when the window has just been shown, after it is attached
            // to the screen.
            _openPopupWindowAction();
        }
    }

    /**
     * After a dismiss the field is set to null, so _isShowing returns false and another call does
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


    /**
     * Animates translationY from 0 to moveY pixels over the given number of milliseconds.
     */
    private void _closeAnimation(View view, int duration, int moveY) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, moveY});
        anim.setDuration(duration);
        anim.start();

    }

    /**
     * The keyframes are spaced evenly over the duration; with {bottom, 60, -30, -30, 0} the view
     * rises from below, overshoots to -30 and settles at 0.
     */
    private void _startAnimation(View view, int duration, float[] animatorProperty) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", animatorProperty);
        anim.setDuration(duration);
        anim.start();

    }

    /**
     * Index 0 schedules the delayed close; any other index shows a toast with the text "index="
     * followed by the number.
     */
    private class MViewClick implements View.OnClickListener {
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
}
