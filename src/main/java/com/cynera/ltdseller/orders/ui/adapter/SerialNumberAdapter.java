/*
 * Edits a list of serial strings, one EditText per entry. The fields are built in code rather than
 * from a layout, so the list's size sets how many fields there are. bind writes an entry into its
 * field with the binding flag raised, so the holder's own TextWatcher ignores that change. A real
 * edit is stored back into BaseListAdapter's items at the holder's current adapter position, and
 * the same list object is passed to the listener.
 */
package com.cynera.ltdseller.orders.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * One text field per ordered unit, holding its serial number. Every edit is written into the
 * list at the row's position (trimmed, so blanks stay "") and the whole list is handed to the
 * listener.
 */
public class SerialNumberAdapter extends BaseListAdapter<String> {

    /**
     * Told the serial list after each edit.
     */
    public interface OnSerialListChangedListener {
        /**
         * The argument is the adapter's own items list, not a copy. Changes the listener makes to
         * it show in the fields when the rows are next bound.
         */
        void onSerialListChanged(List<String> serialCodes);
    }

    private Context context;
    private OnSerialListChangedListener listener;

    public SerialNumberAdapter(Context context, List<String> serialCodes, OnSerialListChangedListener listener) {
        super(serialCodes);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field uses the context given to the constructor, not the parent's. Its layout params
        // let it fill the row's width.
        EditText field = new EditText(context);
        field.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        field.setSingleLine(true);
        // Single-line text with suggestions turned off.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return new SerialViewHolder(field);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SerialViewHolder) holder).bind(position);
    }

    /**
     * A serial field; text set while binding is not reported as an edit.
     */
    private class SerialViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

        private EditText mSerialField;
        private boolean binding;

        SerialViewHolder(EditText field) {
            super(field);
            mSerialField = field;
            mSerialField.addTextChangedListener(this);
        }

        void bind(int position) {
            binding = true;
            // The hint is 1-based: the row at position 0 shows the hint formatted with 1.
            mSerialField.setHint(context.getString(R.string.serial_number_hint, position + 1));
            // setText calls afterTextChanged synchronously, which is why binding is raised around
            // it and lowered straight after.
            mSerialField.setText(getItem(position));
            binding = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The position is read at edit time rather than stored at bind, so the right entry is
            // updated even after rows move.
            int position = getAdapterPosition();
            if (binding || position == RecyclerView.NO_POSITION) return;
            // Example: typing "  AB12 " stores "AB12", and a field of spaces stores "". The field
            // itself still shows the untrimmed text.
            items.set(position, s.toString().trim());
            if (listener != null) listener.onSerialListChanged(items);
        }
    }
}
