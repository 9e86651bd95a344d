/*
 * Converts density-independent pixels to this screen's pixels.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

public class DensityUtils {
    private DensityUtils() {
    }

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dpTopx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5 + 0.5,
        // which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpTopx(Context context, int dp) {
        return dpTopx(context, (float) dp);
    }
}
