/*
 * Callbacks through which a presenter fills the state, district and area lists, sets the pincode,
 * and reports validation results.
 */
package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

import java.util.List;

public interface PincodeSelectorView extends BaseView {

    void showStates(List<String> states);

    void showDistricts(List<String> districts);

    void showPincode(String pincode);

    void showAreas(List<String> areas);

    void hidePincodeError(String city);

    void showPincodeError(String message);
}
