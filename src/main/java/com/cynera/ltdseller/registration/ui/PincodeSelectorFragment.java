/*
 * Lets the user pick a pincode either from the device location or by walking through state,
 * district and area spinners, then hands the chosen pincode back to the target fragment. On start
 * it checks coarse location permission: when granted it starts network location updates and
 * onLocationReceived fills pincode, state, district and area from reverse lookups; when denied it
 * loads states through the presenter and shows example hints. Each spinner choice stores state,
 * district or area in a field and asks the presenter for the next level, with results expected
 * back through the PincodeSelectorView callbacks. Every non-empty change to the pincode text asks
 * the presenter to validate it, and the outcome colours the pincode views and enables or disables
 * Done.
 */
package com.cynera.ltdseller.registration.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.location.LocationHelper;
import com.cynera.ltdseller.common.location.LocationCallback;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.common.util.PermissionHelper;
import com.cynera.ltdseller.home.ui.adapter.HintSpinnerAdapter;
import com.cynera.ltdseller.registration.presenter.PincodeSelectorPresenter;
import com.cynera.ltdseller.registration.view.PincodeSelectorView;

import java.lang.reflect.Field;
import java.util.List;

public class PincodeSelectorFragment extends BaseFragment implements LocationCallback, PincodeSelectorView {

    /**
     * Matched in onRequestPermissionsResult so results of other permission requests are ignored.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 101;

    @BindView(R.id.spn_pin_states)
    Spinner mStateSpinner;

    @BindView(R.id.spn_pin_district)
    Spinner mDistrictSpinner;

    @BindView(R.id.spn_pin_areas)
    Spinner mAreaSpinner;

    @BindView(R.id.tv_pin_pincode)
    CustomFontTextView mPincodeView;

    @BindView(R.id.tv_reg_pin_done)
    CustomFontTextView mDoneView;

    @BindView(R.id.tv_pin_pincode_lbl)
    CustomFontTextView mPinCodeLabel;

    @BindView(R.id.pincode_divider)
    CustomFontTextView mPincodeDivider;

    @BindView(R.id.tv_reg_available_msg)
    CustomFontTextView mPinCodeError;

    @BindView(R.id.tv_state)
    CustomFontTextView mStateView;

    @BindView(R.id.tv_district)
    CustomFontTextView mDistrictView;

    @BindView(R.id.tv_area)
    CustomFontTextView mAreaView;

    /**
     * Nulled in onDetach; the location paths check it before use.
     */
    private LocationHelper locationHelper;

    /**
     * Postal code from the last applied location fix, also shown in the pincode view.
     */
    private String pincode;

    /**
     * Empty or null means no state has been chosen, which makes onTouch reload the state list;
     * onLocationOnClicked clears it.
     */
    private String state;

    private String district;

    /**
     * Set in onAttach only when the host context implements Host, and cleared in onDetach.
     */
    protected Host listener;

    private String area;

    private PermissionHelper permissionHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before the base onCreateView runs.
        setLayoutResId(R.layout.fragment_pincode_selector);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Limits the height of spinner popup.
     */
    private void limitSpinnerHeight(Spinner spinner) {
        try {
            // Reads the private popup field of Spinner by reflection; if it is missing,
            // inaccessible or not a ListPopupWindow, the catch below leaves the popup at its
            // default height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
            // ListPopupWindow heights are in pixels.
            popupWindow.setHeight(600);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty result array means the request was cancelled and counts as denied; only the
            // first entry, coarse location, is checked.
            boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                detectLocationFromNetwork();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Host leaves listener null.
            listener = (Host) context;
        } catch (Exception ignored) {
        }
    }

    private void applyAreaFromLocation(Location location) {
        // The same fix drives all four lookups; the locality text replaces the area spinner.
        String area = locationHelper.lookupLocality(getActivity(), location.getLongitude(), location.getLatitude());
        mAreaView.setText(area);
        mAreaView.setVisibility(View.VISIBLE);
        // Onyx overrides the light grey hint colour that showLocationHints may have set.
        mAreaView.setTextColor(ContextCompat.getColor(getActivity(), R.color.onyx));
        mAreaSpinner.setVisibility(View.GONE);
    }

    private void applyDistrictFromLocation(Location location) {
        String dist = locationHelper.lookupSubAdminArea(getActivity(), location.getLongitude(), location.getLatitude());
        mDistrictView.setText(dist);
        mDistrictView.setTextColor(ContextCompat.getColor(getActivity(), R.color.onyx));
        mDistrictView.setVisibility(View.VISIBLE);
        mDistrictSpinner.setVisibility(View.GONE);
    }

    private void applyStateFromLocation(Location location) {
        String state = locationHelper.lookupAdminArea(getActivity(), location.getLongitude(), location.getLatitude());
        mStateView.setText(state);
        mStateView.setVisibility(View.VISIBLE);
        mStateSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onLocationReceived(Location location) {
        if (locationHelper != null && location != null) {
            // The pincode is set first; setting its text fires the text watcher, which starts
            // validation.
            applyPincodeFromLocation(location);
            applyStateFromLocation(location);
            applyDistrictFromLocation(location);
            applyAreaFromLocation(location);
            hideProgress();
            // Updates stop after the first non-null fix, so only this one fix is applied.
            locationHelper.stopLocationUpdates(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this fragment as its view.
        setPresenter(new PincodeSelectorPresenter(this));
        permissionHelper = new PermissionHelper();
        locationHelper = new LocationHelper();
        // The callback is set before any call that starts location updates.
        locationHelper.setCallback(this);
    }

    @Override
    public void showStates(List<String> states) {
        if (getActivity() != null) {
            // Inserts the hint at index 0 of the caller's list, so list ["A", "B"] becomes [hint,
            // "A", "B"] and spinner position 2 maps to "B".
            states.add(0, getString(R.string.select));

            HintSpinnerAdapter adapter = new HintSpinnerAdapter(
                    getActivity(),
                    states,
                    R.layout.item_spinner);

            mStateSpinner.setAdapter(adapter);

            mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the hint row and never counts as a choice.
                    if (position > 0) {
                        state = states.get(position);
                        ((PincodeSelectorPresenter) getPresenter()).loadDistricts(getActivity(), state);
                    } else {
                        // Selecting the hint, including the initial selection after setAdapter,
                        // closes the progress opened by loadStates.
                        hideProgress();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void showDistricts(List<String> districts) {
        if (getActivity() != null) {
            // Same hint insertion as for states: position n maps to districts.get(n).
            districts.add(0, getString(R.string.select));

            HintSpinnerAdapter districtAdapter = new HintSpinnerAdapter(
                    getActivity(),
                    districts,
                    R.layout.item_spinner);

            mDistrictSpinner.setAdapter(districtAdapter);
            mDistrictSpinner.setVisibility(View.VISIBLE);
            mDistrictView.setVisibility(View.GONE);

            // A new district list makes any earlier area and pincode stale, so the area spinner is
            // hidden and the pincode cleared; clearing fires the watcher, which skips validation
            // on empty text.
            mAreaSpinner.setVisibility(View.GONE);
            mAreaView.setVisibility(View.VISIBLE);
            mPincodeView.setText("");

            mDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position > 0) {
                        // Stored for the later loadPincode call, which needs state, district and
                        // area together.
                        district = districts.get(position);
                        ((PincodeSelectorPresenter) getPresenter()).loadAreas(getActivity(), state, districts.get(position));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    @Override
    public void showPincode(String pincode) {
        // Setting the text fires the watcher, so a presenter-supplied pincode is validated too.
        mPincodeView.setText(pincode);
    }

    @Override
    public void showAreas(List<String> areas) {
        if (getActivity() != null) {
            // Same hint insertion: position n maps to areas.get(n).
            areas.add(0, getString(R.string.select));

            HintSpinnerAdapter areaAdapter = new HintSpinnerAdapter(
                    getActivity(),
                    areas,
                    R.layout.item_spinner);

            mAreaSpinner.setAdapter(areaAdapter);
            mAreaSpinner.setVisibility(View.VISIBLE);
            mAreaView.setVisibility(View.GONE);

            mAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position > 0) {
                        // Uses state and district stored by the earlier spinner choices.
                        area = areas.get(position);
                        ((PincodeSelectorPresenter) getPresenter()).loadPincode(getActivity(), state, district, area);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on listener having been stored in onAttach.
        listener.setTitle(getString(R.string.select_pincode));
        DialogUtils.hideKeyboard(getContext());
        // Caps the dropdown height of all three spinners.
        limitSpinnerHeight(mStateSpinner);
        limitSpinnerHeight(mDistrictSpinner);
        limitSpinnerHeight(mAreaSpinner);

        // Without coarse location the user selects manually, starting from the state list.
        if (permissionHelper.isPermissionDenied(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            loadStates();
            showLocationHints();
        } else {
            if(locationHelper != null){
                showProgress();
                detectLocationFromNetwork();
            }
        }
    }

    private void showLocationHints() {
        mDistrictSpinner.setVisibility(View.GONE);
        mDistrictView.setVisibility(View.VISIBLE);
        mDistrictView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
        // Grey example text stands in place of the district and area spinners until lists are
        // loaded.
        mDistrictView.setText("Eg: New Delhi");
        mAreaSpinner.setVisibility(View.GONE);
        mAreaView.setVisibility(View.VISIBLE);
        mAreaView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
        mAreaView.setText("Eg: Nauroji Nagar");
    }

    @Override
    public void hidePincodeError(String city) {
        // Validation succeeded: progress is closed and the error styling undone.
        hideProgress();
        resetError(mPinCodeError, mPincodeView, mPinCodeLabel, mPincodeDivider);
        updateDoneButton();
    }

    @Override
    public void onDetach() {
        listener = null;

        // Updates are stopped while the activity is still reachable, before the helper is dropped.
        if (locationHelper != null && getActivity() != null) {
            locationHelper.stopLocationUpdates(getActivity());
        }
        // From here on onLocationReceived ignores any late fix.
        locationHelper = null;
        super.onDetach();

    }

    @Override
    public void showPincodeError(String message) {
        hideProgress();
        highlightError(mPinCodeError, mPincodeView, mPinCodeLabel, mPincodeDivider);
        updateDoneButton();
    }

    private void highlightError(TextView pinCodeView, TextView mPincodeEditText, TextView mPincodeHintView, TextView mPinCodeDivider) {

        // The first argument is the error message view to show, the second gets focus and red
        // text, the third red text and the fourth a red background; callers pass the error
        // message, pincode, label and divider views in that order.
        mPincodeEditText.requestFocus();
        pinCodeView.setVisibility(View.VISIBLE);
        mPincodeHintView.setTextColor(getResources().getColor(R.color.lust));
        mPincodeEditText.setTextColor(getResources().getColor(R.color.lust));
        mPinCodeDivider.setBackgroundColor(getResources().getColor(R.color.lust));
        hideProgress();
    }

    private void resetError(TextView pinCodeView, TextView mPincodeEditText, TextView mPincodeHintView, TextView mPinCodeDivider) {
        // Reverses highlightError's visibility and colours but leaves focus where it is.
        pinCodeView.setVisibility(View.GONE);
        mPincodeHintView.setTextColor(getResources().getColor(R.color.davy_grey_2));
        mPincodeEditText.setTextColor(getResources().getColor(R.color.davy_grey_2));
        mPinCodeDivider.setBackgroundColor(getResources().getColor(R.color.davy_grey_2));
    }

    @OnClick(R.id.tv_reg_pin_done)
    public void onDoneClicked() {
        Intent intent = new Intent();
        // Carries whatever text the pincode view currently shows under the key "pincode".
        intent.putExtra("pincode", mPincodeView.getText().toString());

        if (getTargetFragment() != null) {
            // Delivers the result by calling the target's onActivityResult directly with the
            // request code the opener set.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }

        // Guarded because the fragment may no longer be attached to an activity.
        if (getActivity() != null) {
            // Goes back to the screen that opened the selector.
            FragmentUtils.popBackStack(getActivity());
        }
    }

    @OnTouch
    public boolean onTouch() {
        // State is empty when nothing was picked yet or after the location button cleared it, so
        // the state list is loaded fresh with the example hints.
        if (TextUtils.isEmpty(state)) {
            loadStates();
            showLocationHints();
        }
        // Touching the state text switches back to manual entry: pincode cleared, state spinner
        // reset to its hint row and shown in place of the text.
        mPincodeView.setText("");
        mStateSpinner.setSelection(0);
        mStateSpinner.setVisibility(View.VISIBLE);
        mStateView.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view goes on handling it.
        return false;
    }

    @OnClick(R.id.tv_reg_pin_location_on)
    public void onLocationOnClicked() {
        // Clearing state makes the next touch on the state text reload the state list.
        state = "";
        requestLocation();
    }

    private void requestLocation() {
        // Without permission the request flow runs instead; detection starts only once permission
        // is granted.
        if (permissionHelper.isPermissionDenied(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            checkLocationPermission();
            return;
        }

        if (locationHelper != null) {
            showProgress();
            detectLocationFromNetwork();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkLocationPermission() {
        // Below runtime permissions the permission is granted at install, so detection starts at
        // once.
        if (permissionHelper.isRuntimePermissionSupported()) {
            permissionHelper.handlePermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionHelper.PermissionCallback() {
                @Override
                public void onFirstRequest() {
                    // First ask goes straight to the system permission dialog.
                    requestLocationPermissions();
                }

                @Override
                public void onShowRationale() {
                    // An explanation dialog is shown before asking again.
                    showPermissionRationale();
                }

                @Override
                public void onPermanentlyDenied() {
                    // The system dialog can no longer be shown, so the user is offered the app
                    // settings screen.
                    showPermissionDenied();
                }

                @Override
                public void onGranted() {
                    detectLocationFromNetwork();
                }
            });


        } else {
            detectLocationFromNetwork();
        }
    }

    private void showPermissionRationale() {
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            permissionHelper.showAllowDenyDialog((AppCompatActivity) getActivity(),
                    getString(R.string.location_permission_reason_title),
                    getString(R.string.location_permission_reason_message), new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onInputConfirmed(String input) {
                            // Confirming the explanation shows the system permission dialog.
                            requestLocationPermissions();
                        }
                    });
        }
    }

    private void showPermissionDenied() {
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            permissionHelper.showAppSettingsDialog((AppCompatActivity) getActivity(),
                    getString(R.string.location_permission_reason_title),
                    getString(R.string.location_permission_reason_message), new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onInputConfirmed(String input) {
                            if (permissionHelper != null) {
                                // Opens the app's settings screen, where the permission can be
                                // granted by hand.
                                permissionHelper.openAppSettings(getActivity());
                            }
                        }
                    });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermissions() {
        // requestPermissions needs the fragment to be added to an activity.
        if (isAdded()) {
            // Asks for coarse and fine location together; the result handler checks only the
            // first, coarse.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    private void detectLocationFromNetwork() {
        // The provider must be set before updates start; results arrive in onLocationReceived.
        locationHelper.setProvider(LocationManager.NETWORK_PROVIDER);
        locationHelper.startLocationUpdates(getActivity());
    }

    private void loadStates() {
        // The progress is closed when the state spinner's hint row is selected or by a later
        // presenter callback.
        showProgress();
        ((PincodeSelectorPresenter) getPresenter()).loadStates(getContext());
    }

    @OnTextChanged(R.id.tv_pin_pincode)
    public void onPincodeTextChanged() {
        // Empty text is not validated, so clearing the pincode never reports an error.
        if (!TextUtils.isEmpty(mPincodeView.getText().toString())) {
            ((PincodeSelectorPresenter) getPresenter()).validatePincode(getActivity(), mPincodeView.getText().toString());
        }
    }

    private void updateDoneButton() {
        // Done is enabled only while the pincode view holds at least one character.
        mDoneView.setEnabled(mPincodeView.getText().length() != 0);
    }

    private void applyPincodeFromLocation(Location location) {
        // Reverse lookup of the postal code; setting the text below starts validation through the
        // watcher.
        pincode = locationHelper.lookupPostalCode(getActivity(), location.getLongitude(), location.getLatitude());
        mPincodeView.setText(pincode);
    }
}
