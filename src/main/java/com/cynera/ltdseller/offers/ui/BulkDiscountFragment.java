/*
 * Edits up to three quantity-discount tiers (minimum quantity, maximum quantity, discount percent)
 * of the offer passed in the fragment arguments, and saves them through OfferSavePresenter.
 * onActivityCreated reads both offers and the submit flag, and populateFields then copies the
 * stored tier values into the EditTexts. Text watchers on every field check quantities against the
 * inventory and show the discounted price as the user types. On a submit click, hasChanges
 * compares the fields with the loaded tiers; ensureTiers then writes the fields back into
 * offerEdit.tierPricing, and meetsMinOrder and allDiscountsSet must both pass before saveOffer is
 * called. When the presenter reports success through onOfferSaved, an "offer.submit" local
 * broadcast goes out and the activity finishes.
 */
package com.cynera.ltdseller.offers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DecimalInputFilter;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.offers.model.QuantityDiscount;
import com.cynera.ltdseller.offers.presenter.OfferSavePresenter;
import com.cynera.ltdseller.offers.view.OfferActionView;
import com.cynera.ltdseller.quotations.model.Offer;

import java.util.ArrayList;

/**
 * Implements OfferActionView so the presenter can report back through onOfferSaved and showError,
 * and OnClickListener for the submit button, the only view registered with it.
 */
public class BulkDiscountFragment extends BaseFragment
        implements View.OnClickListener, OfferActionView {
    /**
     * Filled in onAttach only when the context implements Host, and cleared in onDetach(); calls on it
     * between those points need a Host-typed context.
     */
    protected Host host;

    //tier 1
    private EditText tier1MinQty;
    private EditText tier1MaxQty;
    private EditText tier1Discount;
    private CustomFontTextView tier1DiscountPrice;
    private CustomFontTextView tier1Percent;
    private CustomFontTextView tier1ProductLabel;
    //tier 2
    private EditText tier2MinQty;
    private EditText tier2MaxQty;
    private EditText tier2Discount;
    private CustomFontTextView tier2DiscountPrice;
    private CustomFontTextView tier2Percent;
    private CustomFontTextView tier2ProductLabel;
    //tier 3
    private EditText tier3MinQty;
    private EditText tier3MaxQty;
    private EditText tier3Discount;
    private CustomFontTextView tier3DiscountPrice;
    private CustomFontTextView tier3Percent;
    private CustomFontTextView tier3ProductLabel;

    //submit button
    private CustomFontTextView submitButton;
    /**
     * Source of inventoryQty, minimumOrderQty, offerPrice, priceUnitType and tierPricing for every
     * watcher and check; it is read from the "offer_edit" argument, and saveTier writes the typed
     * values into its tierPricing entries before saving.
     */
    private Offer offerEdit;
    /**
     * Read from the "offer" argument; in this fragment it is only handed to saveOffer next to
     * offerEdit.
     */
    private com.cynera.ltdseller.offers.model.Offer offer;
    /**
     * Read from the "submit_State" argument, default true. disableSubmit changes the button only
     * while this is false, and enableSubmit turns the button on only while it is true, so this
     * flag decides the button state the watchers leave behind.
     */
    private boolean submitEnabled;
    /**
     * Checks the tier 1 minimum against offerEdit.inventoryQty after each edit; both are parsed
     * with Integer.valueOf, so the text must be digits. Empty text does nothing. Example: with
     * inventory "50", typing "60" resets the field to minimumOrderQty (or empty), shows a toast
     * and calls disableSubmit, while "40" calls enableSubmit.
     */
    private TextWatcher tier1MinQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            if (charSequence.length() > 0) {
                if (Integer.valueOf(charSequence.toString()) > Integer.valueOf(offerEdit.inventoryQty)) {
                    //reset changer
                    tier1MinQty.setText(offerEdit.minimumOrderQty != null ? offerEdit.minimumOrderQty : "");
                    // The setText just above has already re-run this watcher with the reset text,
                    // so its nested enable or disable call happens first and the disableSubmit
                    // below is the last change to the button.
                    showToast(getString(R.string.error_min_order_qty));
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        }
    };
    //----------text changer----------
    private TextWatcher tier2MinQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            if (charSequence.length() > 0) {
                if (Integer.valueOf(charSequence.toString()) > Integer.valueOf(offerEdit.inventoryQty)) {
                    //reset changer
                    tier2MinQty.setText(offerEdit.minimumOrderQty != null ? offerEdit.minimumOrderQty : "");
                    showToast(getString(R.string.error_min_order_qty));
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        }
    };
    /**
     * Same rule as tier1MinQtyWatcher, applied to the tier 3 minimum field.
     */
    private TextWatcher tier3MinQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            if (charSequence.length() > 0) {
                if (Integer.valueOf(charSequence.toString()) > Integer.valueOf(offerEdit.inventoryQty)) {
                    //reset changer
                    tier3MinQty.setText(offerEdit.minimumOrderQty != null ? offerEdit.minimumOrderQty : "");
                    showToast(getString(R.string.error_min_order_qty));
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        }
    };
    /**
     * Caps the tier 1 maximum at offerEdit.inventoryQty. Example: with inventory "50", typing "75"
     * shows the toast and resets the field to "50". That setText re-runs this watcher; 50 is not
     * above 50, so the nested run calls enableSubmit, and disableSubmit then runs last.
     */
    private TextWatcher tier1MaxQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            if (charSequence.length() > 0) {
                if (Integer.valueOf(charSequence.toString()) > Integer.valueOf(offerEdit.inventoryQty)) {
                    //reset value
                    showToast(getString(R.string.error_max_qty));
                    tier1MaxQty.setText(offerEdit.inventoryQty != null ? offerEdit.inventoryQty : "");
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        }
    };
    /**
     * Same cap as tier1MaxQtyWatcher, applied to the tier 2 maximum field.
     */
    private TextWatcher tier2MaxQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            if (charSequence.length() > 0) {
                if (Integer.valueOf(charSequence.toString()) > Integer.valueOf(offerEdit.inventoryQty)) {
                    //reset value
                    showToast(getString(R.string.error_max_qty));
                    tier2MaxQty.setText(offerEdit.inventoryQty != null ? offerEdit.inventoryQty : "");
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        }
    };
    /**
     * Same cap as tier1MaxQtyWatcher, applied to the tier 3 maximum field.
     */
    private TextWatcher tier3MaxQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            if (charSequence.length() > 0) {
                if (Integer.valueOf(charSequence.toString()) > Integer.valueOf(offerEdit.inventoryQty)) {
                    //show toast of error
                    showToast(getString(R.string.error_max_qty));
                    //reset value
                    tier3MaxQty.setText(offerEdit.inventoryQty != null ? offerEdit.inventoryQty : "");
                    disableSubmit();
                } else {
                    enableSubmit();
                }
            }
        }
    };
    /**
     * Shows the unit price after the tier 1 discount as offerPrice − percent × offerPrice / 100,
     * formatted to two decimals. Example: offerPrice 200 and "12.5" give 200 − 25 = 175, shown as
     * "175.00". The bound check parses the text as a Double and the price math as a Float.
     */
    private TextWatcher tier1DiscountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            // A lone "." (the start of ".5") is no number yet and is treated as no discount.
            if (charSequence.length() > 0 && !".".contentEquals(charSequence)) {
                if (Double.valueOf(charSequence.toString()) <= 100) {
                    double offerPrice = offerEdit.offerPrice;
                    double val = offerPrice - (Float.valueOf(charSequence.toString()) * offerPrice / 100);
                    tier1DiscountPrice.setText(String.format("%.2f", val));
                } else {
                    //show error toast
                    showToast(getString(R.string.error_discount));
                    // Resetting to "100" re-runs this watcher, which then shows a price of 0.00.
                    tier1Discount.setText("100");
                }
            } else {
                // With an empty field, the full offerPrice comes back only when all three tier 1
                // fields are empty; otherwise the last computed price stays on screen.
                if (tier1MinQty.getText().toString().equalsIgnoreCase("") && tier1MaxQty.getText().toString().equalsIgnoreCase("") && tier1Discount.getText().toString().equalsIgnoreCase("")) {
                    tier1DiscountPrice.setText(String.valueOf(offerEdit.offerPrice));
                }
            }
        }
    };
    /**
     * Same price calculation, 100 reset and empty-field handling as tier1DiscountWatcher, using
     * the tier 2 views.
     */
    private TextWatcher tier2DiscountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {

            if (charSequence.length() > 0 && !".".contentEquals(charSequence)) {
                if (Double.valueOf(charSequence.toString()) <= 100) {
                    double offerPrice = offerEdit.offerPrice;
                    double val = offerPrice - (Float.valueOf(charSequence.toString()) * offerPrice / 100);
                    tier2DiscountPrice.setText(String.format("%.2f", val));
                } else {
                    showToast(getString(R.string.error_discount));
                    tier2Discount.setText("100");
                }
            } else {
                // The full offerPrice is restored only when all three tier 2 fields are empty.
                if (tier2MinQty.getText().toString().equalsIgnoreCase("") && tier2MaxQty.getText().toString().equalsIgnoreCase("") && tier2Discount.getText().toString().equalsIgnoreCase("")) {
                    tier2DiscountPrice.setText(String.valueOf(offerEdit.offerPrice));
                }
            }

        }
    };
    /**
     * Computes and resets like tier1DiscountWatcher, using the tier 3 views.
     */
    private TextWatcher tier3DiscountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {

            if (charSequence.length() > 0 && !".".contentEquals(charSequence)) {
                if (Double.valueOf(charSequence.toString()) <= 100) {
                    double offerPrice = offerEdit.offerPrice;
                    double val = offerPrice - (Float.valueOf(charSequence.toString()) * offerPrice / 100);
                    tier3DiscountPrice.setText(String.format("%.2f", val));
                } else {
                    //show error
                    showToast(getString(R.string.error_discount));
                    tier3Discount.setText("100");
                }
            } else {
                // Here the full offerPrice is restored when at least one of the three tier 3
                // fields still has text.
                if (!tier3MinQty.getText().toString().equalsIgnoreCase("") || !tier3MaxQty.getText().toString().equalsIgnoreCase("") || !tier3Discount.getText().toString().equalsIgnoreCase("")) {
                    tier3DiscountPrice.setText(String.valueOf(offerEdit.offerPrice));
                }
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The layout id is set before delegating to BaseFragment.onCreateView, whose returned view
     * becomes this fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_offer_bulk_discount);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that is not a Host leaves host null and the exception is swallowed; onActivityCreated()
            // calls host.setTitle and would then throw.
            host = (Host) context;
        } catch (Exception ignored) {
        }
    }

    /**
     * The presenter is created once here; submit fetches it with getPresenter and casts it back to
     * OfferSavePresenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new OfferSavePresenter(this));
    }

    /**
     * Watchers are attached here, before onActivityCreated loads offerEdit. The setText calls in
     * populateFields then run them with offerEdit already set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Success callback from the presenter. Local receivers get "offer.submit" before the hosting
     * activity is finished.
     */
    @Override
    public void onOfferSaved() {
        sendLocalBroadcast("offer.submit");
        getActivity().finish();
    }
    @Override
    public void showError(String error) {
        showToast(error);
    }
    /**
     * Order matters: offerEdit must be read before populateFields, because populateFields and the
     * watchers its setText calls trigger all use it. The arguments must exist and hold
     * "offer_edit", and host must have been set in onAttach.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        offer = getArguments().getParcelable("offer");
        offerEdit = getArguments().getParcelable("offer_edit");
        this.submitEnabled = getArguments().getBoolean("submit_State", true);

        host.setTitle(getString(R.string.toolbar_bulk_offer));
        setupToolbar();
        populateFields();

    }

    /**
     * Does nothing while detached (getContext() is null). The intent carries the id as its action
     * and has no extras.
     */
    public void sendLocalBroadcast(String id) {
        if (getContext() != null) {
            Intent intent = new Intent(id);
            LocalBroadcastManager
                    .getInstance(getContext())
                    .sendBroadcast(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached host.
        host = null;
        DialogUtils.hideKeyboard(getContext());
    }

    //----------setup toolbar----------
    private void setupToolbar() {
        ((LTDDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((LTDDetailActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_white);
        ((LTDDetailActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * Sets each tier's unit text to priceUnitType, and picks the pack or pieces label when
     * priceUnitType contains "pack" in any case (for example "Per Pack" gives the pack label).
     * Fields are filled from the first three tierPricing entries only; zero values are skipped, so
     * those fields stay empty.
     */
    private void populateFields() {

        if (offerEdit.priceUnitType != null) {
            tier1Percent.setText(offerEdit.priceUnitType);
            tier2Percent.setText(offerEdit.priceUnitType);
            tier3Percent.setText(offerEdit.priceUnitType);
        }

        if (offerEdit.priceUnitType.toLowerCase().contains("pack")) {
            tier1ProductLabel.setText(R.string.bulk_prod_lbl_pack);
            tier2ProductLabel.setText(R.string.bulk_prod_lbl_pack);
            tier3ProductLabel.setText(R.string.bulk_prod_lbl_pack);

        } else {
            tier1ProductLabel.setText(R.string.bulk_prod_lbl_pieces);
            tier2ProductLabel.setText(R.string.bulk_prod_lbl_pieces);
            tier3ProductLabel.setText(R.string.bulk_prod_lbl_pieces);
        }

        // populate fields
        if (offerEdit.tierPricing.size() != 0 && offerEdit.tierPricing != null) {
            for (int i = 0; i < offerEdit.tierPricing.size(); i++) {
                if (i == 0 && offerEdit.tierPricing.get(0) != null) {
                    if (offerEdit.tierPricing.get(0).minQty != 0) {
                        tier1MinQty.setText(String.valueOf(offerEdit.tierPricing.get(0).minQty) != null ? String.valueOf(offerEdit.tierPricing.get(0).minQty) : "");
                    }
                    if (offerEdit.tierPricing.get(0).maxQty != 0) {
                        tier1MaxQty.setText(String.valueOf(offerEdit.tierPricing.get(0).maxQty) != null ? String.valueOf(offerEdit.tierPricing.get(0).maxQty) : "");
                    }
                    if (offerEdit.tierPricing.get(0).discount != 0) {
                        tier1Discount.setText(String.valueOf(offerEdit.tierPricing.get(0).discount) != null ? String.valueOf(offerEdit.tierPricing.get(0).discount) : "");
                    }
                }
                if (i == 1 && offerEdit.tierPricing.get(1) != null) {
                    if (offerEdit.tierPricing.get(1).minQty != 0) {
                        tier2MinQty.setText(String.valueOf(offerEdit.tierPricing.get(1).minQty) != null ? String.valueOf(offerEdit.tierPricing.get(1).minQty) : "");
                    }
                    if (offerEdit.tierPricing.get(1).maxQty != 0) {
                        tier2MaxQty.setText(String.valueOf(offerEdit.tierPricing.get(1).maxQty) != null ? String.valueOf(offerEdit.tierPricing.get(1).maxQty) : "");
                    }
                    if (offerEdit.tierPricing.get(1).discount != 0) {
                        tier2Discount.setText(String.valueOf(offerEdit.tierPricing.get(1).discount) != null ? String.valueOf(offerEdit.tierPricing.get(1).discount) : "");
                    }
                }
                if (i == 2 && offerEdit.tierPricing.get(2) != null) {
                    if (offerEdit.tierPricing.get(2).minQty != 0) {
                        tier3MinQty.setText(String.valueOf(offerEdit.tierPricing.get(2).minQty) != null ? String.valueOf(offerEdit.tierPricing.get(2).minQty) : "");
                    }
                    if (offerEdit.tierPricing.get(2).maxQty != 0) {
                        tier3MaxQty.setText(String.valueOf(offerEdit.tierPricing.get(2).maxQty) != null ? String.valueOf(offerEdit.tierPricing.get(2).maxQty) : "");
                    }
                    if (offerEdit.tierPricing.get(2).discount != 0) {
                        tier3Discount.setText(String.valueOf(offerEdit.tierPricing.get(2).discount) != null ? String.valueOf(offerEdit.tierPricing.get(2).discount) : "");
                    }
                }
            }
        } else if (offerEdit.tierPricing.size() == 0) {
            // An empty list gets three blank entries, so ensureTiers later sees size 3 and
            // saveTier can fill indexes 0 to 2.
            for (int i = 0; i < 3; i++) {
                QuantityDiscount quantityDiscount = new QuantityDiscount();
                offerEdit.tierPricing.add(quantityDiscount);
            }
        }
    }

    /**
     * Greys the button with dim_gray_3 and disables it, but only while submitEnabled is false.
     */
    private void disableSubmit() {
        if (!submitEnabled) {
            //disable button
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.dim_gray_3));
        }
    }

    /**
     * With submitEnabled true the button is enabled and turns royal_blue; otherwise the call goes
     * to disableSubmit, which then disables it.
     */
    private void enableSubmit() {
        // enable button
        if (submitEnabled) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.royal_blue));
        } else {
            disableSubmit();
        }
    }

    /**
     * ensureTiers runs first so both checks see the typed values rather than the loaded ones. A
     * failed minimum-order check takes precedence over the discount check, and its toast appends
     * minimumOrderQty to the error text. When no presenter is set, submit returns without a toast.
     */
    private void submit() {
        ensureTiers();

        String toast = "";
        if (meetsMinOrder()) {
            if (allDiscountsSet()) {

                OfferSavePresenter presenter = (OfferSavePresenter) getPresenter();
                if (presenter != null) {
                    // show progress
                    showProgress();
                    //update
                    presenter.saveOffer(getContext(), offerEdit, this.offer);
                    return;
                }
                return;
            } else {
                toast = getString(R.string.error_discount_check);
            }
        } else {
            toast = getString(R.string.error_min_order) + offerEdit.minimumOrderQty;
        }

        showToast(toast);
    }

    /**
     * A tier counts only when at least one of its three values is non-zero; both its min and max
     * must then be at least minimumOrderQty. Example: with minimumOrderQty "10", tier {min 5, max
     * 20} fails on min, {10, 8} fails on max, and an all-zero tier is skipped. minimumOrderQty
     * must parse as an integer.
     */
    private boolean meetsMinOrder() {
        for (int i = 0; i < offerEdit.tierPricing.size(); i++) {
            if (offerEdit.tierPricing.get(i).minQty != 0 || offerEdit.tierPricing.get(i).maxQty != 0 || offerEdit.tierPricing.get(i).discount != 0) {
                if (offerEdit.tierPricing.get(i).minQty < Integer.valueOf(offerEdit.minimumOrderQty)) {
                    return false;
                } else if (offerEdit.tierPricing.get(i).maxQty < Integer.valueOf(offerEdit.minimumOrderQty)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Fails only when a tier has both a min and a max but a zero discount. A tier with just one
     * quantity set passes here and is left to meetsMinOrder.
     */
    private boolean allDiscountsSet() {

        for (int i = 0; i < offerEdit.tierPricing.size(); i++) {
            if (offerEdit.tierPricing.get(i).minQty != 0 && offerEdit.tierPricing.get(i).maxQty != 0 && offerEdit.tierPricing.get(i).discount == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the on-screen fields into tierPricing for each entry that exists when the list holds
     * one to three entries. An empty list stays empty, and a list longer than three gets no
     * updates.
     */
    private void ensureTiers() {

        if (offerEdit.tierPricing == null) {
            offerEdit.tierPricing = new ArrayList<>();
        }
        if (offerEdit.tierPricing.size() == 1) {
            saveTier(1);
        }
        if (offerEdit.tierPricing.size() == 2) {
            saveTier(1);
            saveTier(2);

        }
        if (offerEdit.tierPricing.size() == 3) {
            saveTier(1);
            saveTier(2);
            saveTier(3);
        }
    }

    /**
     * Tier numbers 1 to 3 map to list indexes 0 to 2; any other number changes nothing. An empty
     * field is stored as 0, matching how hasChanges reads the fields.
     */
    private void saveTier(int num) {
        switch (num) {
            case 1:
                offerEdit.tierPricing.get(0).minQty = Integer.valueOf(tier1MinQty.getText().toString().equalsIgnoreCase("") ? "0" : tier1MinQty.getText().toString());
                offerEdit.tierPricing.get(0).maxQty = Integer.valueOf(tier1MaxQty.getText().toString().equalsIgnoreCase("") ? "0" : tier1MaxQty.getText().toString());
                offerEdit.tierPricing.get(0).discount = Double.valueOf(tier1Discount.getText().toString().equalsIgnoreCase("") ? "0" : tier1Discount.getText().toString());
                break;
            case 2:
                offerEdit.tierPricing.get(1).minQty = Integer.valueOf(tier2MinQty.getText().toString().equalsIgnoreCase("") ? "0" : tier2MinQty.getText().toString());
                offerEdit.tierPricing.get(1).maxQty = Integer.valueOf(tier2MaxQty.getText().toString().equalsIgnoreCase("") ? "0" : tier2MaxQty.getText().toString());
                offerEdit.tierPricing.get(1).discount = Double.valueOf(tier2Discount.getText().toString().equalsIgnoreCase("") ? "0" : tier2Discount.getText().toString());
                break;
            case 3:
                offerEdit.tierPricing.get(2).minQty = Integer.valueOf(tier3MinQty.getText().toString().equalsIgnoreCase("") ? "0" : tier3MinQty.getText().toString());
                offerEdit.tierPricing.get(2).maxQty = Integer.valueOf(tier3MaxQty.getText().toString().equalsIgnoreCase("") ? "0" : tier3MaxQty.getText().toString());
                offerEdit.tierPricing.get(2).discount = Double.valueOf(tier3Discount.getText().toString().equalsIgnoreCase("") ? "0" : tier3Discount.getText().toString());
                break;
        }
    }

    //----------has chenges----------
    private boolean hasChanges() {
        // Each field is read as saveTier stores it (empty is 0) and compared with the loaded tier.
        if (Integer.valueOf(tier1MinQty.getText().toString().equalsIgnoreCase("") ? "0" : tier1MinQty.getText().toString()) != this.offerEdit.tierPricing.get(0).minQty
                || Integer.valueOf(tier1MaxQty.getText().toString().equalsIgnoreCase("") ? "0" : tier1MaxQty.getText().toString()) != this.offerEdit.tierPricing.get(0).maxQty
                || Double.valueOf(tier1Discount.getText().toString().equalsIgnoreCase("") ? "0" : tier1Discount.getText().toString()) != this.offerEdit.tierPricing.get(0).discount
                || Integer.valueOf(tier2MinQty.getText().toString().equalsIgnoreCase("") ? "0" : tier2MinQty.getText().toString()) != this.offerEdit.tierPricing.get(1).minQty
                || Integer.valueOf(tier2MaxQty.getText().toString().equalsIgnoreCase("") ? "0" : tier2MaxQty.getText().toString()) != this.offerEdit.tierPricing.get(1).maxQty
                || Double.valueOf(tier2Discount.getText().toString().equalsIgnoreCase("") ? "0" : tier2Discount.getText().toString()) != this.offerEdit.tierPricing.get(1).discount
                || Integer.valueOf(tier3MinQty.getText().toString().equalsIgnoreCase("") ? "0" : tier3MinQty.getText().toString()) != this.offerEdit.tierPricing.get(2).minQty
                || Integer.valueOf(tier3MaxQty.getText().toString().equalsIgnoreCase("") ? "0" : tier3MaxQty.getText().toString()) != this.offerEdit.tierPricing.get(2).maxQty
                || Double.valueOf(tier3Discount.getText().toString().equalsIgnoreCase("") ? "0" : tier3Discount.getText().toString()) != this.offerEdit.tierPricing.get(2).discount) {

            // One differing field is enough. Example: changing only tier 2's discount from 5 to
            // 7.5 returns true. Since indexes 0 to 2 are read directly, tierPricing must hold at
            // least three entries here.
            return true;
        }
        return false;
    }

    //----------bind views----------
    private void bindViews(View view) {
        // Each discount field gets a DecimalInputFilter through setFilters, which replaces any
        // filters set in the layout.
        tier1MinQty = (EditText) view.findViewById(R.id.edt_bulk_1_r1);
        tier1MinQty.addTextChangedListener(tier1MinQtyWatcher);
        tier1MaxQty = (EditText) view.findViewById(R.id.edt_bulk_1_r2);
        tier1MaxQty.addTextChangedListener(tier1MaxQtyWatcher);
        tier1Discount = (EditText) view.findViewById(R.id.edt_dis_percent_1);
        tier1Discount.addTextChangedListener(tier1DiscountWatcher);
        tier1Discount.setFilters(new InputFilter[]{new DecimalInputFilter(2, 2)});
        tier1DiscountPrice = (CustomFontTextView) view.findViewById(R.id.tv_bk_1_dis_price);
        tier1Percent = (CustomFontTextView) view.findViewById(R.id.tv_bk_1_per);

        tier2MinQty = (EditText) view.findViewById(R.id.edt_bulk_2_r1);
        tier2MinQty.addTextChangedListener(tier2MinQtyWatcher);
        tier2MaxQty = (EditText) view.findViewById(R.id.edt_bulk_2_r2);
        tier2MaxQty.addTextChangedListener(tier2MaxQtyWatcher);
        tier2Discount = (EditText) view.findViewById(R.id.edt_dis_percent_2);
        tier2Discount.addTextChangedListener(tier2DiscountWatcher);
        tier2Discount.setFilters(new InputFilter[]{new DecimalInputFilter(2, 2)});
        tier2DiscountPrice = (CustomFontTextView) view.findViewById(R.id.tv_bk_2_dis_price);
        tier2Percent = (CustomFontTextView) view.findViewById(R.id.tv_bk_2_per);

        tier3MinQty = (EditText) view.findViewById(R.id.edt_bulk_3_r1);
        tier3MinQty.addTextChangedListener(tier3MinQtyWatcher);
        tier3MaxQty = (EditText) view.findViewById(R.id.edt_bulk_3_r2);
        tier3MaxQty.addTextChangedListener(tier3MaxQtyWatcher);
        tier3Discount = (EditText) view.findViewById(R.id.edt_dis_percent_3);
        tier3Discount.addTextChangedListener(tier3DiscountWatcher);
        tier3Discount.setFilters(new InputFilter[]{new DecimalInputFilter(2, 2)});
        tier3DiscountPrice = (CustomFontTextView) view.findViewById(R.id.tv_bk_3_dis_price);
        tier3Percent = (CustomFontTextView) view.findViewById(R.id.tv_bk_3_per);

        // The submit button is the only view wired to onClick, which matches its single case.
        submitButton = (CustomFontTextView) view.findViewById(R.id.tv_bulk_submit);
        submitButton.setOnClickListener(this);
        // tier item
        tier1ProductLabel = (CustomFontTextView) view.findViewById(R.id.tv_bulk_1_prod_lbl);
        tier2ProductLabel = (CustomFontTextView) view.findViewById(R.id.tv_bulk_2_prod_lbl);
        tier3ProductLabel = (CustomFontTextView) view.findViewById(R.id.tv_bulk_3_prod_lbl);
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the fields equal the loaded tiers, submit is skipped and the user is asked to make
     * changes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bulk_submit:
                if (hasChanges()) {
                    submit();
                } else {
                    showToast(getString(R.string.error_make_changes));
                }
                break;
        }
    }
}
