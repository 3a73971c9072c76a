/*
 * Shows a store-detail form, binds its views in onViewCreated and starts loading in
 * onActivityCreated. showStoreDetails writes the loaded data with mFilling raised, so the pincode
 * watchers start no lookup. Each watcher records which pincode it serves in mStorePincode before
 * calling the presenter, and onPincodeValidated uses that flag to choose the city field. Saving
 * runs through presenter validation, then showFormError or onFormChecked, then saveStoreDetails,
 * and ends in finishScreen. The StoreDetailView callbacks are routed onto the same handlers as
 * BusinessDetailsView's.
 */
package com.cynera.ltdseller.profile.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.model.SellerAddress;
import com.cynera.ltdseller.home.view.StoreDetailView;
import com.cynera.ltdseller.login.model.UserProfile;
import com.cynera.ltdseller.profile.contract.BusinessDetailsView;
import com.cynera.ltdseller.profile.presenter.EditProfilePresenter;

/**
 * Edits the store details of an onboarded seller (LTDDetailActivity 7013): loads them into the
 * store detail form, looks up the city of a typed pincode, and saves the changed address with the
 * bank document already on file.
 */
public class BusinessDetailsFragment extends BaseFragment implements BusinessDetailsView, StoreDetailView {

    /**
     * These are package-private and stay null until onViewCreated finds them.
     */
    EditText mFirmNameView;
    EditText mPincodeView;
    EditText mCityView;
    EditText mAddressView;
    View mPickUpContainer;
    EditText mPickupPincodeView;
    EditText mPickupCityView;
    EditText mPickupAddressView;
    AppCompatCheckBox mCheckBox;

    /** True while the loaded details are written into the form, so no lookup starts. */
    private boolean mFilling;
    /** Which pincode the running lookup is for: the store's (true) or the pickup's. */
    private boolean mStorePincode;
    /** Set when validation already told the user what is missing. */
    private boolean mHintShown;
    /**
     * The store and pickup address ids from the loaded details, sent back in the SellerAddress on
     * save. They stay null if nothing was loaded.
     */
    private String mStoreId;
    private String mPickupId;
    /**
     * The bank document from the loaded details. It is passed to validateStoreDetails with the
     * form.
     */
    private String mBankDetailUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set before any view exists. onActivityCreated, onSaveClicked and the
        // pincode watcher all cast getPresenter() to EditProfilePresenter.
        setPresenter(new EditProfilePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.layout_store_detail);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFirmNameView = view.findViewById(R.id.edt_firm_name);
        mPincodeView = view.findViewById(R.id.edt_pincode);
        mCityView = view.findViewById(R.id.edt_city);
        mAddressView = view.findViewById(R.id.edt_address);
        mPickUpContainer = view.findViewById(R.id.pickup_address_container);
        mPickupPincodeView = view.findViewById(R.id.edt_pickup_pincode);
        mPickupCityView = view.findViewById(R.id.edt_pickup_city);
        mPickupAddressView = view.findViewById(R.id.edt_pickup_address);
        mCheckBox = view.findViewById(R.id.chk_pickup);

        // The sales territory is not part of the business details.
        ((View) view.findViewById(R.id.tv_territory).getParent()).setVisibility(View.GONE);
        // Checked means the pickup address is the store's, so the pickup fields hide. Their text
        // is kept, but onFormChecked ignores it while checked.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mPickUpContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
            }
        });
        // Both watchers also fire on the setText calls in showStoreDetails, which is why mFilling
        // exists.
        mPincodeView.addTextChangedListener(new PincodeWatcher(true));
        mPickupPincodeView.addTextChangedListener(new PincodeWatcher(false));

        TextView saveView = view.findViewById(R.id.store_btn_next);
        // The shared form's next button is relabelled and used as the save button.
        saveView.setText(R.string.text_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar views belong to the activity, so they are looked up here, once it exists.
        // The load started next answers through showStoreDetails or showStoreDetailsError.
        setupToolbar();
        ((EditProfilePresenter) getPresenter()).loadStoreDetails(getActivity());
    }

    // The detail screen's editable toolbar: the title, and a back button; no skip.
    private void setupToolbar() {
        // A detached fragment has no activity toolbar to set up.
        if (getActivity() == null) return;
        TextView title = getActivity().findViewById(R.id.toolbar_title);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.business_details_toolbar));
        getActivity().findViewById(R.id.btn_skip).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) return;
                // The keyboard is hidden before going back.
                DialogUtils.hideKeyboard(getActivity());
                getActivity().onBackPressed();
            }
        });
    }

    // The presenter checks the form and answers through showFormError and onFormChecked.
    private void onSaveClicked() {
        // Reset on each attempt so the generic message can show again after an earlier specific
        // one.
        mHintShown = false;
        ((EditProfilePresenter) getPresenter()).validateStoreDetails(getActivity(), text(mFirmNameView),
                text(mPincodeView), text(mCityView), text(mAddressView), text(mPickupPincodeView),
                text(mPickupCityView), text(mPickupAddressView), mCheckBox.isChecked(), null, mBankDetailUrl);
    }

    /**
     * The presenter's verdict on the form: true saves it (a pickup address that is the same as
     * the store's is sent as the store's).
     */
    @Override
    public void onFormChecked(boolean valid) {
        // If the presenter reported a field through showFormError before onFormChecked(false),
        // mHintShown suppresses the generic fill_all_details message, so the user sees one
        // message.
        if (!valid) {
            if (!mHintShown) showErrorMessage(getString(R.string.fill_all_details));
            return;
        }
        // Example: checked, with store pincode 560001, sends 560001 as the pickup pincode too,
        // whatever the hidden pickup fields hold.
        boolean same = mCheckBox.isChecked();
        SellerAddress address = new SellerAddress(text(mFirmNameView), text(mPincodeView), text(mCityView),
                text(mAddressView), "",
                same ? text(mPincodeView) : text(mPickupPincodeView),
                same ? text(mCityView) : text(mPickupCityView),
                same ? text(mAddressView) : text(mPickupAddressView), mStoreId, mPickupId);
        ((EditProfilePresenter) getPresenter()).saveStoreDetails(getActivity(), null, address);
    }

    @Override
    public void showStoreDetails(ProfileResponse.ProfileBody.ProfileData storeDetails) {
        // A null reply leaves the form as it was.
        if (storeDetails == null) return;
        // The seller profile stands in for the store address when the address is missing.
        UserProfile store = storeDetails.address != null ? storeDetails.address : storeDetails.seller;
        UserProfile pickup = storeDetails.pickUpAddress;
        // mFilling covers only the text writes. The checkbox change below touches no pincode
        // field, so it starts no lookup either way.
        mFilling = true;
        if (store != null) {
            mFirmNameView.setText(store.company);
            mPincodeView.setText(store.pinCode);
            mCityView.setText(store.city);
            mAddressView.setText(store.addressLine1);
            // If store is null, mStoreId keeps whatever value it had.
            mStoreId = store.userId;
        }
        if (pickup != null) {
            mPickupPincodeView.setText(pickup.pinCode);
            mPickupCityView.setText(pickup.city);
            mPickupAddressView.setText(pickup.addressLine1);
            mPickupId = pickup.userId;
        }
        mFilling = false;
        // setChecked calls the listener only when the state changes, so the next line sets
        // visibility explicitly for the unchanged case.
        mCheckBox.setChecked(storeDetails.sameAddress);
        mPickUpContainer.setVisibility(storeDetails.sameAddress ? View.GONE : View.VISIBLE);
        // The bank document on file is kept; the save needs it.
        if (storeDetails.seller != null && !TextUtils.isEmpty(storeDetails.seller.bankDetail)) {
            // The seller's document is preferred. The merchant's is used when the seller is
            // missing or has a blank one, even if the merchant's is also empty. With neither
            // present, the previous value stays.
            mBankDetailUrl = storeDetails.seller.bankDetail;
        } else if (storeDetails.merchant != null) {
            mBankDetailUrl = storeDetails.merchant.bankDetail;
        }
    }

    @Override
    public void showStoreDetail(ProfileResponse.ProfileBody.ProfileData storeDetail) {
        showStoreDetails(storeDetail);
    }

    @Override
    public void showStoreDetailsError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void onPincodeValidated(String city) {
        // The city goes to the field of whichever pincode was edited last, since every watcher
        // overwrites mStorePincode before its lookup.
        if (mStorePincode) {
            mCityView.setText(city);
        } else {
            mPickupCityView.setText(city);
        }
    }

    @Override
    public void onPincodeError(String message) {
        if (getActivity() == null) return;
        // An empty or null message is replaced with not_available_pincode_msg.
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title),
                TextUtils.isEmpty(message) ? getString(R.string.not_available_pincode_msg) : message,
                getString(R.string.ok), null);
    }

    @Override
    public void showError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void finishScreen() {
        // A detached fragment shows no toast and has nothing to finish.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), R.string.business_details_saved, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void showMessage(String message) {
        showErrorMessage(message);
    }

    @Override
    public void showCity(String city) {
        onPincodeValidated(city);
    }

    @Override
    public void showPincodeError(String message) {
        onPincodeError(message);
    }

    /** The first field the presenter finds missing. */
    @Override
    public void showFormError(String message) {
        // The flag is set before the detached check, so the generic message stays suppressed even
        // when no dialog can show.
        mHintShown = true;
        if (getActivity() == null) return;
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title), message,
                getString(R.string.ok), null);
    }

    private static String text(EditText view) {
        // Returns the raw, untrimmed text; trimming is left to the presenter or the server.
        return view.getText().toString();
    }

    /** Looks up the city once a pincode has six digits; a shorter one clears the city. */
    private class PincodeWatcher implements TextWatcher {
        /**
         * True for the store pincode field, false for the pickup pincode field.
         */
        private final boolean mForStore;

        PincodeWatcher(boolean forStore) {
            mForStore = forStore;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While the form is being filled, a loaded pincode neither starts a lookup nor clears
            // its city.
            if (mFilling) return;
            mStorePincode = mForStore;
            // Only a length of exactly six starts a lookup. Example: "56000" clears the city,
            // typing "560001" asks the presenter, and deleting one digit clears it again.
            if (s.length() == 6) {
                ((EditProfilePresenter) getPresenter()).validatePincode(getContext(), s.toString());
            } else {
                (mForStore ? mCityView : mPickupCityView).setText("");
            }
        }
    }
}
