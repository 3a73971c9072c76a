/*
 * Shows the report reasons as radio buttons and tracks which one is chosen. setReasons builds one
 * button per reason and uses its index as the view id. The change listener set in the constructor
 * relies on that: it takes the checked id as the selected index, recolours every button, and shows
 * the free-text problem field only for the last reason. The adapter reads the choice and the typed
 * text through the two getters.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class ReportReasonViewHolder extends BaseListAdapter.BaseViewHolder {

    private RadioGroup reasonGroup;
    private EditText problemEdit;
    private TextView problemHint;
    /**
     * Stays -1 until the user checks a button.
     */
    private int selectedIndex = -1;
    private ArrayList<String> reasons;

    public ReportReasonViewHolder(View itemView) {
        super(itemView);
        reasonGroup = (RadioGroup) itemView.findViewById(R.id.rg_container);
        problemEdit = (EditText) itemView.findViewById(R.id.edt_problem);
        problemHint = (TextView) itemView.findViewById(R.id.problem_hint);
        setupListener();
    }

    private void setupListener() {
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Because each button's id is its index in reasons, the checked id is also the
                // reason index.
                selectedIndex = checkedId;
                for (int i=0; i<reasons.size(); i++) {
                    RadioButton button = (RadioButton)reasonGroup.findViewById(i);
                    // The checked button turns royal blue, and all others return to the default
                    // grey set in setReasons.
                    int color = i==checkedId? ContextCompat.getColor(reasonGroup.getContext(), R.color.royal_blue) :
                            ContextCompat.getColor(reasonGroup.getContext(), R.color.davy_grey_2);
                    button.setTextColor(color);
                }
                // the last reason lets the user describe the problem in free text
                if (checkedId==reasons.size()-1) {
                    problemEdit.setVisibility(View.VISIBLE);
                    problemHint.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the field's space, so the layout does not
                    // jump when the choice changes.
                    problemEdit.setVisibility(View.INVISIBLE);
                    problemHint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Adds the buttons on the first bind only; a rebound row keeps its buttons and the choice
     * made on them.
     */
    public void setReasons(ArrayList<String> reasons) {
        // The list is stored before the early return, so the listener loops over the list passed
        // most recently.
        this.reasons = reasons;
        if (reasonGroup.getChildCount() > 0) return;
        for (int i=0; i<reasons.size(); i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 50;
            RadioButton radioButton = new RadioButton(reasonGroup.getContext());
            radioButton.setLayoutParams(params);
            radioButton.setText(reasons.get(i));
            // With four reasons the buttons get ids 0 to 3, and picking id 3 opens the problem
            // field.
            radioButton.setId(i);
            radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(), R.color.davy_grey_2));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            reasonGroup.addView(radioButton);
        }
    }

    public String getProblemText() {
        // Returns whatever has been typed, whether or not the field is visible.
        return problemEdit.getText().toString();
    }
}
