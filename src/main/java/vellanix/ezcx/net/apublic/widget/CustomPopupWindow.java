/*
 * Wraps a PopupWindow in builder style. The setters only store values; create() inflates the
 * layout and builds the window from them; show() builds it if needed, dims the activity window and
 * places the popup. Size, animation and touch settings changed after create() don't reach the
 * built window. Anchor, container, gravity and offsets are read on each show(), and the dismiss
 * listener is read at the moment of dismissal.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup built from a layout: set its layout, size, animation and placement, then create() and
 * show(). It drops below an anchor when one is set, otherwise it opens on the container (or the
 * screen) at the given gravity. While it shows, the screen behind dims to the background alpha.
 */
public class CustomPopupWindow {
    protected Activity context;
    private PopupWindow mPopupWindow;
    private View mContentView;
    protected int popLayoutId;
    /**
     * Defaults to MATCH_PARENT and is passed to the PopupWindow constructor in create().
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int popAnimStyleId;
    /**
     * The alpha given to the activity window while the popup shows: 0.5 dims it to half, and 1
     * leaves it unchanged.
     */
    protected float popBackgroundAlpha = 0.5f;
    private View mContainer;
    private View mAnchor;
    /**
     * Used only when no anchor is set.
     */
    private int mGravity = Gravity.BOTTOM;
    private boolean mOutsideTouchable = true;
    private PopupWindow.OnDismissListener mDismissListener;
    private int mOffsetX;
    private int mOffsetY;

    public CustomPopupWindow(Activity context) {
        this.context = context;
    }

    public CustomPopupWindow setPopLayoutId(int layoutId) {
        popLayoutId = layoutId;
        return this;
    }

    public int getPopLayoutId() {
        return popLayoutId;
    }

    public CustomPopupWindow setPopWidth(int width) {
        mWidth = width;
        return this;
    }

    public CustomPopupWindow setPopHeight(int height) {
        popHeight = height;
        return this;
    }

    public CustomPopupWindow setPopAnimStyleId(int animStyleId) {
        popAnimStyleId = animStyleId;
        return this;
    }

    public int getPopAnimStyleId() {
        return popAnimStyleId;
    }

    public CustomPopupWindow setPopBackgroundAlpha(float alpha) {
        popBackgroundAlpha = alpha;
        return this;
    }

    public CustomPopupWindow setPopContainer(View container) {
        mContainer = container;
        return this;
    }

    public CustomPopupWindow setPopAnchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public CustomPopupWindow setPopGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public CustomPopupWindow setPopOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
        return this;
    }

    public CustomPopupWindow setPopDismissListener(PopupWindow.OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    public CustomPopupWindow create() {
        // Inflates with a null parent, so the layout root's own layout params are ignored and the
        // size comes from mWidth and popHeight.
        mContentView = LayoutInflater.from(context).inflate(popLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, mWidth, popHeight, true);
        // Sets a fully transparent background, so only the inflated layout's own drawing shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // Focusability follows the outside-touchable flag, replacing the true given to the
        // constructor.
        mPopupWindow.setFocusable(mOutsideTouchable);
        // 0 means no style was chosen, which keeps the platform's default animation.
        if (popAnimStyleId != 0) {
            mPopupWindow.setAnimationStyle(popAnimStyleId);
        }
        // Whatever dismisses the popup, this wrapper first restores full window alpha and then
        // calls the caller's listener. The listener is read at dismiss time, so setting it after
        // create() still works.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    /** Moves the popup by x, y from where it would open (below the anchor, or at the gravity). */
    public void setOffset(int x, int y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mDismissListener = listener;
    }

    /** The measured width and height of the popup's content. */
    public int[] getContentViewSize() {
        // Measuring needs the inflated view, so the popup is built first if create() hasn't run.
        if (mContentView == null) {
            create();
        }
        // UNSPECIFIED lets the content take its natural size, whatever width and height the popup
        // was given.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new int[]{mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight()};
    }

    public View getContentView() {
        return mContentView;
    }

    public void show() {
        if (mPopupWindow == null) {
            create();
        }
        // Dims the window before showing; the dismiss wrapper set in create() brings alpha back to
        // 1.
        setWindowAlpha(popBackgroundAlpha);
        if (mAnchor != null) {
            // The offsets are measured from the anchor's bottom-left corner.
            mPopupWindow.showAsDropDown(mAnchor, mOffsetX, mOffsetY);
        } else {
            // Without a container, the activity's decor view supplies the window token and the
            // frame the gravity applies to.
            View parent = mContainer != null ? mContainer : context.getWindow().getDecorView();
            mPopupWindow.showAtLocation(parent, mGravity, mOffsetX, mOffsetY);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, so all of its content fades, not only a
        // backdrop.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }
}
