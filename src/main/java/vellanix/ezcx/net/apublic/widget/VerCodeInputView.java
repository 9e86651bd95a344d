/*
 * A numeric EditText that holds at most six characters and hands the full text to a listener as
 * soon as it reaches six. A text watcher added in the constructor watches every edit, and the
 * listener can be set or replaced at any time, since the watcher reads the field when it fires.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Field for an SMS verification code of six digits; once all six are in, the listener gets them.
 */
public class VerCodeInputView extends AppCompatEditText {
    public static final int LENGTH = 6;
    private OnCompleteListener mOnCompleteListener;

    public interface OnCompleteListener {
        void onComplete(String content);
    }

    public VerCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at LENGTH, so afterTextChanged sees at most six
        // characters and the completion check needs no upper bound.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit that leaves exactly six characters: deleting one digit
                // and typing another calls the listener again, and so does setText with six
                // characters. With no listener set, nothing happens.
                if (s.length() == LENGTH && mOnCompleteListener != null) {
                    mOnCompleteListener.onComplete(s.toString());
                }
            }
        });
    }

    /** The boxes share the whole width of the parent. */
    public void setAutoWidth() {
        // Before the view is attached to a parent there are no layout params, and the call does
        // nothing.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }
}
