/*
 * Drives an offer form: it binds the product held by OfferHolder, loads an existing offer or the
 * price-type labels through OfferDetailPresenter, and keeps the submit button and bulk-discount
 * row enabled only while quantities, dates and all fields pass validation. Lifecycle order
 * matters: onCreate installs the presenter, onViewCreated wires the views, and onActivityCreated
 * binds the product and starts the fetch, whose answer comes back through showOffer or
 * showPriceTypes. Submitting or opening bulk discounts passes through a terms-of-sale dialog when
 * the product has terms, and onReasonsSelected resumes whichever action bulkRequested names. A
 * saved offer is announced with a local broadcast before the host activity finishes.
 */
package com.cynera.ltdseller.offers.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.DecimalInputFilter;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.offers.view.OfferFormView;
import com.cynera.ltdseller.offers.presenter.OfferDetailPresenter;
import com.cynera.ltdseller.offers.model.OptionItem;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.OfferDetailData;
import com.cynera.ltdseller.offers.model.QuantityDiscount;
import com.cynera.ltdseller.offers.model.StringMapData;
import com.cynera.ltdseller.offers.model.TermsOfSaleResponse;
import com.cynera.ltdseller.offers.data.OfferHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the OfferFormView the presenter reports to, as the listener for its own clicks and as
 * the terms dialog's listener, so every callback lands on this one instance and works on its
 * shared fields.
 */
public class OfferSubmitFragment extends BaseFragment implements View.OnClickListener, DialogUtils.ReasonSelectListener,OfferFormView {

    private CustomFontTextView itemNameText,supplierText,featureText,submitButton,activeButton, inactiveButton,pieceOption, packOption,
            validFromText,validToText;
    private ImageView offerImage;
    private RelativeLayout bulkDiscountLayout;
    /**
     * Shared by both date pickers: each pick writes its year, month and day here, setDateText
     * formats it, and the next dialog opens on it. Its time of day stays at the moment the
     * fragment was created, which is why the pickers test day of year instead of relying on
     * after() alone.
     */
    final Calendar calendar = Calendar.getInstance();
    private EditText sellingPriceInput,minQtyInput,qtyInput;
    /**
     * Holds the loaded offer as the baseline that hasOfferChanged compares against, and is
     * overwritten in place by fillOfferRequest with the form values before submitting or opening
     * bulk discounts. For a new offer it stays null until fillOfferRequest first runs.
     */
    private com.cynera.ltdseller.quotations.model.Offer offerRequest;

    /**
     * Set from OfferHolder in bindOfferDetails; its hasTos flag decides whether submit and bulk
     * discount go through the terms dialog.
     */
    private Offer offerDetails;
    private Map<String, String> defaultPrices;

    /**
     * offerId stays empty for a new offer; priceType holds the label text sent as priceUnitType
     * and starts on the per-piece option.
     */
    private String offerId = "",priceType="Per Piece";
    /**
     * canSubmit mirrors the submit button's enabled state; needsFetch marks a form with no
     * existing offer id and is cleared by showOffer; bulkRequested tells onReasonsSelected to open
     * bulk discounts instead of submitting.
     */
    private boolean canSubmit =false,needsFetch=false,isActive=false,bulkRequested=false;

    /**
     * Maps 1 to per piece and any other value to per pack, highlights the chosen option and resets
     * the other, so exactly one of the two shows as selected.
     */
    private void selectPriceType(int selectedType) {
        CustomFontTextView unselected;
        if (selectedType == 1) {
            priceType = "Per Piece";
            pieceOption.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
            unselected = packOption;
        } else {
            priceType= "Per Pack";
            packOption.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
            unselected = pieceOption;
        }
        unselected.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
    }

    /**
     * Re-evaluates the whole form after each edit: a non-empty field tries enableSubmit, an
     * emptied one goes to disableSubmit, which disables only if some check really fails.
     */
    private TextWatcher sellingPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)
                enableSubmit();
            else
                disableSubmit();
        }
    };

    /**
     * Same rule for the minimum quantity, which isQuantityValid compares against the inventory
     * quantity.
     */
    private TextWatcher minQtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)
                enableSubmit();
            else
                disableSubmit();
        }
    };

    /**
     * Same rule for the inventory quantity, the upper side of that comparison.
     */
    private TextWatcher qtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)
                enableSubmit();
            else
                disableSubmit();
        }
    };

    /**
     * Fires both when a picker writes the start date through setDateText and when showOffer fills
     * it from the loaded offer.
     */
    private TextWatcher validFromWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)
                enableSubmit();
            else
                disableSubmit();
        }
    };

    /**
     * Same rule for the end date, which isDateRangeValid requires to be on or after the start
     * date.
     */
    private TextWatcher validToWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)
                enableSubmit();
            else
                disableSubmit();
        }
    };

    /**
     * Formats the shared calendar, not a passed date, so callers must set the calendar's fields
     * first; the pattern matches the one the validators parse with, so the text can be read back.
     */
    private void setDateText(CustomFontTextView textView) {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        textView.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Keeps isActive in step with the highlighted button; fillOfferRequest copies it and
     * hasOfferChanged compares it.
     */
    private void setActive(boolean active) {
        CustomFontTextView inActive;
        if (active) {
            activeButton.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
            inActive = inactiveButton;
        } else {
            inactiveButton.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
            inActive = activeButton;
        }
        inActive.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        isActive=active;
    }

    /**
     * For the end-date picker (false) it accepts a pick on or after the start-date text; for the
     * start-date picker (true) it accepts a pick on or before the end-date text. The same-day test
     * uses year and day of year because the picked calendar carries a time of day while parsed
     * text sits at midnight, so after() alone would reject a same-day pick.
     */
    private boolean isDateOrderValid(Calendar dateFrom,String dateTo, boolean setDateOrder) {
        Calendar calendarStartDate = Calendar.getInstance();
        Calendar calendarEndDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        if(validFromText.getText().toString().equalsIgnoreCase("")&&validToText.getText().toString().equalsIgnoreCase("")){
            return false;
        }

        // setDateOrder: the parsed text is the start date and the given calendar the end date; otherwise the reverse
        try {
            if (setDateOrder) {
                calendarEndDate=dateFrom;
                calendarStartDate.setTime(formatter.parse(dateTo));
            }else{
                calendarEndDate.setTime(formatter.parse(dateTo));
                calendarStartDate=dateFrom;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((calendarStartDate.get(Calendar.YEAR) == calendarEndDate.get(Calendar.YEAR)
                && calendarStartDate.get(Calendar.DAY_OF_YEAR) == calendarEndDate.get(Calendar.DAY_OF_YEAR)) ||
                calendarStartDate.after(calendarEndDate)) {
            return true;
        } else {
            // After this toast the calling listener leaves the date text unchanged.
            Toast.makeText(getActivity(), R.string.invalid_date, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Enables submit and the bulk-discount row only when all three checks pass, otherwise hands
     * off to disableSubmit. The checks short-circuit, so once the quantity check fails the date
     * check and its toast are skipped.
     */
    private void enableSubmit() {
        if (isQuantityValid() &&isDateRangeValid()&& !hasEmptyFields()) {
            canSubmit=true;
            submitButton.setEnabled(true);
            bulkDiscountLayout.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.royal_blue));
        } else
            disableSubmit();
    }

    /**
     * Re-checks instead of disabling outright, so a watcher reporting one empty field only
     * disables the form when a check really fails.
     */
    private void disableSubmit() {
        if (!isQuantityValid() || !isDateRangeValid() || hasEmptyFields()) {
            canSubmit=false;
            submitButton.setEnabled(false);
            bulkDiscountLayout.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.dim_gray_3));
        }
    }

    /**
     * Unlike isDateOrderValid, both sides are parsed from text and so both sit at midnight, which
     * lets equals() catch the same day. Either field empty gives false without a toast.
     */
    private boolean isDateRangeValid(){
        Calendar calendarStartDate = Calendar.getInstance();
        Calendar calendarEndDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        if(validFromText.getText().toString().equalsIgnoreCase("")||validToText.getText().toString().equalsIgnoreCase("")){
            return false;
        }

        try {
            Date date = formatter.parse(validFromText.getText().toString());
            calendarStartDate.setTime(date);
            calendarEndDate.setTime(formatter.parse(validToText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (calendarEndDate.equals(calendarStartDate) || calendarEndDate.after(calendarStartDate)) {
            return true;
        } else {
            Toast.makeText(getActivity(), R.string.invalid_date, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * True when any of the five inputs is the empty string; only emptiness is tested, so a space
     * counts as content.
     */
    private boolean hasEmptyFields() {
        boolean hasEmpty = false;

        if (minQtyInput.getText().toString().equalsIgnoreCase("") || qtyInput.getText().toString().equalsIgnoreCase("") ||
                sellingPriceInput.getText().toString().equalsIgnoreCase("")||validFromText.getText().toString().equalsIgnoreCase("") ||
                validToText.getText().toString().equalsIgnoreCase("")) {
            hasEmpty =true;
        }else{
            hasEmpty= false;
        }
        return hasEmpty;
    }

    /**
     * Both quantities must be present and the inventory must be at least the minimum: inventory 50
     * with minimum 10 passes, while inventory 5 with minimum 10 shows the inventory error and
     * fails.
     */
    private boolean isQuantityValid() {
        if (!minQtyInput.getText().toString().equalsIgnoreCase("") && !qtyInput.getText().toString().equalsIgnoreCase("")) {
            int inventoryQ = Integer.valueOf(qtyInput.getText().toString());
            int minQ = Integer.valueOf(minQtyInput.getText().toString());
            if (inventoryQ >= minQ) {
                return true;
            } else {
                Toast.makeText(getActivity(), R.string.inventory_qty_error, Toast.LENGTH_SHORT).show();
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Needs a valid form and a non-zero price and quantity. With terms of sale it sets
     * bulkRequested and fetches the terms, so the dialog's answer later reaches openBulkDiscount
     * through onReasonsSelected.
     */
    private void onBulkDiscountClick(){
        if(canSubmit) {
            if (isPriceValid()) {
                if (offerDetails.hasTos) {
                    bulkRequested=true;
                    confirmOffer();
                }else{
                    openBulkDiscount();
                }
            }else{
                Toast.makeText(getActivity(),R.string.price_cant_0, Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(),R.string.fill_all_details,Toast.LENGTH_SHORT).show();
        }
    }

    private void openBulkDiscount(){
        // Re-checks the form and price because this is also reached from onReasonsSelected after
        // the dialog closes.
        if(canSubmit&&isPriceValid()) {
            fillOfferRequest();
            // Prefers the existing offer's id, falls back to offerDetails.offerId, and stays empty
            // when neither is set; only the analytics event uses it.
            String productId = "";
            if (offerDetails != null) {
                if (offerDetails.offer != null) {
                    productId = !TextUtils.isEmpty(offerDetails.offer.id) ? offerDetails.offer.id : "";
                } else {
                    productId = !TextUtils.isEmpty(offerDetails.offerId) ? offerDetails.offerId : "";
                }
            }
            AppPreferences preferences=AppPreferences.getInstance(getActivity());
            // The analytics event is skipped when preferences or the product details are missing.
            if(preferences!=null&&offerDetails.product!=null&&offerDetails.product.details!=null) {
                AnalyticsEvents.trackOffersCreateBulkDiscount(productId, offerDetails.product.id, offerDetails.product.details.name, preferences.getUserFullName(), preferences.getUserEmail(), preferences.getMobile(), preferences.getUserLocation());
            }
            Fragment discount = new BulkDiscountFragment();
            final Bundle args = new Bundle();
            // offer_edit carries the form values fillOfferRequest just copied, offer the original
            // details, and submit_State the result of hasOfferChanged for the form as it now
            // stands.
            args.putParcelable("offer_edit", offerRequest);
            args.putParcelable("offer",offerDetails);
            args.putBoolean("submit_State",hasOfferChanged());
            discount.setArguments(args);
            // Cleared here so a later terms dialog answer goes back to submitting.
            bulkRequested=false;

            // Added to the back stack, so back returns to this form with its fields intact.
            FragmentUtils.addFragmentToBackStack(getActivity(), discount, R.id.fragment_ltddetails_container);
        } else{
            Toast.makeText(getActivity(),R.string.offer_fill_details,Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isPriceValid(){
        // Zero inventory or zero price fails, for example a price typed as "0.00" parses to 0.0;
        // this method shows its own toast before returning false.
        if((Integer.valueOf(qtyInput.getText().toString())!=0)&&(Double.valueOf(sellingPriceInput.getText().toString())!=0)){
            return true;
        }else{
            Toast.makeText(getContext(),getString(R.string.price_cant_0),Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Creates the request on first use and copies every form value into it; the price is parsed to
     * a double while quantities and dates stay as displayed text.
     */
    private void fillOfferRequest(){
        if (offerRequest == null) {
            offerRequest = new com.cynera.ltdseller.quotations.model.Offer();
        }
        offerRequest.priceUnitType=priceType;
        offerRequest.active = isActive;
        offerRequest.offerPrice = Double.valueOf(sellingPriceInput.getText().toString());
        offerRequest.minimumOrderQty = minQtyInput.getText().toString();
        offerRequest.inventoryQty = qtyInput.getText().toString();
        offerRequest.validFrom = validFromText.getText().toString();
        offerRequest.validTill = validToText.getText().toString();
    }

    /**
     * Assumes the host is LTDDetailActivity with a support action bar.
     */
    private void setupToolbar() {
        ((LTDDetailActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((LTDDetailActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_white);
        ((LTDDetailActivity)getActivity()).getSupportActionBar().show();
    }

    private void bindOfferDetails() {
        // Reads from the OfferHolder singleton, so it must be filled before this fragment's
        // activity is created; a new offer with no existing record defaults to active.
        offerDetails = OfferHolder.getInstance().getOffer();
        isActive=(offerDetails.offer!=null)?offerDetails.offer.active:true;
        itemNameText.setText(offerDetails.product.details.name);
        if (!TextUtils.isEmpty(offerDetails.product.details.supplierName)) {
            supplierText.setVisibility(View.VISIBLE);
            supplierText.setText(offerDetails.product.details.supplierName);
        } else {
            supplierText.setVisibility(View.GONE);
        }
        ImageUtils.loadImage(offerImage, offerDetails.product.details.imageUrl);
    }

    /**
     * Picks the existing offer's id the same way openBulkDiscount does and stores it. With an id
     * the presenter loads the offer and replies in showOffer; without one it sets needsFetch and
     * loads only the price-type labels, replied in showPriceTypes. Without a presenter no request
     * is made and no progress is shown.
     */
    private void fetchOfferDetails() {
        String offerId="";
        if (offerDetails.offer != null) {
            if (offerDetails.offer.id != null) {
                offerId=offerDetails.offer.id;
            }
        } else if(offerDetails.offerId != null){
            offerId = offerDetails.offerId;
        }
        this.offerId=offerId;
        OfferDetailPresenter presenter = (OfferDetailPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            if (!this.offerId.equalsIgnoreCase("")) {
                presenter.loadOffer(getContext(), this.offerId);
            }else {
                needsFetch=true;
                presenter.loadPriceTypes(getContext());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be set before BaseFragment inflates it.
        setLayoutResId(R.layout.fragment_offer_submit);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Kept until onDetach; onViewCreated uses it to set the toolbar title.
            host = (BaseFragment.Host) context;
        } catch (Exception e) {
            // the host callback is optional
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment; it reports back through the OfferFormView methods below.
        setPresenter(new OfferDetailPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        host.setTitle(getString(R.string.toolbar_offer_details));
        // Must run before onActivityCreated, whose fetch results write into these views.
        initViews(view);
    }

    private void initViews(View view) {
        sellingPriceInput = (EditText) view.findViewById(R.id.edt_offer_selling_price);
        sellingPriceInput.addTextChangedListener(sellingPriceWatcher);
        sellingPriceInput.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});

        minQtyInput = (EditText) view.findViewById(R.id.edt_inventry_min_Qty);
        minQtyInput.addTextChangedListener(minQtyWatcher);

        qtyInput = (EditText) view.findViewById(R.id.edt_inventry_Qty);
        qtyInput.addTextChangedListener(qtyWatcher);

        pieceOption = (CustomFontTextView) view.findViewById(R.id.tv_price1);
        pieceOption.setOnClickListener(this);
        packOption = (CustomFontTextView) view.findViewById(R.id.tv_price2);
        packOption.setOnClickListener(this);
        activeButton = (CustomFontTextView) view.findViewById(R.id.tv_active);
        activeButton.setOnClickListener(this);
        inactiveButton = (CustomFontTextView) view.findViewById(R.id.tv_inactive);
        inactiveButton.setOnClickListener(this);

        validFromText = (CustomFontTextView) view.findViewById(R.id.tv_valid_from_date);
        validFromText.addTextChangedListener(validFromWatcher);
        validToText = (CustomFontTextView) view.findViewById(R.id.tv_valid_to_date);
        validToText.addTextChangedListener(validToWatcher);

        submitButton = (CustomFontTextView) view.findViewById(R.id.tv_offer_submit);
        offerImage = (ImageView) view.findViewById(R.id.img_row_offer_home);
        itemNameText = (CustomFontTextView) view.findViewById(R.id.tv_row_itemName);
        supplierText = (CustomFontTextView) view.findViewById(R.id.tv_row_supplier);
        featureText = (CustomFontTextView) view.findViewById(R.id.tv_row_feature);

        submitButton.setOnClickListener(this);

        bulkDiscountLayout = (RelativeLayout) view.findViewById(R.id.rl_bulk_discount);
        bulkDiscountLayout.setOnClickListener(this);

        // Handles the end-date pick: rejects days before today, then accepts it if no start date
        // is set yet or it falls on or after the start date.
        DatePickerDialog.OnDateSetListener validToListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar now=Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                boolean check;
                // The calendar keeps the fragment's creation time of day, so picking today usually
                // lands before now and after() is false; the year and day-of-year test then still
                // accepts it. Example: fragment created at 09:00, picker used at 10:00 on the same
                // day, today chosen: after() false, same year and day, check true.
                if(calendar.after(now)) {
                    check=true;
                }else if(calendar.get(Calendar.YEAR)>=now.get(Calendar.YEAR)&&calendar.get(Calendar.DAY_OF_YEAR)>=now.get(Calendar.DAY_OF_YEAR)){
                    check=true;
                }else {
                    check = false;
                    Toast.makeText(getContext(),R.string.past_date_error,Toast.LENGTH_SHORT).show();
                }
                if (check) {
                    // The end date text changes only if the order check passes; on failure the
                    // field keeps its old text, though the shared calendar already holds the
                    // rejected date and the next dialog opens on it.
                    if (validFromText.getText().toString().equalsIgnoreCase("")||isDateOrderValid(calendar, validFromText.getText().toString(), false)) {
                        setDateText(validToText);
                    }
                }
            }
        };

        // Handles the start-date pick with the same past-day rule, checking order against the
        // end-date text instead.
        DatePickerDialog.OnDateSetListener validFromListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar now=Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                boolean check;
                if(calendar.after(now)) {
                    check=true;
                }else if(calendar.get(Calendar.YEAR)>=now.get(Calendar.YEAR)&&calendar.get(Calendar.DAY_OF_YEAR)>=now.get(Calendar.DAY_OF_YEAR)){
                    check=true;
                }else {
                    check = false;
                    Toast.makeText(getContext(),R.string.past_date_error,Toast.LENGTH_SHORT).show();
                }
                if (check) {
                    // true tells isDateOrderValid that the picked calendar is the start and the
                    // stored text the end.
                    if (validToText.getText().toString().equalsIgnoreCase("")||isDateOrderValid(calendar, validToText.getText().toString(), true)) {
                        setDateText(validFromText);
                    }
                }
            }
        };

        View.OnClickListener openValidFrom = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(getActivity());
                DatePickerDialog dpDialog = new DatePickerDialog(getContext(), validFromListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The earliest selectable instant is one second before now, so earlier days are
                // greyed out while today remains pickable.
                dpDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpDialog.show();
            }
        };

        View.OnClickListener openValidTo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(getActivity());
                // Both dialogs open on the last picked date, whichever field it went to.
                DatePickerDialog dpDialog = new DatePickerDialog(getContext(), validToListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpDialog.show();
            }
        };

        // The surrounding layouts, not the text views, open the pickers.
        view.findViewById(R.id.rl_offer_valid_from).setOnClickListener(openValidFrom);
        view.findViewById(R.id.rl_offer_to).setOnClickListener(openValidTo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showOffer(OfferDetailData offer) {
        // Takes the loaded offer as offerRequest, making it the baseline for hasOfferChanged;
        // setting the field texts below fires the watchers, which re-run validation.
        offerRequest=offer.offer;
        if (offer != null) {
            needsFetch=false;
            // A missing price unit is filled with the current priceType so later comparisons in
            // hasOfferChanged see equal values.
            if(offer.offer.priceUnitType!=null){
                priceType=offer.offer.priceUnitType;
            }else{
                offer.offer.priceUnitType=priceType;
            }
            // Any label containing "pack", in any letter case, selects the pack option; everything
            // else selects piece.
            selectPriceType((priceType.toLowerCase().contains("pack"))?2:1);
            minQtyInput.setText((offer.offer.minimumOrderQty));
            qtyInput.setText((offer.offer.qty));
            sellingPriceInput.setText(String.valueOf(offer.offer.offerPrice));
            validFromText.setText(DateUtils.formatIsoDate(offer.offer.validFrom));
            validToText.setText(DateUtils.formatIsoDate(offer.offer.validTill));
            if (offer.offer.tierPricing.size() != 3) {
                // pad the tier pricing list up to three entries
                int missing = 3 - offer.offer.tierPricing.size();
                // Example: one tier yields two blank QuantityDiscount entries; with more than
                // three tiers the count is negative and the loop adds nothing.
                for (int i = 0; i < missing; i++) {
                    QuantityDiscount qtyDiscount = new QuantityDiscount();
                    offer.offer.tierPricing.add(qtyDiscount);
                }
            }
            // Goes through setActive so isActive and the highlighted button match the loaded
            // value.
            setActive(offer.offer.active);
        }
    }

    @Override
    public void showPriceTypes(StringMapData data) {
        // An empty map leaves the layout's own labels; otherwise each label is looked up by a key
        // taken from string resources.
        if(data.data.size()>0){
            defaultPrices=data.data;
            pieceOption.setText(data.data.get(getString(R.string.piece_default)));
            packOption.setText(data.data.get(getString(R.string.pack_default)));
        }
    }

    @Override
    public void showTermsOfSale(TermsOfSaleResponse response) {
        // Shows the server's terms as options; the answer arrives in onReasonsSelected, or
        // onCancelled if dismissed.
        DialogUtils.showReasonDialog(getContext(), getString(R.string.tos_title),getString(R.string.close),getString(R.string.ok),response.successResponse.data.toOptionItems(),this);
    }

    /**
     * Attaches the chosen terms to freshly copied form values, then submits, or opens the bulk
     * screen when the dialog was started from the bulk-discount row.
     */
    @Override
    public void onReasonsSelected(HashMap<String, String> reasons) {
        fillOfferRequest();
        offerRequest.termsOfSale=reasons;
        if(!bulkRequested) {
            OfferDetailPresenter presenter = (OfferDetailPresenter) getPresenter();
            if (presenter != null) {
                showProgress();
                presenter.submitOffer(getContext(), offerRequest, offerDetails);
            }
        }else{
            openBulkDiscount();
        }
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadError() {
        Toast.makeText(getContext(),R.string.error_fetching_data,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTermsOfSaleError() {
        Toast.makeText(getContext(),R.string.error_fetching_data,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOfferSaved() {
        // Receivers registered with LocalBroadcastManager for "offer.submit" hear about the save
        // before the activity closes.
        broadcastAction("offer.submit");
        getActivity().finish();
    }

    @Override
    public void showSaveError() {
          Toast.makeText(getContext(),R.string.wentWrong,Toast.LENGTH_SHORT).show();
    }

    public void broadcastAction(String toBeReceivedAction) {
        // Skipped when the fragment has no context, since LocalBroadcastManager needs one.
        if (getContext() != null) {
            Intent intent = new Intent(toBeReceivedAction);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: bindOfferDetails sets offerDetails, which fetchOfferDetails reads.
        setupToolbar();
        bindOfferDetails();
        fetchOfferDetails();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the fragment holds no reference to the activity after detaching.
        host = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogUtils.hideKeyboard(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bulk_discount:
                onBulkDiscountClick();
                break;
            case R.id.tv_price1:
                selectPriceType(1);
                break;
            case R.id.tv_price2:
                selectPriceType(2);
                break;
            case R.id.tv_offer_submit:
                // For a new offer the form is copied first, so onSubmitClick finds offerRequest
                // set and takes its first branch.
                if(needsFetch){
                    fillOfferRequest();
                }
                DialogUtils.hideKeyboard(getContext());
                onSubmitClick();
                break;
            case R.id.tv_active:
                setActive(true);
                break;
            case R.id.tv_inactive:
                setActive(false);
                break;
        }
    }

    /**
     * A cancelled terms dialog leads nowhere, so the flag is cleared whichever way it was opened.
     */
    @Override
    public void onCancelled() {
        bulkRequested=false;
    }

    /**
     * An existing or already filled request must differ from its baseline and have a non-zero
     * price; a new offer with no request skips the change check; otherwise the user is asked to
     * fill in details.
     */
    private void onSubmitClick() {
        if (offerRequest!=null) {
            if(hasOfferChanged()){
                if(isPriceValid()) {
                    fillOfferRequest();
                    submitOffer();
                }else{
                    Toast.makeText(getActivity(), R.string.price_cant_0, Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getActivity(),R.string.offer_change_msg,Toast.LENGTH_SHORT).show();
            }
        }
        else if (needsFetch) {
            if(isPriceValid()) {
                fillOfferRequest();
                submitOffer();
            }else{
                Toast.makeText(getActivity(), R.string.price_cant_0, Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(),R.string.fill_all_details_submit,Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasOfferChanged(){
        boolean changed=false;
        // Compares each form value as text with the request, so formatting counts: a loaded price
        // of 120.0 shows as "120.0", and retyping it as "120" counts as a change. Dates are
        // compared against DateUtils.formatIsoDate of the stored values.
        if((!sellingPriceInput.getText().toString().equalsIgnoreCase(String.valueOf(offerRequest.offerPrice)))
                ||(!qtyInput.getText().toString().equalsIgnoreCase(String.valueOf(offerRequest.qty)))
                ||(!minQtyInput.getText().toString().equalsIgnoreCase(String.valueOf(offerRequest.minimumOrderQty)))
                ||(!priceType.equalsIgnoreCase(offerRequest.priceUnitType))||(isActive!=offerRequest.active)
                ||(!validFromText.getText().toString().equalsIgnoreCase(String.valueOf(DateUtils.formatIsoDate(offerRequest.validFrom))))
                ||(!validToText.getText().toString().equalsIgnoreCase(String.valueOf(DateUtils.formatIsoDate(offerRequest.validTill))))
                ){
            changed=true;
        }
        return changed;
    }

    private void submitOffer() {
        // Submits at once when the product has no terms. Otherwise an offer that already stores
        // terms reuses them as options, each enabled when its stored value is "true" in any letter
        // case, and anything else fetches the terms first.
        if(!offerDetails.hasTos) {
            OfferDetailPresenter presenter = (OfferDetailPresenter) getPresenter();
            if (presenter != null) {
                showProgress();
                presenter.submitOffer(getContext(), offerRequest, offerDetails);
            }
        }else{
            if(offerDetails.offer!=null&&offerDetails.offer.termsOfSale!=null) {
                ArrayList<OptionItem> reasonList = new ArrayList<>();
                for (Map.Entry<String, String> terms : offerDetails.offer.termsOfSale.entrySet()) {
                    OptionItem optionsItem = new OptionItem();
                    optionsItem.label = terms.getKey();
                    optionsItem.enabled = Boolean.valueOf(terms.getValue());
                    reasonList.add(optionsItem);
                }
                DialogUtils.showReasonDialog(getContext(), getString(R.string.tos_title), getString(R.string.close), getString(R.string.ok), reasonList, this);
            }else{
                confirmOffer();
            }
        }
    }

    private void confirmOffer(){
        // Always asks the server for the product's terms; showTermsOfSale then opens the dialog.
        OfferDetailPresenter presenter = (OfferDetailPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            presenter.loadTermsOfSale(getContext(),offerDetails.product.id);
        }
    }
}
