package com.cynera.ltdseller.home.callback;

/**
 * Receives list position changes, range updates and item swaps.
 */
public interface PositionListener {
    void onPositionChanged(int position);
    void onItemRangeChanged(int positionStart, int itemCount);
    void onItemsSwapped(int fromPosition , int toPosition);
}
