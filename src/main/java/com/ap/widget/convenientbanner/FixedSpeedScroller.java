/*
 * Scroller that ignores the durations its callers request. Every scroll runs for a fixed length of
 * time, 800 ms unless changed with setDuration, or finishes at once while instantScroll is on.
 * Both startScroll overloads apply the same rule, so the caller's choice of overload makes no
 * difference.
 */
package com.ap.widget.convenientbanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, the unit Scroller uses.
     */
    private int duration = 800;
    /**
     * While true, scrolls get a duration of 0 and jump straight to the target.
     */
    private boolean instantScroll;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * For example, a call asking for 250 ms runs for 800 ms by default, and for 0 ms when
     * instantScroll is true.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 忽略传入的时长，使用固定时长
        super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : this.duration);
    }

    /**
     * Overridden as well, because Scroller's four-argument version would otherwise use its own
     * default duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : duration);
    }

    public int getScrollDuration() {
        return duration;
    }

    /**
     * The new value only applies to scrolls started after this call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isInstantScroll() {
        return instantScroll;
    }

    public void setInstantScroll(boolean instantScroll) {
        this.instantScroll = instantScroll;
    }
}
