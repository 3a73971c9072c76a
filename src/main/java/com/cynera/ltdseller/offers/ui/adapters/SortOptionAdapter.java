/*
 * Renders sort choices as list rows with a radio image and a name. The item whose selected flag is
 * set gets the selected drawable and royal_blue text; every other item gets the deselected
 * drawable and davy_grey_2 text.
 */
package com.cynera.ltdseller.offers.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.offers.model.SortField;

import java.util.List;

public class SortOptionAdapter extends ArrayAdapter<SortField> {

    public SortOptionAdapter(Context context, List<SortField> items) {
        // Resource 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default.
        super(context, 0, items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused. Both branches below reset the radio image and text colour, so
        // a row recycled from a selected item does not keep its look.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_sort_item_layout, null);
        }

        SortField item = getItem(position);

        CustomFontTextView nameText = (CustomFontTextView) convertView.findViewById(R.id.tv_sort_option_name);
        nameText.setText(item.name);

        if(item.selected) {
            convertView.findViewById(R.id.radio_button).setBackgroundResource(R.drawable.selected_radio);
            nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.royal_blue));
        }
        else {
            convertView.findViewById(R.id.radio_button).setBackgroundResource(R.drawable.de_selected_radio);
            nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.davy_grey_2));
        }

        return convertView;
    }
}
