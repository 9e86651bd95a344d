/*
 * Keeps the right compound drawable in step with the text. The constructor and a text watcher swap
 * the clear mark in or out, and onTouchEvent empties the field when a finger lifts over that
 * drawable's strip.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text field with a clear mark at its right end while it holds text; touching the mark empties
 * the field.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The bounds are half the intrinsic size, so the mark is drawn at half scale.
        // setCompoundDrawables uses these bounds as given.
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth() / 2, mClear.getIntrinsicHeight() / 2);
        showClear(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean visible) {
        // Passes the left, top and bottom drawables (indexes 0, 1 and 3) back unchanged, so only
        // the right one changes.
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the right drawable's width, so an x beyond width minus
        // that value lies over the mark. The event still reaches super, so normal cursor and focus
        // handling go on.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
