/*
 * A vertical wheel picker. A drag moves totalScrollY directly, and releasing without a fling
 * settles the wheel on the nearest whole item. A gesture detector, given a listener built with
 * this view, feeds flings into scrollBy, which runs InertiaTimerTask on the shared scheduler. The
 * scheduler thread never touches the view itself: it changes totalScrollY and posts redraw, settle
 * and selection messages to the main-thread handler. After a settle ends, the handler reports
 * getCurrentItem() to the listener. The selected index is always derived from initPosition,
 * totalScrollY and itemHeight, so a change to the adapter, the loop mode or the text size first
 * rebases the position through setCurrentItem.
 */
package com.quaralix.bailiangclient.pickerView.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.quaralix.bailiangclient.pickerView.adapter.WheelAdapter;
import com.quaralix.bailiangclient.pickerView.listener.OnItemSelectedListener;
import com.quaralix.bailiangclient.pickerView.model.IPickerViewData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮控件: draws the visible items with the selected one in the middle between two divider lines.
 * <p>
 * Position model: the item in the middle is initPosition + totalScrollY / itemHeight, so
 * scrolling up (finger moving up) increases totalScrollY and moves to later items. Fling
 * (InertiaTimerTask) and settling run on a background scheduler and post to {@link #handler}.
 */
public class WheelView extends View {

    /** handler message: redraw */
    private static final int WHAT_INVALIDATE = 1000;
    /** handler message: fling ended, settle on the nearest item */
    private static final int WHAT_SMOOTH_SCROLL = 2000;
    /** handler message: settled, report the selected item */
    private static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * The measured height holds seven item heights, but onDraw paints four slots on each side of
     * the centre (nine in all), so items that are only partly visible while scrolling still appear
     * at the edges.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * An item's height is 1.8 times the font height, which leaves space between rows.
     */
    private static final float LINE_SPACING = 1.8f;
    private static final float DEFAULT_TEXT_SIZE = 17f; // sp
    private static final int DEFAULT_TEXT_COLOR_OUT = 0xFFA8A8A8;
    private static final int DEFAULT_TEXT_COLOR_CENTER = 0xFF2A2A2A;
    private static final int DEFAULT_DIVIDER_COLOR = 0xFFD5D5D5;

    /** One daemon thread shared by all wheels for fling and settle steps. */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The handler is bound to the main looper, so messages sent from the scheduler thread are
     * handled on the UI thread, where invalidate and the listener may safely run.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    invalidate();
                    return true;
                case WHAT_SMOOTH_SCROLL:
                    smoothScroll();
                    return true;
                case WHAT_ITEM_SELECTED:
                    invalidate();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                    return true;
                default:
                    return false;
            }
        }
    });

    /**
     * Looping is on by default, so by default both scrolling and getCurrentItem wrap past the ends
     * of the list.
     */
    boolean isLoop = true;
    float itemHeight;
    int initPosition;
    /**
     * This field is volatile because the scheduler thread writes it during flings and settles
     * while the main thread reads it in onDraw and onTouchEvent.
     */
    volatile float totalScrollY;

    private WheelAdapter adapter;
    /** Unit shown after the chosen item, e.g. "后" or "岁"; null for none. */
    private String label;
    private OnItemSelectedListener onItemSelectedListener;
    private GestureDetector gestureDetector;
    /**
     * The future is set and cleared only inside the synchronized schedule and cancelFuture
     * methods, so each view has at most one running task.
     */
    private volatile ScheduledFuture<?> future;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Long press is turned off, so a finger held still is never taken as a long press. The
        // detector's return value decides, in onTouchEvent, whether a release settles the wheel at
        // once.
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paintOuterText.setColor(DEFAULT_TEXT_COLOR_OUT);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(DEFAULT_TEXT_COLOR_CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(DEFAULT_DIVIDER_COLOR);
        paintDivider.setStrokeWidth(1f);
        // The default 17 sp is converted to pixels here, which also sets itemHeight before the
        // first measure.
        applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Sets the wheel data; the current index is kept, clamped to the new item count.
     */
    public final void setAdapter(WheelAdapter adapter) {
        // The index is read before the adapter is swapped, because getCurrentItem uses the old
        // item count. For example, index 10 with a new adapter of 5 items is clamped to 4 by
        // setCurrentItem.
        int current = getCurrentItem();
        this.adapter = adapter;
        setCurrentItem(current);
    }

    /**
     * @return the index of the item in the middle (the nearest one while scrolling)
     */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: with initPosition 3, itemHeight 50 and totalScrollY 120, 120/50 = 2.4 rounds to
        // 2, giving 5. With 4 looping items, 5 % 4 = 1. With totalScrollY -120 and initPosition 0,
        // the result is -2, and Java's % keeps the sign, so -2 + 4 = 2.
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            position %= count;
            if (position < 0) {
                position += count;
            }
        } else {
            position = Math.max(0, Math.min(count - 1, position));
        }
        return position;
    }

    /**
     * Moves to the item without animation and without calling the listener; the index is clamped.
     */
    public final void setCurrentItem(int currentItem) {
        // A running fling or settle, or a queued settle message, would otherwise keep changing
        // totalScrollY after the reset below.
        cancelFuture();
        handler.removeMessages(WHAT_SMOOTH_SCROLL);
        int count = getItemsCount();
        // The position is stored entirely in initPosition and the scroll is zeroed. An empty
        // adapter gives index 0.
        initPosition = count == 0 ? 0 : Math.max(0, Math.min(count - 1, currentItem));
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 是否循环滚动
     */
    public final void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public final void setCyclic(boolean cyclic) {
        // The index is read before isLoop changes, because the modulo and clamping in
        // getCurrentItem depend on that flag.
        int current = getCurrentItem();
        isLoop = cyclic;
        setCurrentItem(current);
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * @param size text size in sp
     */
    public final void setTextSize(float size) {
        // A size of zero or below is ignored.
        if (size > 0) {
            // The index is saved because totalScrollY is counted in pixels of the old itemHeight.
            // setCurrentItem rebases it, and requestLayout is needed because the measured height
            // depends on itemHeight.
            int current = getCurrentItem();
            applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getContext().getResources().getDisplayMetrics()));
            setCurrentItem(current);
            requestLayout();
        }
    }

    public final void setTextColorCenter(int textColorCenter) {
        paintCenterText.setColor(textColorCenter);
        invalidate();
    }

    public final void setDividerColor(int dividerColor) {
        paintDivider.setColor(dividerColor);
        invalidate();
    }

    private void applyTextSize(float sizePx) {
        textSize = sizePx;
        paintOuterText.setTextSize(sizePx);
        paintCenterText.setTextSize(sizePx);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // the font height is normally a little above the text size; never let it be less
        itemHeight = Math.max(fm.descent - fm.ascent, sizePx) * LINE_SPACING;
    }

    final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Starts a fling with the given vertical velocity (pixels per second).
     */
    final void scrollBy(float velocityY) {
        cancelFuture();
        // Any earlier task is cancelled first, so only one fling or settle task per view runs on
        // the shared thread.
        schedule(new InertiaTimerTask(this, velocityY), 10);
    }

    /**
     * Stops the running fling or settle.
     */
    final synchronized void cancelFuture() {
        if (future != null) {
            // cancel(false) does not interrupt a step that is already running, so that step may
            // still finish.
            future.cancel(false);
            future = null;
        }
    }

    private synchronized void schedule(Runnable task, long periodMillis) {
        // The first run starts at once, and later runs wait the given delay after each previous
        // run ends. One thread serves every wheel, so a slow step delays them all.
        future = SCHEDULER.scheduleWithFixedDelay(task, 0, periodMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Scrolls to the nearest whole item, then reports the selection.
     */
    private void smoothScroll() {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: with itemHeight 50 and totalScrollY 130, 2.6 rounds to 3, so the target is 150.
        float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        if (!isLoop) {
            // Without looping, the target is kept between index 0 and index count - 1. For
            // example, initPosition 2, count 5 and itemHeight 50 give a range of -100 to 100.
            float top = -initPosition * itemHeight;
            float bottom = (count - 1 - initPosition) * itemHeight;
            target = Math.max(top, Math.min(bottom, target));
        }
        schedule(new SmoothScrollTask(target), 10);
    }

    /**
     * Settle step: covers a fifth of the remaining distance each tick (at least one pixel).
     */
    private final class SmoothScrollTask implements Runnable {
        private final float target;

        SmoothScrollTask(float target) {
            this.target = target;
        }

        @Override
        public void run() {
            // Example: 20 px remaining moves by 4, leaving 16, and so on. Once less than 5 px
            // remain, the fifth is below 1, so the step becomes ±1. Within 1 px, the value snaps
            // exactly onto the target, the task stops itself and the selection is reported.
            float remaining = target - totalScrollY;
            if (Math.abs(remaining) <= 1f) {
                totalScrollY = target;
                cancelFuture();
                handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                return;
            }
            float step = remaining * 0.2f;
            if (Math.abs(step) < 1f) {
                step = Math.signum(remaining);
            }
            totalScrollY = totalScrollY + step;
            // invalidate must run on the UI thread, so the redraw goes through the handler.
            handler.sendEmptyMessage(WHAT_INVALIDATE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed every event, including ACTION_DOWN, before the switch, so that it
        // can recognise flings.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching the wheel stops any fling or settle and drops a queued settle, so the
                // finger takes over.
                cancelFuture();
                handler.removeMessages(WHAT_SMOOTH_SCROLL);
                previousY = event.getRawY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // The parent is stopped from taking the gesture, so vertical drags stay in the
                    // wheel.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up: a 30 px move up adds 30 to totalScrollY
                // and moves toward later items.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                float scrollY = totalScrollY + dy;
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    // Math.max(top, bottom) keeps the range valid when the list is empty. With
                    // count 0 and initPosition 0, bottom is -itemHeight, which would fall below
                    // top (0), so scrollY is pinned to 0.
                    scrollY = Math.max(top, Math.min(Math.max(top, bottom), scrollY));
                }
                totalScrollY = scrollY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP / ACTION_CANCEL: a fling settles when it ends (message 2000).
                if (!flung) {
                    smoothScroll();
                }
                break;
            default:
                break;
        }
        // The view always returns true, so it keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is rounded up, and resolveSize lets an exact or at-most limit from the parent
        // override it.
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the task and removing these messages keeps the scheduler and handler from
        // redrawing a detached view.
        cancelFuture();
        handler.removeMessages(WHAT_INVALIDATE);
        handler.removeMessages(WHAT_SMOOTH_SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float centerX = width / 2f;
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        // The two dividers sit one item height apart around the vertical centre. They are drawn
        // even when there are no items.
        canvas.drawLine(0, centerY - half, width, centerY - half, paintDivider);
        canvas.drawLine(0, centerY + half, width, centerY + half, paintDivider);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float scrollY = totalScrollY;
        // floor keeps offset non-negative for negative scrolls. Example: scrollY -30 with
        // itemHeight 50 gives steps -1, offset 20 and base initPosition - 1.
        int steps = (int) Math.floor(scrollY / itemHeight);
        float offset = scrollY - steps * itemHeight; // 0 <= offset < itemHeight
        int base = initPosition + steps;
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // The ascent is negative, so this shift moves the baseline far enough down to centre the
        // glyphs vertically on itemCenterY.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        float maxTextWidth = width - getPaddingLeft() - getPaddingRight();
        // 7 / 2 + 1 = 4 slots on each side of the centre.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = base + i;
            if (isLoop) {
                index %= count;
                if (index < 0) {
                    index += count;
                }
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Example: with centerY 300, itemHeight 50, offset 20 and i = 1, the item is centred
            // at 330.
            float itemCenterY = centerY + i * itemHeight - offset;
            // An item uses the centre paint only while its centre lies within half an item of the
            // view's centre, that is, between the dividers.
            Paint paint = Math.abs(itemCenterY - centerY) < half ? paintCenterText : paintOuterText;
            String text = getContentText(adapter.getItem(index));
            // The label is appended only to the item painted in the centre style.
            if (label != null && paint == paintCenterText) {
                text += label;
            }
            float textWidth = paint.measureText(text);
            // Example: text 300 px wide with 200 px of room is drawn at 2/3 of the text size, with
            // the baseline shift scaled to match. The size is restored afterwards because the
            // paints are shared by all items.
            if (maxTextWidth > 0 && textWidth > maxTextWidth) {
                // too wide: shrink this item only
                paint.setTextSize(textSize * maxTextWidth / textWidth);
                canvas.drawText(text, centerX, itemCenterY + baselineShift * maxTextWidth / textWidth, paint);
                paint.setTextSize(textSize);
            } else {
                canvas.drawText(text, centerX, itemCenterY + baselineShift, paint);
            }
        }
    }

    /**
     * Item text: IPickerViewData.getPickerViewText() when implemented, else toString().
     */
    private String getContentText(Object item) {
        // Missing items and null picker text are drawn as empty strings.
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text == null ? "" : text;
        }
        return item.toString();
    }
}
