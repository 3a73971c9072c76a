/*
 * Lists the caller's SelectionData rows in a RecyclerView, building each row's views in code. Only
 * the rows whose data reports isMultiSelect show the editor, and openPosition takes the first of
 * them as the open row. Listeners are attached once per holder in onCreateViewHolder and write
 * spinner picks and pincode text straight back into holder.mData. onBindViewHolder clears mData
 * while it fills the views, so its own setSelection and setText calls are not stored as edits. Row
 * taps and state picks go out through PositionListener, which the caller sets with setListener.
 */
package com.cynera.ltdseller.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynera.ltdseller.home.callback.PositionListener;
import com.cynera.ltdseller.home.model.SelectionData;
import com.lockthedeal.seller.R;

import java.util.ArrayList;

/**
 * The territories being picked, one row each: the open row (multi-select) shows a state spinner, a
 * city spinner and a pincode field; the others show their choice as text and open on a tap.
 * Position 0 of both spinners is the "select" hint.
 */
public class TerritoryGroupAdapter extends RecyclerView.Adapter<TerritoryGroupAdapter.TerritoryHolder> {

    /**
     * The caller's own list, held without a copy, so edits made in a row change the SelectionData
     * objects the caller holds.
     */
    private final ArrayList<SelectionData> mTerritories;
    /**
     * Optional; while it is null, row taps do nothing and a state pick is stored in the data
     * without asking for cities.
     */
    private PositionListener mListener;

    public TerritoryGroupAdapter(ArrayList<SelectionData> territories) {
        mTerritories = territories;
    }

    public void setListener(PositionListener listener) {
        mListener = listener;
    }

    @Override
    public TerritoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listeners below read holder.mData and getAdapterPosition when an event fires, not
        // when they are attached, so after recycling they follow whichever row the holder is bound
        // to.
        final TerritoryHolder holder = new TerritoryHolder(parent.getContext());
        // A tap on a closed row opens it: the listener moves the open row here.
        holder.mSummaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder is not at a settled place in the list, so the tap
                // is dropped.
                if (position == RecyclerView.NO_POSITION || mListener == null) return;
                // The first argument is the row open now, or NO_POSITION if none is open; the
                // second is the tapped row.
                mListener.onOpenRowMoved(openPosition(), position);
                mListener.onPositionChanged(position);
            }
        });
        holder.mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int statePosition, long id) {
                SelectionData data = holder.mData;
                // The spinner also reports the selection it was bound with; only a change counts.
                if (data == null || statePosition == data.getSelectedStatePosition()) return;
                data.setSelectedStatePosition(statePosition);
                // The old city index belongs to the previous state's list, so it goes back to the
                // hint.
                data.setSelectedCityPosition(0);
                int position = holder.getAdapterPosition();
                // A picked state asks for its cities, which the listener puts into this row.
                if (statePosition > 0 && position != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onStateSelected(statePosition, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int cityPosition, long id) {
                // Stored on every pick, the hint 0 included; during binding mData is null, so
                // nothing is written.
                if (holder.mData != null) holder.mData.setSelectedCityPosition(cityPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.mPincodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke stores the whole text; the field's filter keeps it to at most 6
                // digits.
                if (holder.mData != null) holder.mData.setPincode(s.toString());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TerritoryHolder holder, int position) {
        // Cleared first, so filling the views below does not write back into the data.
        holder.mData = null;
        SelectionData data = mTerritories.get(position);
        Context context = holder.itemView.getContext();
        boolean open = data.isMultiSelect();

        holder.mSummaryView.setText(describe(data, position, context));
        holder.mEditorView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            // A new adapter is made on each bind; a null list becomes an empty one, so the spinner
            // shows no rows.
            holder.mStateSpinner.setAdapter(new HintSpinnerAdapter(context, safe(data.getStates()), R.layout.item_spinner));
            holder.mStateSpinner.setSelection(data.getSelectedStatePosition(), false);
            holder.mCitySpinner.setAdapter(new HintSpinnerAdapter(context, safe(data.getCities()), R.layout.item_spinner));
            // The stored city index is applied only if the current city list reaches it. For
            // example, index 3 with a count of 1 (cities not yet loaded) leaves the spinner on its
            // default.
            if (data.getSelectedCityPosition() < holder.mCitySpinner.getCount()) {
                holder.mCitySpinner.setSelection(data.getSelectedCityPosition(), false);
            }
            holder.mPincodeView.setText(data.getPincode());
        }
        // Set last, so write-back starts only once every view shows this row's data.
        holder.mData = data;
    }

    @Override
    public int getItemCount() {
        return mTerritories == null ? 0 : mTerritories.size();
    }

    /**
     * Scans for the first row flagged multi-select and returns NO_POSITION when none is.
     */
    private int openPosition() {
        for (int i = 0; i < mTerritories.size(); i++) {
            if (mTerritories.get(i).isMultiSelect()) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    private static ArrayList<String> safe(ArrayList<String> items) {
        return items == null ? new ArrayList<String>() : items;
    }

    // "Territory 2: State; City; 560001", leaving out what is not picked yet.
    private static String describe(SelectionData data, int position, Context context) {
        // The title uses the 1-based row number. A state counts only if its index is between 1 and
        // size-1. For example, with states [hint, A, B], state index 2, city index 0 and pincode
        // "560001", the text is title + ": B; 560001", and the city is skipped.
        String text = context.getString(R.string.territory_row, position + 1);
        if (data.getStates() != null && data.getSelectedStatePosition() > 0
                && data.getSelectedStatePosition() < data.getStates().size()) {
            text = text.concat(": ").concat(data.getStates().get(data.getSelectedStatePosition()));
            if (data.getCities() != null && data.getSelectedCityPosition() > 0
                    && data.getSelectedCityPosition() < data.getCities().size()) {
                text = text.concat("; ").concat(data.getCities().get(data.getSelectedCityPosition()));
            }
            if (!TextUtils.isEmpty(data.getPincode())) text = text.concat("; ").concat(data.getPincode());
        } else if (!data.isMultiSelect()) {
            text = text.concat(": ").concat(context.getString(R.string.select));
        }
        return text;
    }

    /** One territory row, built in code: the summary line above the editor. */
    static class TerritoryHolder extends RecyclerView.ViewHolder {
        TextView mSummaryView;
        LinearLayout mEditorView;
        Spinner mStateSpinner;
        Spinner mCitySpinner;
        EditText mPincodeView;
        /** The bound territory; null while binding. */
        SelectionData mData;

        TerritoryHolder(Context context) {
            super(new LinearLayout(context));
            // 8dp in pixels; a density of 2.0 gives 16px of padding.
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // The root is the item view RecyclerView attaches, so it takes
            // RecyclerView.LayoutParams: full width, with height wrapping the summary and editor.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding(padding, padding, padding, padding);

            mSummaryView = new TextView(context);
            mSummaryView.setPadding(0, padding, 0, padding);
            root.addView(mSummaryView);

            mEditorView = new LinearLayout(context);
            mEditorView.setOrientation(LinearLayout.VERTICAL);
            mStateSpinner = new Spinner(context);
            mCitySpinner = new Spinner(context);
            mPincodeView = new EditText(context);
            mPincodeView.setHint(R.string.select_pincode);
            mPincodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPincodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mEditorView.addView(mStateSpinner);
            mEditorView.addView(mCitySpinner);
            mEditorView.addView(mPincodeView);
            root.addView(mEditorView);
        }
    }
}
