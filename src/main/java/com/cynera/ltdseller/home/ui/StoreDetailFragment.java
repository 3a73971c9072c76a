/*
 * Collects a seller's store details (firm name, home address, optional pickup address and sales
 * territories) and hands them to the hosting activity as a SellerAddress. On activity creation it
 * sets up the toolbar, shows progress, adds a letter filter to the firm name and asks
 * StoreDetailsPresenter to load existing details, which come back through showStoreDetail. Six
 * digits in either pincode field start a presenter lookup, and homeAddressSource, set by whichever
 * field changed last, tells showCity which city field to fill. Territories are chosen in a
 * TerritoryFragment opened through the listener and returned to onActivityResult with request code
 * 101. The StoreDetailView methods are how the presenter, built with this fragment, reports back.
 */
package com.cynera.ltdseller.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.InputFilters;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.model.SellerAddress;
import com.cynera.ltdseller.home.model.SelectionData;
import com.cynera.ltdseller.home.presenter.StoreDetailsPresenter;
import com.cynera.ltdseller.home.view.StoreDetailView;

import java.util.ArrayList;

public class StoreDetailFragment extends BaseFragment implements View.OnClickListener, StoreDetailView {

    /**
     * Set in onAttach; it receives the finished address and is asked to show the
     * TerritoryFragment.
     */
    private StoreDetailListener listener;
    /**
     * True when the home pincode was edited last and false for the pickup pincode, so one shared
     * showCity callback can fill the right city field.
     */
    private boolean homeAddressSource;
    /**
     * Taken from the "pan_india" result extra; while it is true, buildTerritoryList returns an
     * empty list.
     */
    private boolean panIndiaSelected;
    /**
     * The list last returned by TerritoryFragment; it is null until a result arrives and is passed
     * back into TerritoryFragment.newInstance so earlier choices reopen.
     */
    private ArrayList<SelectionData> territories;
    @BindView(R.id.edt_firm_name)
    EditText mFirmNameView;
    @BindView(R.id.edt_pincode)
    EditText mPincodeView;
    @BindView(R.id.edt_city)
    EditText mCityView;
    @BindView(R.id.edt_address)
    EditText mAddressView;
    @BindView(R.id.pickup_address_container)
    LinearLayout mPickUpContainer;
    @BindView(R.id.edt_pickup_pincode)
    EditText mPickupPincodeView;
    @BindView(R.id.edt_pickup_city)
    EditText mPickupCityView;
    @BindView(R.id.edt_pickup_address)
    EditText mPickupAddressView;
    @BindView(R.id.chk_pickup)
    AppCompatCheckBox mCheckBox;
    @BindView(R.id.tv_territory)
    TextView mTerritoryView;
    @BindView(R.id.tv_territory_select)
    TextView mTerritorySelect;

    public static StoreDetailFragment newInstance() {
        return new StoreDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before the super call, so it is in place when BaseFragment's
        // onCreateView runs.
        setLayoutResId(R.layout.layout_store_detail);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code 101 matches the one that onTerritorySelectClicked sets on the
        // TerritoryFragment.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && null != data) {
            // A missing extra counts as false; a pan-India choice replaces any territory text.
            panIndiaSelected = data.getBooleanExtra("pan_india", false);
            if (panIndiaSelected) mTerritoryView.setText(getString(R.string.pan_india));
            else {
                // The field is overwritten even when the list is null or empty, but in that case
                // the territory text keeps its previous value.
                territories = data.getParcelableArrayListExtra("territory_list");
                if (territories != null && territories.size() > 0) {
                    mTerritoryView.setText(territoriesToText(territories));
                }
            }
            // setupToolbar restores this screen's title and skip/back wiring, since
            // TerritoryFragment sets its own title while it is shown.
            mTerritorySelect.setText(getString(R.string.text_change));
            setupToolbar();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement StoreDetailListener, or this cast throws
        // ClassCastException.
        listener = (StoreDetailListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so it exists before onActivityCreated and the click
        // handlers fetch it through getPresenter.
        setPresenter(new StoreDetailsPresenter(this));

    }

    @Override
    public void showStoreDetail(ProfileResponse.ProfileBody.ProfileData profileData) {
        // Only the home fields are filled; the cursor goes to the end of the firm name. Setting
        // the pincode text also fires onPincodeChanged through the text watcher, so a six-digit
        // saved pincode starts a city lookup.
        mFirmNameView.setText(profileData.seller.company);
        mFirmNameView.setSelection(mFirmNameView.getText().length());
        mCityView.setText(profileData.seller.city);
        mPincodeView.setText(profileData.seller.pinCode);
        mAddressView.setText(profileData.seller.addressLine1);

    }

    @Override
    public void onFormChecked(boolean complete) {
        if (complete) {
            // A complete form is passed on: the address is built and handed to the listener. A call
            // with false does nothing.
            trackStoreSubmit(mFirmNameView.getText().toString());
            // Pickup fields are read whatever the checkbox state, so they may be empty strings.
            SellerAddress address = new SellerAddress(mFirmNameView.getText().toString(), mPincodeView.getText().toString(), mCityView.getText().toString(), mAddressView.getText().toString(), "",
                    mPickupPincodeView.getText().toString(), mPickupCityView.getText().toString(), mPickupAddressView.getText().toString(), panIndiaSelected, buildTerritoryList());
            listener.onStoreDetailsReady(address);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), getString(R.string.config_error), Toast.LENGTH_SHORT).show();
        // After the toast the host activity is finished, so any message closes this screen.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Progress is shown before the load request. The firm-name filter is appended once here;
        // running this again would add a second letter filter.
        setupToolbar();
        showProgress();
        applyFirmNameFilter();
        ((StoreDetailsPresenter) getPresenter()).loadStoreDetails(getActivity());
    }

    @Override
    public void showCity(String city) {
        // For example, after a pickup pincode edit homeAddressSource is false, so a returned city
        // lands in the pickup city field.
        if (homeAddressSource) {
            mCityView.setText(city);
        } else {
            mPickupCityView.setText(city);
        }
    }

    @Override
    public void showPincodeError(String message) {
        // The dialog shows fixed strings rather than the message argument.
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title), getString(R.string.not_available_pincode_msg),
                "Ok", null);
    }

    @Override
    public void showFormError(String message) {
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title), message,
                "Ok", null);

    }

    @OnCheckedChanged(R.id.chk_pickup)
    void onPickUpCheckChanged(CompoundButton button, boolean checked) {
        setPickupVisible(checked);
    }

    @OnClick(R.id.store_btn_next)
    public void onStoreNextClicked() {
        ((StoreDetailsPresenter) getPresenter()).validateStoreForm(getActivity(), mFirmNameView.getText().toString(), mPincodeView.getText().toString(),
                mCityView.getText().toString(), mAddressView.getText().toString(), mPickupPincodeView.getText().toString(),
                mPickupCityView.getText().toString(), mPickupAddressView.getText().toString(), mTerritoryView.getText().toString(), mCheckBox.isChecked(), panIndiaSelected);
    }

    @OnClick(R.id.chk_pickup_container)
    public void onPickupContainerClicked() {
        // Clicking the container row reapplies visibility from the checkbox's current state rather
        // than toggling it.
        setPickupVisible(mCheckBox.isChecked());
    }

    @OnTextChanged(R.id.edt_pincode)
    public void onPincodeChanged() {
        // The flag is set before the lookup so that the later showCity call fills the home city.
        homeAddressSource = true;
        // Example: "56003" clears the city, the sixth digit in "560034" starts a lookup, and
        // deleting a digit clears the city again.
        if (mPincodeView.getText().length() == 6) lookupCityByPincode(mPincodeView.getText().toString());
        else mCityView.setText("");
    }

    @OnTextChanged(R.id.edt_pickup_pincode)
    public void onPickupPincodeChanged() {
        homeAddressSource = false;
        if (mPickupPincodeView.getText().length() == 6)
            lookupCityByPincode(mPickupPincodeView.getText().toString());
        else mPickupCityView.setText("");
    }

    private void lookupCityByPincode(String pincode) {
        // The length is checked again and the presenter is null-checked, because text watchers can
        // fire before the presenter exists or after it is gone.
        if (pincode.length() == 6) {
            StoreDetailsPresenter presenter = (StoreDetailsPresenter) getPresenter();
            if (presenter != null)
                presenter.checkPincode(getContext(), pincode);
        }
    }

    private void applyFirmNameFilter() {
        // Existing filters, such as ones set from the layout, are kept: with one filter present a
        // two-slot array is built, the old one is copied in, and the letter filter goes last.
        InputFilter[] filters = mFirmNameView.getFilters();
        InputFilter inputFilter[] = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, inputFilter, 0, filters.length);
        inputFilter[filters.length] = InputFilters.createLetterFilter();
        mFirmNameView.setFilters(inputFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    // The keyboard is hidden before going back, so it does not stay open over the
                    // previous screen.
                    DialogUtils.hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btn_skip:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void setPickupVisible(boolean visible) {
        mPickUpContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void setupToolbar() {
        if (getActivity() != null) {
            // These views are looked up in the activity's layout, so the host must contain
            // toolbar_title, btn_skip and btn_back; the skip and back clicks are routed to this
            // fragment's onClick.
            TextView title = getActivity().findViewById(R.id.toolbar_title);
            title.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.store_details_toolbar));
            TextView skip = getActivity().findViewById(R.id.btn_skip);
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(this);
            getActivity().findViewById(R.id.btn_back).setOnClickListener(this);
        }
    }

    private ArrayList<SellerAddress.TerritoryArea> buildTerritoryList() {
        ArrayList<SellerAddress.TerritoryArea> stateList = new ArrayList<>();
        // Territories are only sent when pan-India is not set (the pickup checkbox has no say).
        // Otherwise the list is empty.
        if (!panIndiaSelected) {
            for (SelectionData selectionData : territories) {
                // Only each row's selected state is sent; the city and pincode slots stay empty
                // strings. Example: rows with states Kerala and Goa give two TerritoryArea
                // entries.
                stateList.add(new SellerAddress.TerritoryArea(selectionData.getStates().get(selectionData.getSelectedStatePosition()), "", ""));
            }
        }
        return stateList;
    }

    private String territoriesToText(ArrayList<SelectionData> territories) {
        // Example: one row with state Kerala, city Kochi and pincode 682001, plus a row with Goa
        // and no city, gives "Kerala; Kochi; 682001; Goa".
        String territoryText = "";
        for (SelectionData selectionData : territories) {
            if (!TextUtils.isEmpty(territoryText)) territoryText = territoryText.concat("; ");
            territoryText = territoryText.concat(selectionData.getStates().get(selectionData.getSelectedStatePosition()));
            String city = "";
            // Index 0 of the city list is the "select" placeholder that TerritoryFragment inserts,
            // so only positions above 0 count as a chosen city.
            if (selectionData.getSelectedCityPosition() > 0) city = selectionData.getCities().get(selectionData.getSelectedCityPosition());
            String pinCode = selectionData.getPincode();
            if (!TextUtils.isEmpty(city)) territoryText = territoryText.concat("; ").concat(city);
            if (!TextUtils.isEmpty(pinCode))
                territoryText = territoryText.concat("; ").concat(pinCode);
        }
        return territoryText;
    }

    private void trackStoreSubmit(String firmName) {
        // Reads the stored user profile from AppPreferences and sends it with the firm name as an
        // analytics event.
        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        AnalyticsEvents.trackStoreDetailsViewed(preferences.getUserFullName(), preferences.getUserEmail(), preferences.getMobile(), preferences.getUserLocation(), firmName);
    }

    @OnClick(R.id.tv_territory_select)
    public void onTerritorySelectClicked() {
        // The current list, possibly null, is passed so that TerritoryFragment either restores the
        // earlier rows or fetches states afresh.
        TerritoryFragment territoryFragment = TerritoryFragment.newInstance(territories);
        // The target fragment and request code 101 route TerritoryFragment's Done result back to
        // onActivityResult here.
        territoryFragment.setTargetFragment(this, 101);
        listener.showFragment(territoryFragment);
    }

    /**
     * Implemented by the hosting activity, as the onAttach cast requires.
     */
    public interface StoreDetailListener {
        void onStoreDetailsReady(SellerAddress address);

        void showFragment(Fragment fragment);
    }
}
