/*
 * Stand-in for the XTabLayout tab bar library, which no registry serves: a row of text tabs,
 * one selected at a time, reported to an OnTabSelectedListener.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_CENTER = 1;
    private int mTabMode = MODE_FIXED;
    private final LinearLayout mStrip;
    private int mTabGravity;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelected;
    private OnTabSelectedListener mListener;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final TextView mView;
        private View mCustomView;
        private int mPosition;

        Tab() {
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setPadding(12, 24, 12, 24);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        /** The tab shows this view in place of its text; a tap on it selects the tab. */
        public Tab setCustomView(View view) {
            mCustomView = view;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            return this;
        }

        public CharSequence getText() {
            return mView.getText();
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            selectTab(this);
        }

        public boolean isSelected() {
            return mSelected == this;
        }

        View getView() {
            return mCustomView != null ? mCustomView : mView;
        }
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new LinearLayout(context);
        addView(mStrip);
        setFillViewport(true);
        setFocusable(false); // as on a phone in touch mode: the strip takes no key (a focused scroll view takes back too)
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.getView(), mTabMode == MODE_FIXED ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (mSelected == null) {
            selectTab(tab);
        } else {
            paint(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.getPosition();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** 0 scrollable (each tab as wide as its word, the strip scrolls), 1 fixed (the tabs share the width, the default); set before the tabs are added. */
    public void setTabMode(int mode) {
        mTabMode = mode;
    }

    public int getTabMode() {
        return mTabMode;
    }

    /** 0 fill, 1 centre: the tabs here always fill the bar. */
    public void setTabGravity(int gravity) {
        mTabGravity = gravity;
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    /** How many tabs the width shows: not used here (fixed tabs share the width, scrollable ones take their word's). */
    public void setxTabDisplayNum(int number) {
    }

    private void selectTab(Tab tab) {
        Tab previous = mSelected;
        if (previous == tab) {
            if (mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        mSelected = tab;
        if (previous != null) {
            paint(previous);
            if (mListener != null) {
                mListener.onTabUnselected(previous);
            }
        }
        paint(tab);
        smoothScrollTo(tab.getView().getLeft() + (tab.getView().getWidth() - getWidth()) / 2, 0);
        if (mListener != null) {
            mListener.onTabSelected(tab);
        }
    }

    private void paint(Tab tab) {
        tab.mView.setTextColor(tab.isSelected() ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
    }
}
