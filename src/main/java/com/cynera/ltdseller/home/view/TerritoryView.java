package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;

import java.util.ArrayList;

/**
 * Contract for the list of states and the districts of a picked state.
 */
public interface TerritoryView extends BaseView {

    /**
     * Each list is shown as it is given.
     */
    void showStates(ArrayList<String> states);
    void showDistricts(ArrayList<String> districts);
}
