/*
 * Builds the keys in code in the constructor: every third entry of KEYS starts a new horizontal
 * row, so the twelve entries make four rows of three. Keys are white TextViews of equal weight on
 * a grey background, and the one-dp margins between them let the grey show through as grid lines.
 * Each key with text stores that text as its tag, and onClick turns the tag into a click or delete
 * call.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad: keys 1 to 9 in three rows, then a blank key, 0 and delete ("删除"). Each tap goes
 * to the OnKeyClickListener, which builds the input itself.
 */
public class PasswordKeyboard extends LinearLayout implements View.OnClickListener {
    private static final String KEY_DELETE = "删除";
    /**
     * The order is layout order, left to right and top to bottom; the empty entry keeps the
     * bottom-left cell blank.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    private OnKeyClickListener mListener;

    public interface OnKeyClickListener {
        /**
         * A digit key was tapped; number is that digit.
         */
        void click(String number);

        void delete();
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        int gap = dp(1);
        int keyHeight = dp(50);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Rows open at i = 0, 3, 6 and 9, so row is never null when a key is added below.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setText(KEYS[i]);
            key.setTextColor(Color.BLACK);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_DELETE.equals(KEYS[i]) ? 16 : 22);
            key.setBackgroundColor(Color.WHITE);
            // The blank key gets no tag and no listener, so it ignores taps.
            if (!KEYS[i].isEmpty()) {
                key.setTag(KEYS[i]);
                key.setOnClickListener(this);
            }
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The first key in each row has no left margin; the others leave a one-dp gap.
            if (i % 3 != 0) {
                keyParams.leftMargin = gap;
            }
            row.addView(key, keyParams);
        }
    }

    public void setOnPasswordKeyClickListener(OnKeyClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        String key = (String) v.getTag();
        if (KEY_DELETE.equals(key)) {
            mListener.delete();
        } else {
            mListener.click(key);
        }
    }

    private int dp(float value) {
        // The cast truncates: 1 dp at density 1.5 gives 1.5, which becomes 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
