/*
 * Adapter that shows a list of reason options, each row with its label and a radio image whose
 * drawable reflects the option's enabled flag.
 */
package com.cynera.ltdseller.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.offers.model.OptionItem;

import java.util.ArrayList;

public class ReasonListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<OptionItem> reasons;
    Context context;

    public ReasonListAdapter(Context context, ArrayList<OptionItem> reasons) {
        // The field refers to the caller's list, so later changes to it appear once the adapter is
        // told its data changed.
        this.reasons = reasons;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns null for every position, so getItem cannot be used to reach an option.
        return null;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; only a missing row is inflated, with no parent.
        if (view == null)
            view = inflater.inflate(R.layout.row_reason_list, null);

        CustomFontTextView textView = view.findViewById(R.id.tv_reason_det);

        textView.setText(reasons.get(i).label);

        ImageView radio = view.findViewById(R.id.iv_radio_reasons);
        // Enabled options get the forma_1 background and the rest the rounded rectangle, so a
        // reused row always gets one of the two.
        if (reasons.get(i).enabled)
            radio.setBackground(context.getResources().getDrawable(R.drawable.forma_1));
        else
            radio.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_4_copy));
        return view;
    }
}
