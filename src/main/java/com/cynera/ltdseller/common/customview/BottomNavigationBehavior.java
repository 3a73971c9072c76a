/*
 * Hides a BottomNavigationView when vertically nested-scrolling content moves forward and brings
 * it back when the content moves back. onLayoutChild records the bar's height, and
 * onStartNestedScroll accepts only vertical scrolls. onNestedScroll then slides the bar by that
 * height or back to zero with a 200 ms translation animation.
 */
package com.cynera.ltdseller.common.customview;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    /**
     * Set on each layout pass. It stays 0 until the first layout, and in that case hideBar moves
     * the bar by nothing.
     */
    private int viewHeight;

    private void showBar(BottomNavigationView child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void hideBar(BottomNavigationView child) {
        child.clearAnimation();
        // Moving the bar down by its full height pushes it just past the bottom edge of its own
        // position.
        child.animate().translationY(viewHeight).setDuration(200);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only the scroll distance the target actually consumed counts. A positive value hides the
        // bar, a negative one shows it, and zero leaves it as it is.
        if (dyConsumed > 0) {
            hideBar(child);
        } else if (dyConsumed < 0) {
            showBar(child);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, BottomNavigationView child, int layoutDirection) {
        viewHeight = child.getHeight();
        return super.onLayoutChild(coordinatorLayout, child, layoutDirection);
    }

    /**
     * Ensure we only scroll vertically (axis flag 2 is the vertical scroll axis).
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // This tests for equality, not a bit mask, so a scroll that reports vertical and
        // horizontal axes together is declined.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
