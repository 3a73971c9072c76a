package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * View contract for echoing pincode, state, district and area values.
 */
public interface AddressErrorView extends BaseView {
    void showPincodeValue(String pincode);

    void showErrorMessage2(String pincode);

    void showStateValue(String s);

    void showDistrictValue(String dist);

    void showAreaValue(String areas);

}
