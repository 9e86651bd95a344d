/*
 * Applies color, size or click styling to the substrings of a text that match given targets, and
 * returns a SpannableStringBuilder. Each worker method wraps the source, or reuses it when it is
 * already Spanned. It then walks the targets in order with a moving search position, so each
 * target is looked for only after the end of the previous match. The single-value changePartText
 * overload only routes one int into the color slot or the dp-size slot of the int overload. The
 * float overload and changePartTextSize use the size as pixels directly.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

public class SpannableUtil {

    /**
     * spanType codes shared by every changePartText overload; any other value marks no span, or
     * gives null from the single-value overload.
     */
    public static final int SPAN_COLOR = 1;
    public static final int SPAN_SIZE = 2;
    public static final int SPAN_COLOR_AND_SIZE = 3;

    /**
     * @param context
     * @param spanType
     * @param color_or_size 颜色——SPAN_COLOR  字号——SPAN_SIZE
     * @param source        文本源
     * @return
     */
    public static SpannableStringBuilder changePartText(Context context, int spanType, int color_or_size, CharSequence source, String... colorText) {
        // The literal 0 is an int, so both branches reach the int overload, where a size goes
        // through DensityUtils.dpTopx. SPAN_COLOR_AND_SIZE and any other type return null.
        if (spanType == SPAN_COLOR) {
            return changePartText(context, spanType, color_or_size, 0, source, colorText);
        } else if (spanType == SPAN_SIZE) {
            return changePartText(context, spanType, 0, color_or_size, source, colorText);
        }

        return null;
    }

    /**
     * @param context
     * @param spanType
     * @param colorRes
     * @param sizeDP
     * @param source
     * @param colorText
     * @return
     */
    public static SpannableStringBuilder changePartText(Context context, int spanType, int colorRes, int sizeDP, CharSequence source, String... colorText) {
        SpannableStringBuilder spannableStringBuilder;
        String stringSource;
        // A plain source is copied into a new builder. A Spanned source is cast and styled in
        // place, so the caller's own object is changed and returned.
        if (!(source instanceof Spanned)) {
            spannableStringBuilder = new SpannableStringBuilder(source);
            stringSource = (String) source;
        } else {
            spannableStringBuilder = (SpannableStringBuilder) source;
            stringSource = source.toString();
        }
        int index = 0;
        int lastIndex;
        // Example: source "a-b-a" with targets "a","a" marks ranges 0..1 and 4..5. With targets
        // "b","a" it marks 2..3 and then 4..5. A target that occurs only before the previous match
        // is not marked.
        for (int i = 0; i < colorText.length; i++) {
            // A target not found after the previous match is skipped.
            int found = stringSource.indexOf(colorText[i], index);
            if (found < 0) {
                continue;
            }
            index = found;
            lastIndex = index + colorText[i].length();
            if (spanType == SPAN_COLOR) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorRes)), index, lastIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (spanType == SPAN_SIZE) {
                // sizeDP is passed through DensityUtils.dpTopx before building the
                // AbsoluteSizeSpan, whose value is in pixels.
                int textSizePP = DensityUtils.dpTopx(context.getApplicationContext(), sizeDP);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePP), index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (spanType == SPAN_COLOR_AND_SIZE) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorRes)), index, lastIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int textSizePP = DensityUtils.dpTopx(context.getApplicationContext(), sizeDP);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePP), index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Moving past the match keeps a repeated target from landing on the same occurrence
            // twice.
            index = lastIndex;
        }

        return spannableStringBuilder;
    }

    /**
     * The float argument selects the float overload, so size becomes a pixel value truncated to
     * int, not a dp value.
     */
    public static SpannableStringBuilder changePartTextSize(Context context, float size, CharSequence source, String... colorText) {
        return changePartText(context, SPAN_SIZE, 0, size, source, colorText);
    }

    /**
     * @param context
     * @param spanType
     * @param colorRes 颜色值
     * @param size     字号
     * @param source   文本源
     * @return
     */
    public static SpannableStringBuilder changePartText(Context context, int spanType, int colorRes, float size, CharSequence source, String... colorText) {
        SpannableStringBuilder spannableStringBuilder;
        String stringSource;
        if (!(source instanceof Spanned)) {
            spannableStringBuilder = new SpannableStringBuilder(source);
            stringSource = (String) source;
        } else {
            spannableStringBuilder = (SpannableStringBuilder) source;
            stringSource = source.toString();
        }
        int index = 0;
        int lastIndex;
        for (int i = 0; i < colorText.length; i++) {
            // A target not found after the previous match is skipped.
            int found = stringSource.indexOf(colorText[i], index);
            if (found < 0) {
                continue;
            }
            index = found;
            lastIndex = index + colorText[i].length();
            if (spanType == SPAN_COLOR) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorRes)), index, lastIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (spanType == SPAN_SIZE) {
                // size is truncated, so 14.7 gives a 14 px span.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) size), index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (spanType == SPAN_COLOR_AND_SIZE) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorRes)), index, lastIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) size), index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = lastIndex;
        }

        return spannableStringBuilder;
    }


    /**
     * color is a color resource id, looked up each time the text is drawn; clicks on every marked
     * range are forwarded to the given clickableSpan.
     */
    public static SpannableStringBuilder changePartTextClick(Context context, final int color, ClickableSpan clickableSpan, CharSequence source, String... colorText) {
        SpannableStringBuilder spannableStringBuilder;
        String stringSource;
        if (!(source instanceof Spanned)) {
            spannableStringBuilder = new SpannableStringBuilder(source);
            stringSource = (String) source;
        } else {
            spannableStringBuilder = (SpannableStringBuilder) source;
            stringSource = source.toString();
        }
        int index = 0;
        int lastIndex;
        for (int i = 0; i < colorText.length; i++) {
            // A target not found after the previous match is skipped.
            int found = stringSource.indexOf(colorText[i], index);
            if (found < 0) {
                continue;
            }
            index = found;
            lastIndex = index + colorText[i].length();
            // A fresh wrapper per range delegates both click handling and draw state to the one
            // shared clickableSpan instance.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickableSpan.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    clickableSpan.updateDrawState(ds);
                }
            }, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This UnderlineSpan subclass sets the text color from the resource and turns the
            // underline off for the same range.
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Runs at draw time, so the color resource is resolved through the application
                    // context on every redraw.
                    ds.setColor(context.getApplicationContext().getResources().getColor(color));
                    ds.setUnderlineText(false);
                }
            }, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            index = lastIndex;
        }

        return spannableStringBuilder;
    }

}
