/*
 * Continues a fling on a WheelView. Each run moves the wheel's totalScrollY by a step taken from a
 * remaining velocity, cuts that velocity by 20 toward zero, and sends message 1000 to the view's
 * handler. The first run clamps the fling velocity to ±2000. Once the velocity's magnitude is 20
 * or less, the task calls cancelFuture and sends message 2000 instead.
 */
package com.quaralix.bailiangclient.pickerView.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    float remainingVelocity;
    final float velocityY;
    final WheelView loopView;

    InertiaTimerTask(WheelView wheelview, float velocityY) {
        this.loopView = wheelview;
        this.velocityY = velocityY;
        // Marker value meaning velocityY has not been read yet; the first run replaces it.
        remainingVelocity = 2.1474836E09F;
    }

    public final void run() {
        if (remainingVelocity == 2.1474836E09F) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F)
                    remainingVelocity = 2000F;
                else
                    remainingVelocity = -2000F;
            } else {
                remainingVelocity = velocityY;
            }
        }
        if (Math.abs(remainingVelocity) >= 0.0F && Math.abs(remainingVelocity) <= 20F)
        {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Velocity times 10 over 1000, truncated: 2000 gives a step of 20 and 150 gives 1. Because
        // the step is subtracted, a positive velocity lowers totalScrollY.
        int i = (int)((remainingVelocity * 10F) / 1000F);
        WheelView wheelview = loopView;
        wheelview.totalScrollY = wheelview.totalScrollY - (float)i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (float) (-loopView.initPosition) * itemHeight;
            float bottom = (float) (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Within a quarter item of an edge, the bound is set to the position before this step,
            // so the snap below returns the wheel to where it was.
            if ((double) loopView.totalScrollY - (double) itemHeight * 0.25D < (double) top)
                top = loopView.totalScrollY + (float) i;
            else if ((double) loopView.totalScrollY + (double) itemHeight * 0.25D > (double) bottom)
                bottom = loopView.totalScrollY + (float) i;
            if (loopView.totalScrollY <= top) {
                // After the friction below this becomes 20, so the next run ends the fling.
                remainingVelocity = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                remainingVelocity = -40F;
            }
        }
        if (remainingVelocity < 0.0F)
            remainingVelocity = remainingVelocity + 20F;
        else
            remainingVelocity = remainingVelocity - 20F;
        loopView.handler.sendEmptyMessage(1000);
    }
}
