/*
 * Collects the seller type, categories and GST number for seller registration and submits them
 * through RegisterPresenter. Once the activity exists it sets the title, adds filters to the GST
 * field and asks the presenter for seller types. Those types come back through showSupplierTypes
 * to fill the spinner. Categories are picked in SelectCategoryFragment, opened through the host's
 * Callbacks with request code 101; the result arrives in onActivityResult as text joined by "; ".
 * Two flags kept by text watchers enable the done button. Done validates the input, logs an
 * analytics event and sends registerSeller; success arrives in showResult, which stores session
 * data and notifies the host.
 */
package com.cynera.ltdseller.registration.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.InputFilters;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;
import com.cynera.ltdseller.registration.presenter.RegisterPresenter;
import com.cynera.ltdseller.registration.view.SellerDetailsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Displays the reg type and gst details to be entered
 * for the registration process of seller
 */
public class RegisterSellerDetailsFragment extends BaseFragment implements SellerDetailsView {

    /**
     * Set only when the attached context implements Callbacks and cleared again in onDetach(). The
     * methods that call it assume it is set.
     */
    private Callbacks callbacks;

    /**
     * Views are assigned by RegisterSellerDetailsFragment_ViewBinding when the layout is bound.
     */
    @BindView(R.id.reg_type_spinner)
    Spinner mSpinnerType;

    /**
     * A text view rather than an input. Its text holds the chosen category names joined by "; ",
     * and its text changes are still watched.
     */
    @BindView(R.id.edt_reg_category)
    CustomFontTextView mTvCategory;

    @BindView(R.id.tv_reg_seller_det_done)
    CustomFontTextView mDoneButton;

    @BindView(R.id.edt_reg_gst)
    EditText mEditTextGst;

    /**
     * Each flag is recomputed from its field on every text change. Done is enabled only when both
     * are true.
     */
    private boolean categoryFilled;

    private boolean gstFilled;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_registration_seller_details);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Implemented by the host context. openFragment shows the category picker,
     * onRegistrationComplete follows a successful response, and openLogin serves the login link.
     */
    public interface Callbacks {
        void openFragment(Fragment fragment);

        void onRegistrationComplete();

        void openLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the picker's reply, which uses the same code 101 passed to
        // setTargetFragment. Cancelled or data-less results leave the category text and the title
        // unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selectedCategories = data.getStringArrayListExtra("category_list");
            //Show the selected categories joined into one text
            if (selectedCategories != null) {
	            // For example, ["A","B"] becomes "A; B". setText fires the category watcher, so
	            // done-button state updates; an empty list sets "" and clears categoryFilled.
	            mTvCategory.setText(TextUtils.join("; ", selectedCategories));
            }
            // The picker set its own title while shown, so the registration title is restored
            // here.
            host.setTitle(getString(R.string.registration));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the context does not implement Callbacks, the cast throws ClassCastException, which
        // is swallowed, and callbacks stays null.
        try {
            callbacks = (Callbacks) context;
        } catch (Exception e) {
            // Not interested
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets this fragment as its view, so its results return through the
        // SellerDetailsView methods below.
        setPresenter(new RegisterPresenter(this));
    }

    @Override
    public void showResult(SellerRegistrationResponse result) {
        // The auth value is saved twice: as the store id in UserSession and as the token in
        // AppPreferences. Everything is stored before the host is told registration is complete.
        String pageName = result.response.data.page.pageKey;
        String token = result.response.data.auth;
        UserSession.getInstance().setCurrentPageName(pageName);
        AppPreferences.getInstance(getActivity()).setPageKey(pageName);
        UserSession.getInstance().setStoreId(token);
        AppPreferences.getInstance(getActivity()).setToken(token);
        AppPreferences.getInstance(getActivity()).setUserFullName(result.response.data.user.fullName);
        AppPreferences.getInstance(getActivity()).setMobile(result.response.data.user.mobile);
        AppPreferences.getInstance(getActivity()).setUserEmail(result.response.data.user.username);
        DialogUtils.hideKeyboard(getActivity());
        callbacks.onRegistrationComplete();
    }

    @Override
    public void showSupplierTypes(Map<String, String> supplierTypes) {
        if (getActivity() != null) {
            // Only the map's values are shown, in the map's iteration order, and the keys are
            // dropped. The selected item's display text is therefore what gets submitted. Nothing
            // happens once the fragment is detached.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, new ArrayList<>(supplierTypes.values()));
            mSpinnerType.setAdapter(adapter);
        }
    }

    @Override
    public void showRequestError(String text) {
        DialogUtils.hideKeyboard(getActivity());
        showErrorDialog(text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        host.setTitle(getString(R.string.registration));
        // Filters go on after the view is bound. The seller-type load then starts without waiting
        // for any user input.
        addGstInputFilters();
        ((RegisterPresenter) getPresenter()).loadSupplierTypes(getActivity());
    }

    @Override
    public void onDetach() {
        // Dropped so the fragment holds no reference to a host it has left.
        callbacks = null;
        super.onDetach();
    }

    /**
     * Appends two filters after whatever the field already has, keeping the existing ones. For
     * example, one existing filter gives an array of length 3, with the new filters at indexes 1
     * and 2.
     */
    private void addGstInputFilters() {
        InputFilter[] currentFilters = mEditTextGst.getFilters();
	      InputFilter[] allFilters = new InputFilter[currentFilters.length + 2];

        int i;
        for(i = 0; i < currentFilters.length; i++){
            allFilters[i] = currentFilters[i];
        }
	      // After the copy loop, i equals currentFilters.length, the first free slot. Android runs
	      // filters in array order, so the alphanumeric filter sees the input before AllCaps
	      // uppercases it.
	      allFilters[i+0] = InputFilters.createAlphanumericFilter();
        allFilters[i+1] = new InputFilter.AllCaps();

        mEditTextGst.setFilters(allFilters);
    }

    @OnClick(R.id.tv_reg_login)
    public void onLoginClicked() {
        navigateToLogin();
    }

    @OnClick(R.id.tv_reg_category_select)
    public void onSelectCategoryClicked() {
        // A fresh picker is built on each click. Its reply returns to onActivityResult through the
        // target set below.
        SelectCategoryFragment selectCategoryFragment = new SelectCategoryFragment();
        // Registers this fragment as the result target with request code 101, which is handled in
        // onActivityResult(int, int, Intent).
        selectCategoryFragment.setTargetFragment(this, 101);
        // Existing selections are passed back in by splitting on the same "; " used when joining.
        // For example, "A; B" becomes ["A","B"]. When the text is empty, no arguments are set and
        // the picker starts with nothing selected.
        if(!TextUtils.isEmpty(mTvCategory.getText().toString())) {
            String[] separated = mTvCategory.getText().toString().split("; ");
            ArrayList<String> selectedCategoryList = new ArrayList<>(Arrays.asList(separated));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("category_list", selectedCategoryList);
            selectCategoryFragment.setArguments(bundle);
        }

        callbacks.openFragment(selectCategoryFragment);
    }

    @OnTextChanged(R.id.edt_reg_category)
    public void onRegistrationCategoryChanged() {
        // Reads the text directly because the watcher passes no arguments.
        categoryFilled = mTvCategory.getText().length() > 0;
        updateDoneButtonState();
    }

    @OnTextChanged(R.id.edt_reg_gst)
    public void onRegistrationGSTChanged() {
        gstFilled = mEditTextGst.getText().length() > 0;
        updateDoneButtonState();
    }

    @OnClick(R.id.tv_reg_seller_det_done)
    public void onSellerDoneButtonClicked() {
        submitRegistration();
    }

    private void updateDoneButtonState() {
        mDoneButton.setEnabled(categoryFilled && gstFilled);
    }

    private void navigateToLogin() {
	      callbacks.openLogin();
    }

    /**
     * Checks run in order, and the first failing case picks the message. Both text fields empty
     * gives the all-fields message; one empty gives that field's message. A spinner with no
     * selected item also gives the all-fields message. Returns true only when every check passes;
     * otherwise it shows a dialog and returns false.
     */
    private boolean validateInputs() {
        int errorStringRes;
        if(TextUtils.isEmpty(mTvCategory.getText()) && TextUtils.isEmpty(mEditTextGst.getText())) {
            errorStringRes = R.string.error_msg_all_fields_required;
        } else if(TextUtils.isEmpty(mTvCategory.getText())) {
            errorStringRes = R.string.error_msg_for_seller_category;
        } else if(TextUtils.isEmpty(mEditTextGst.getText())) {
            errorStringRes = R.string.error_msg_for_gst;
        } else if(mSpinnerType.getSelectedItem() == null) {
            // No seller types were loaded to choose from.
            errorStringRes = R.string.error_msg_all_fields_required;
        } else {
            return true;
        }

        showErrorDialog(getString(errorStringRes));
        return false;
    }

    private void submitRegistration() {
        // When the fragment has no arguments, nothing is sent and no message is shown, because the
        // firm name and pin code come only from there.
        if (validateInputs() && getPresenter() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String pincode = bundle.getString("pin_code");
                String firmName = bundle.getString("register_firm_name");
                // The analytics event goes out before the request, whatever the request's outcome,
                // using the user details currently stored in AppPreferences.
                sendRegistrationEvent(firmName, pincode, mSpinnerType.getSelectedItem().toString());
                ((RegisterPresenter) getPresenter()).registerSeller(getContext(), mSpinnerType.getSelectedItem().toString(),
                        mTvCategory.getText().toString(),
                        mEditTextGst.getText().toString(),
                        firmName,
                        pincode);
            }
        }
    }

    private void sendRegistrationEvent(String firmName, String pinCode, String sellerType) {
        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        AnalyticsEvents.trackSellerRegistration(
                appPreferences.getUserEmail(),
                appPreferences.getUserFullName(),
                appPreferences.getMobile(),
                appPreferences.getPageKey(),
                firmName,
                pinCode,
                sellerType);
    }

    /**
     * The dialog has only an OK button, with a null listener, so dismissing it runs no code here.
     */
    private void showErrorDialog(String errorMessage) {
        DialogUtils.showAlertDialog(
                getContext(),
                getString(R.string.error_msg_title),
                errorMessage,
                getString(R.string.ok),
                null);
    }
}
