/*
 * Applies fling inertia to a WheelView on each timer tick. The velocity is clamped once to ±2000.
 * Each tick moves totalScrollY by velocity/100 and then lowers the speed by 20. Every step posts
 * message 1000 to the view's handler. Once the speed is 20 or less, the task cancels itself
 * through cancelFuture and posts 2000 instead.
 */
package com.weltemex.doushijiaoyan.wheelview;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    float currentVelocity;
    final float velocityY;
    final WheelView wheelView;

    InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocityY = velocityY;
        // Sentinel meaning "not yet initialised from velocityY"
        this.currentVelocity =  2.1474836E9F;
    }

    public final void run() {
        if (this.currentVelocity ==  2.1474836E9F) {
            // Clamp the initial fling velocity to +/-2000
            if (Math.abs(this.velocityY) > 2000.0f) {
                if (this.velocityY > 0.0f) {
                    this.currentVelocity = 2000.0f;
                } else {
                    this.currentVelocity = -2000.0f;
                }
            } else {
                this.currentVelocity = this.velocityY;
            }
        }
        if (Math.abs(this.currentVelocity) >= 0.0f && Math.abs(this.currentVelocity) <= 20.0f) {
            this.wheelView.cancelFuture();
            this.wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // A velocity of 2000 moves 20 units per tick; the int cast truncates, so any speed under
        // 100 moves nothing.
        int offset = (int) (this.currentVelocity * 10.0f / 1000.0f);
        this.wheelView.totalScrollY -= offset;
        if (!this.wheelView.isLoop) {
            float itemHeight = this.wheelView.itemHeightOuter;
            float topOffset = ((float) this.wheelView.initPosition) * itemHeight;
            // Without looping, the scroll is pinned between the first and last item, measured from
            // initPosition; the velocity is reset to ±40, which the step below cuts to ±20, so the
            // fling stops on the next tick.
            if (((float) this.wheelView.totalScrollY) <= ((float) ((int) (-topOffset)))) {
                this.currentVelocity = 40.0f;
                this.wheelView.totalScrollY = (int) (-topOffset);
            } else if (((float) this.wheelView.totalScrollY) >= ((float) ((int) (((float) ((this.wheelView.items.size() - 1) - this.wheelView.initPosition)) * itemHeight)))) {
                this.wheelView.totalScrollY = (int) (((float) ((this.wheelView.items.size() - 1) - this.wheelView.initPosition)) * itemHeight);
                this.currentVelocity = -40.0f;
            }
        }
        // Decelerate towards zero
        if (((double) this.currentVelocity) < 0.0d) {
            this.currentVelocity += 20.0f;
        } else {
            this.currentVelocity -= 20.0f;
        }
        this.wheelView.handler.sendEmptyMessage(1000);
    }
}
