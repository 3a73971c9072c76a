package com.cynera.ltdseller.home.callback;

/**
 * Receives the territory rows' events: a row opened, a state picked in a row, the open row moved.
 */
public interface PositionListener {
    void onPositionChanged(int position);
    void onStateSelected(int statePosition, int position);
    void onOpenRowMoved(int fromPosition, int toPosition);
}
