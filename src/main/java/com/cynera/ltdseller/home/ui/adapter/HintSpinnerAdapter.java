package com.cynera.ltdseller.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose first entry is a hint ("select"): it is shown faded and cannot be picked
 * from the drop-down; the other entries are the choices.
 */
public class HintSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The same layout is used for the closed spinner and for every drop-down row.
     */
    public HintSpinnerAdapter(Context context, List<String> items, int layoutResId) {
        super(context, layoutResId, items);
        setDropDownViewResource(layoutResId);
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is the hint, so the drop-down shows it disabled and it cannot be picked.
        // Every other position can be.
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fadeHint(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fadeHint(position, super.getDropDownView(position, convertView, parent));
    }

    // Recycled rows are reset, so only the hint row stays faded.
    private View fadeHint(int position, View view) {
        view.setAlpha(position == 0 ? 0.5f : 1f);
        return view;
    }
}
