/*
 * Quote or requote form for one order, covering quantity, target price, delivery date, ship type
 * and a five-slot dispatch time, submitted through QuotePresenter. The lifecycle fixes the order
 * of work: onAttach takes the host callbacks; onCreate creates the presenter, sets the title and
 * asks for delivery details; onViewCreated binds the views; onActivityCreated reads the order and
 * selects its ship type and dispatch slot. showShippingDetails later fills the slot labels and the
 * form fields. Text watchers and the selection methods keep per-field change flags, which
 * enableSaveIfChanged and disableSaveIfUnchanged turn into the save button's state.
 * submitQuotation sends the shown values, and the presenter's answer reaches the host through
 * QuoteFragmentCallback.
 */
package com.cynera.ltdseller.quotations.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;
import com.cynera.ltdseller.quotations.model.Order;
import com.cynera.ltdseller.quotations.presenter.QuotePresenter;
import com.cynera.ltdseller.quotations.view.QuoteView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class QuoteFragment extends BaseFragment implements View.OnClickListener, QuoteView {
    private EditText quantityInput;
    private EditText targetPriceInput;
    private EditText deliveryChargesInput;
    private CustomFontTextView dropShipView;
    private CustomFontTextView pickupShipView;
    private CustomFontTextView dispatchOption1View;
    private CustomFontTextView dispatchOption2View;
    private CustomFontTextView dispatchOption3View;
    private CustomFontTextView dispatchOption4View;
    private CustomFontTextView dispatchOption5View;
    private CustomFontTextView deliveryDateView;
    private CustomFontTextView dispatchTimeLabel;
    private CustomFontTextView saveButton;

    private ImageView productImage;
    private CustomFontTextView itemNameView;
    private CustomFontTextView supplierView;
    private CustomFontTextView featureView;
    protected BaseFragment.Host hostCallback;
    private QuoteFragmentCallback callback;
    private Map<String, String> dispatchTimeOptions;
    private Map<String, String> shipOptions;
    /**
     * Chosen delivery date; it starts at the moment the fragment is created, keeps that time of
     * day, and seeds the date picker.
     */
    final Calendar calendar = Calendar.getInstance();
    private Order quotation;
    private boolean quoteMode;
    /**
     * These defaults of 't1' and 'DROP' also fill the order's dispatch time and ship type when
     * those are null, in bindQuotation.
     */
    private String dispatchType = "t1";
    private String shipType = "DROP";
    private boolean dirty = false;
    /**
     * Change flags measured against the order's values; any one set lets enableSaveIfChanged
     * enable the button, and all of them clear is one condition of disableSaveIfUnchanged.
     */
    private boolean shipChanged = false;
    /**
     * Set by a future date pick, and also by selectDispatchOption when the chosen slot differs
     * from the order's slot.
     */
    private boolean dateChanged = false;
    private boolean priceChanged = false;
    private boolean deliveryChanged = false;
    private boolean quantityChanged = false;

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface QuoteFragmentCallback {
        void onSubmitSuccess();

        void onSubmitFailure();
    }

    /**
     * Compares typed quantity with the order's quantity as integers, so "05" equals "5";
     * non-numeric text throws, and any typed quantity counts as changed when the order has none.
     */
    private TextWatcher quantityWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {

                if (TextUtils.isEmpty(quotation.quantity)
                        || !Integer.valueOf(quotation.quantity).equals(Integer.valueOf(s.toString()))) {
                    dirty = true;
                    quantityChanged = true;
                    enableSaveIfChanged();
                } else {
                    dirty = false;
                    quantityChanged = false;
                    disableSaveIfUnchanged();
                }

            } else {
                // Empty quantity clears quantityChanged, but the button is only disabled if the
                // other inputs hold text.
                dirty = false;
                quantityChanged = false;
                disableSaveIfUnchanged();
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    };

    /**
     * Price counts as changed when the typed value differs, as an integer, from the price the
     * form was filled with ("0" for an order without one).
     */
    private TextWatcher targetPriceWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            if (s.length() > 0) {
                if (quotation.getPrice() != null
                        && !Integer.valueOf(getTargetPriceText()).equals(Integer.valueOf(String.valueOf(s)))) {
                    priceChanged = true;
                    dirty = true;
                    enableSaveIfChanged();
                    return;
                }
                dirty = false;
                priceChanged = false;

            } else {
                // Empty price text leaves priceChanged as it was.
                dirty = false;
            }
            disableSaveIfUnchanged();

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    };

    /**
     * Delivery counts as changed when the shown text differs, ignoring case, from the order's
     * target date as DateUtils formats it; the same text clears deliveryChanged, and empty text
     * leaves deliveryChanged as it is.
     */
    private TextWatcher deliveryDateWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            if (s.length() > 0) {

                if (quotation.targetDeliveryDate != null
                        && !DateUtils.formatIsoDate(quotation
                        .targetDeliveryDate).equalsIgnoreCase(s.toString())) {
                    dirty = true;
                    deliveryChanged = true;
                    enableSaveIfChanged();
                    return;
                }
                deliveryChanged = false;

            }
            dirty = false;
            disableSaveIfUnchanged();

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    };

    @Override
    public void onClick(View v) {
        // The delivery date view also routes here until setupFormFields gives it its own listener;
        // this switch has no case for it.
        switch (v.getId()) {

            case R.id.btn_quote_save:
                submitQuotation();
                break;
            case R.id.tv_ship_1:
                selectShipType(1);
                break;
            case R.id.tv_ship_2:
                selectShipType(2);
                break;
            case R.id.tv_dispatch1:
                selectDispatchOption(1);
                break;
            case R.id.tv_dispatch2:
                selectDispatchOption(2);
                break;
            case R.id.tv_dispatch3:
                selectDispatchOption(3);
                break;
            case R.id.tv_dispatch4:
                selectDispatchOption(4);
                break;
            case R.id.tv_dispatch5:
                selectDispatchOption(5);
                break;
        }
    }

    /**
     * Presenter callback; the getActivity() check drops the result if the fragment is detached by the time
     * delivery details arrive.
     */
    @Override
    public void showShippingDetails(DeliveryDetailsEnvelope deliveryDetail) {
        if (getActivity() == null) { // Fragment not available
            return;
        }
        // Labels are filled and the option maps stored before setupFormFields, which reads the
        // order loaded in onActivityCreated and fires the text watchers.
        bindDispatchData(deliveryDetail);
        dispatchTimeOptions = deliveryDetail.successResponse.data.dispatchOptions;
        shipOptions = deliveryDetail.successResponse.data.shippingOptions;

        setupFormFields();

    }

    @Override
    public void showShippingError() {

    }

    @Override
    public void onActionFailure() {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getContext(), "Submit Failed. Try Again", Toast.LENGTH_SHORT).show();
        // callback can be null here if the context did not implement QuoteFragmentCallback,
        // because the cast failure in onAttach(Context) is swallowed.
        callback.onSubmitFailure();
    }

    @Override
    public void onActionSuccess() {
        if (getActivity() == null) {
            return;
        }

        // Logs the submit with the user id, the order's lead id and the mobile number from
        // AppPreferences, then reports success to the host.
        AnalyticsEvents
                .trackNegotiateSubmit(
                        AppPreferences.getInstance(
                                getContext()).getUserId(),
                        quotation.leadId, AppPreferences
                                .getInstance(getContext())
                                .getMobile());

        Toast.makeText(getContext(), "Submit Sucess", Toast.LENGTH_SHORT).show();
        callback.onSubmitSuccess();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the first cast fails the second is never reached, so both callbacks stay null.
        try {
            hostCallback = (BaseFragment.Host) context;
            callback = (QuoteFragmentCallback) context;
        } catch (Exception e) {}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so bindQuotation can write into the bound views; it needs the
        // 'quotation' parcelable in the arguments.
        quotation = getArguments().getParcelable("quotation");
        bindQuotation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so late presenter callbacks cannot reach a finished host; the getActivity()
        // checks guard against the same case.
        hostCallback = null;
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_quote);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new QuotePresenter(this));
        // Needs hostCallback already set by onAttach(Context), since the title is pushed to it.
        readArguments();
        // The reply arrives later in showShippingDetails or showShippingError.
        requestShippingDetails();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing flag means quote mode; false switches the title to requote and logs the
            // requote event.
            quoteMode = args.getBoolean("quote_or_reQuote", true);

            if (quoteMode) {
                hostCallback.setTitle(getString(R.string.text_quote));
            } else {
                hostCallback.setTitle(getString(R.string.text_requote));
                AnalyticsEvents
                        .trackQuotationsRequote(
                                AppPreferences.getInstance(getContext())
                                        .getUserId(), AppPreferences
                                        .getInstance(getContext()).getMobile()); // requote event
            }

        } else {
            hostCallback.setTitle(getString(R.string.text_quote));
            quoteMode = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Takes effect only when all three inputs already hold text; otherwise the button is left
        // untouched.
        disableSaveIfUnchanged();
    }

    private void requestShippingDetails() {
        QuotePresenter presenter = (QuotePresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            presenter.loadShippingDetails(getContext());
        }
    }

    private void enableSaveIfChanged() {

        // && binds tighter than ||, so the button is enabled when all three inputs hold text, or
        // when any change flag is set; for example, an empty quantity with shipChanged true still
        // enables it.
        if (!targetPriceInput.getText().toString().equals("")
                && !deliveryDateView.getText().toString().equals("")
                && !quantityInput.getText().toString().equals("") || shipChanged
                || dateChanged || priceChanged
                || deliveryChanged || quantityChanged) {
            saveButton.setBackgroundColor(getResources().getColor(R.color.royal_blue));
            saveButton.setEnabled(true);
        } else {
            // disableSaveIfUnchanged then acts only if its own stricter condition holds.
            disableSaveIfUnchanged();
        }
    }

    private void disableSaveIfUnchanged() {

        // Disables only when all three inputs hold text and no flag is set; with any empty input
        // it leaves the button as it is.
        if (!targetPriceInput.getText().toString().equals("")
                && !deliveryDateView.getText().toString().equals("")
                && !quantityInput.getText().toString().equals("")
                && !shipChanged && !dateChanged && !priceChanged
                && !deliveryChanged && !quantityChanged) {
            saveButton.setBackgroundColor(getResources().getColor(R.color.davy_grey));
            saveButton.setEnabled(false);
        }
    }


    private void setupFormFields() {
        // A null quantity shows as empty text; setText fires quantityWatcher, and text matching
        // the order clears quantityChanged.
        quantityInput
                .setText(quotation.quantity != null ? quotation.quantity
                        : "");
        // Gives the watcher the same text that getTargetPriceText returns, so the initial fill is
        // not counted as a price change.
        targetPriceInput.setText(getTargetPriceText());

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                Calendar today = Calendar.getInstance();

                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

                // calendar keeps the time of day from its creation, so picking today falls before
                // now and lands in this branch; an earlier year gets the future-date message.
                if (calendar.before(today)) {
                    if (calendar.get(Calendar.YEAR) < today
                            .get(Calendar.YEAR)) {
                        Toast.makeText(getContext(),
                                R.string.msg_future_date,
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // An earlier day of this year, or 19:00 or later, shows the time error;
                        // otherwise today is accepted with slots limited by the current hour, so
                        // at 14:00 slots 1 and 2 are disabled and slot 3 is picked.
                        if (calendar.get(Calendar.DAY_OF_YEAR) < today
                                .get(Calendar.DAY_OF_YEAR)
                                || today.get(Calendar.HOUR_OF_DAY) >= 19) {
                            Toast.makeText(
                                    getContext(),
                                    R.string.present_day_time_error,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            enableDispatchOptionsForTime(today
                                    .get(Calendar.HOUR_OF_DAY));
                            updateDateDisplay();
                        }

                    }

                } else {
                    // A future day re-enables every slot, and dateChanged marks the change.
                    dateChanged = true;
                    updateDateDisplay();
                    enableDispatchOptions();
                }
            }

        };
        deliveryDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(getActivity());
                DatePickerDialog datepickerDialog = new DatePickerDialog(
                        getContext(), datePickerListener, calendar
                        .get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so earlier days cannot be picked while
                // today stays available.
                final long todayDate = System.currentTimeMillis() - 1000;
                datepickerDialog.getDatePicker().setMinDate(todayDate);
                datepickerDialog.show();
            }
        });
        // Fires deliveryDateWatcher with the formatted target date, which matches itself and so is
        // not counted as a change.
        deliveryDateView.setText(getDeliveryDateText());

        // Store this value to compare later
        quotation.targetDeliveryDate = quotation.targetDeliveryDate == null ? ""
                : quotation.targetDeliveryDate;

        // For a target date of today, slots are limited by the current hour.
        if (!getDeliveryDateText().equals("")) {
            setDeliveryDateFromIso(quotation.targetDeliveryDate != null ? quotation.targetDeliveryDate
                    : "");
        }
    }

    private void enableDispatchOptions() {
        enableView(dispatchOption1View);
        enableView(dispatchOption2View);
        enableView(dispatchOption3View);
        enableView(dispatchOption4View);
        enableView(dispatchOption5View);

    }

    private void updateDateDisplay() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // Setting the text fires deliveryDateWatcher first, so deliveryChanged is already updated
        // when it is checked below.
        deliveryDateView.setText(sdf.format(calendar.getTime()));
        if (deliveryChanged) {
            enableSaveIfChanged();
        }
    }


    private void submitQuotation() {
        QuotePresenter presenter = (QuotePresenter) getPresenter();
        if (presenter != null) {
            DialogUtils.hideKeyboard(getActivity());
            showProgress();
            // Sends the texts as shown and the selected ship and dispatch tokens; the last
            // argument is true when the form was opened as a requote.
            presenter.submitQuote(getContext(), quotation.leadId, quotation.offerId,
                    targetPriceInput.getText().toString(), deliveryDateView
                            .getText().toString(), shipType, dispatchType,
                    quantityInput.getText().toString(), !quoteMode);
        }
    }

    private void clearDispatchBackgrounds() {
        // Clearing also blanks dispatchType; callers set a new token afterwards, except in the
        // 19:00 case of enableDispatchOptionsForTime.
        dispatchType = "";
        dispatchOption1View.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        dispatchOption2View.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        dispatchOption3View.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        dispatchOption4View.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        dispatchOption5View.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
    }

    private void selectDispatchOption(int option) {
        clearDispatchBackgrounds();

        switch (option) {
            case 1:
                dispatchOption1View
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                break;
            case 2:
                dispatchOption2View
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                break;
            case 3:
                dispatchOption3View
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                break;
            case 4:
                dispatchOption4View
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                break;
            case 5:
                dispatchOption5View
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                break;
        }
        // The token is built from the number even outside 1 to 5, where no view is highlighted; 7
        // gives 't7'.
        dispatchType = "t" + String.valueOf(option);

        // Needs quotation.dispatchTime to be non-null, which bindQuotation ensures; dateChanged is
        // the flag used for the slot here, and dirty is cleared only if the ship type is also
        // unchanged.
        if (!quotation.dispatchTime.equalsIgnoreCase(dispatchType)) {
            dirty = true;
            dateChanged = true;
            enableSaveIfChanged();
        } else {
            dateChanged = false;
            if (!shipChanged) {
                dirty = false;
                disableSaveIfUnchanged();

            }
        }

    }

    private void bindQuotation() {
        itemNameView.setText(quotation.product.buyerInfo.name);
        supplierView.setText("By " + quotation.name);

        if (quotation.shipType == null) {
            quotation.shipType = shipType;
        }

        // A case-insensitive 'DROP' selects option 1; any other value selects pickup.
        int shipTypeId = quotation.shipType.equalsIgnoreCase(
                "DROP") ? 1 : 2;
        selectShipType(shipTypeId);

        if (quotation.dispatchTime == null) {
            quotation.dispatchTime = dispatchType;
        }

        // A token such as 't3' splits into an empty part and '3'. A label such as '11:00 - 1:00
        // PM' has no 't', so index 1 throws; the label is then mapped to 't2' and parsed again.
        // Any further failure falls back to slot 1.
        try {
            selectDispatchFromToken();
        } catch (IndexOutOfBoundsException e) {
            // Not a slot token; map the time label to one instead
            try {
                mapDispatchLabelToToken(quotation.dispatchTime);
                selectDispatchFromToken();
            } catch (Exception ex) {
                selectDispatchOption(1);
            }
        }

        ImageUtils.loadImage(productImage,
                quotation.product.buyerInfo.imageUrl);


        // An empty feature hides its view rather than showing blank text.
        if (!TextUtils.isEmpty(quotation.product.buyerInfo.feature)) {
            featureView.setText(quotation.product.buyerInfo.feature);
        } else {
            featureView.setVisibility(View.GONE);
        }
    }

    private void selectDispatchFromToken() {
        String[] timeSplit = quotation.dispatchTime.split("t");
        // Reading index 1 throws when the text has no 't', which bindQuotation catches; a
        // non-numeric part makes Integer.valueOf throw.
        if (timeSplit[1] != null) {
            int slot = Integer.valueOf(timeSplit[1]);
            selectDispatchOption(slot);
        } else {
            selectDispatchOption(1);
        }
    }

    private String getTargetPriceText() {

        // Empty text and the literal string 'null' both give '0', as does any value that parses to
        // zero or less, such as '-5'; a positive value is shown as getPrice returns it.
        if (!TextUtils.isEmpty(quotation.targetPrice)
                && !quotation.targetPrice.equalsIgnoreCase("null")) {
            return Double.valueOf(quotation.targetPrice) <= 0 ? "0" : quotation.getPrice();

        } else {
            return "0";
        }
    }

    private String getDeliveryDateText() {
        // Handles 'null' the same way as the price; an empty result means no date is shown.
        if (!TextUtils.isEmpty(quotation.targetDeliveryDate)
                && !quotation.targetDeliveryDate.equalsIgnoreCase("null")) {
            return DateUtils.formatIsoDate(quotation.targetDeliveryDate);
        } else {
            return "";
        }
    }

    private void bindDispatchData(DeliveryDetailsEnvelope deliveryDetail) {

        // Each block is skipped when its map is empty, which leaves the views' existing text;
        // missing or empty entries show a single space.
        if (deliveryDetail.successResponse.data.dispatchOptions.size() != 0) {

            setTextOrBlank(dispatchOption1View,
                    deliveryDetail.successResponse.data.dispatchOptions.get("t1"));
            setTextOrBlank(dispatchOption2View,
                    deliveryDetail.successResponse.data.dispatchOptions.get("t2"));
            setTextOrBlank(dispatchOption3View,
                    deliveryDetail.successResponse.data.dispatchOptions.get("t3"));
            setTextOrBlank(dispatchOption4View,
                    deliveryDetail.successResponse.data.dispatchOptions.get("t4"));
            setTextOrBlank(dispatchOption5View,
                    deliveryDetail.successResponse.data.dispatchOptions.get("t5"));

        }

        if (deliveryDetail.successResponse.data.shippingOptions.size() != 0) {

            setTextOrBlank(dropShipView,
                    deliveryDetail.successResponse.data.shippingOptions.get("DROP"));
            setTextOrBlank(pickupShipView,
                    deliveryDetail.successResponse.data.shippingOptions.get("PICKUP"));

        }

    }

    private void setDeliveryDateFromIso(String isoDate) {
        Calendar today = Calendar.getInstance();
        Calendar deliveryRaw = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        // The server's times are UTC, as DateUtils reads them.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // On a parse failure the trace is printed and deliveryRaw keeps the current time,
            // which the check below treats as today.
            deliveryRaw.setTime(df.parse(isoDate));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Matches today by day of year with a year not earlier than the current one, so the same
        // day in a later year also passes; from 19:00 on, nothing is restricted here.
        if (deliveryRaw.get(Calendar.YEAR) >= today
                .get(Calendar.YEAR)
                && deliveryRaw.get(Calendar.DAY_OF_YEAR) == today
                .get(Calendar.DAY_OF_YEAR)) {
            if (today.get(Calendar.HOUR_OF_DAY) < 19) {
                enableDispatchOptionsForTime(today
                        .get(Calendar.HOUR_OF_DAY));
            }
        }
    }

    private void bindViews(View root) {
        deliveryDateView = (CustomFontTextView) root
                .findViewById(R.id.tv_delivary_date);
        dispatchOption1View = (CustomFontTextView) root
                .findViewById(R.id.tv_dispatch1);
        dispatchOption2View = (CustomFontTextView) root
                .findViewById(R.id.tv_dispatch2);
        dispatchOption3View = (CustomFontTextView) root
                .findViewById(R.id.tv_dispatch3);
        dispatchOption4View = (CustomFontTextView) root
                .findViewById(R.id.tv_dispatch4);
        dispatchOption5View = (CustomFontTextView) root
                .findViewById(R.id.tv_dispatch5);
        dropShipView = (CustomFontTextView) root.findViewById(R.id.tv_ship_1);
        pickupShipView = (CustomFontTextView) root
                .findViewById(R.id.tv_ship_2);
        quantityInput = (EditText) root.findViewById(R.id.edt_quote_quantity);

        productImage = (ImageView) root.findViewById(R.id.img_row_order_home);
        itemNameView = (CustomFontTextView) root.findViewById(R.id.tv_row_itemName);
        supplierView = (CustomFontTextView) root.findViewById(R.id.tv_row_supplier);
        featureView = (CustomFontTextView) root.findViewById(R.id.tv_row_feature);
        dispatchTimeLabel = (CustomFontTextView) root.findViewById(R.id.tv_quote_dispatch_time);

        // Replaced by the date picker listener in setupFormFields, since a view holds only one
        // click listener.
        deliveryDateView.setOnClickListener(this);

        dispatchOption1View.setOnClickListener(this);
        dispatchOption2View.setOnClickListener(this);
        dispatchOption3View.setOnClickListener(this);
        dispatchOption4View.setOnClickListener(this);
        dispatchOption5View.setOnClickListener(this);
        dropShipView.setOnClickListener(this);
        pickupShipView.setOnClickListener(this);

        saveButton = (CustomFontTextView) root.findViewById(R.id.btn_quote_save);
        saveButton.setOnClickListener(this);

        deliveryChargesInput = (EditText) root.findViewById(R.id.edt_delivery_charges);
        targetPriceInput = (EditText) root.findViewById(R.id.edt_target_price);

        // Watchers fire on every setText as well as on typing, and they read quotation, so they
        // rely on the order being loaded before text changes.
        targetPriceInput.addTextChangedListener(targetPriceWatcher);
        quantityInput.addTextChangedListener(quantityWatcher);
        deliveryDateView.addTextChangedListener(deliveryDateWatcher);

    }

    private void resetShipBackgrounds() {
        dropShipView.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        pickupShipView.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
    }

    private void setTextOrBlank(TextView tv, String str) {
        // A blank value becomes a single space rather than empty text.
        tv.setText(TextUtils.isEmpty(str) ? " " : str);
    }

    private void disableView(CustomFontTextView txtView) {
        txtView.setEnabled(false);
        // Disabled slots are faded to 20% opacity as well as made unclickable.
        txtView.setAlpha(0.2f);
    }

    private void enableView(CustomFontTextView txtView) {
        txtView.setEnabled(true);
        txtView.setAlpha(1);
    }

    private void enableDispatchOptionsForTime(int hour) {
        enableDispatchOptions();
        // The checks cascade: each threshold passed disables one more slot and selects the next.
        // At hour 18, slots 1 to 4 are disabled and slot 5 is selected; from 19, all five are
        // disabled and none is selected, leaving dispatchType empty. selectDispatchOption
        // overwrites the direct dispatchType writes with the same token.
        if (hour >= 11) {
            disableView(dispatchOption1View);
            dispatchType = "t2";
            selectDispatchOption(2);
        }
        if (hour >= 13) {
            disableView(dispatchOption2View);
            dispatchType = "t3";
            selectDispatchOption(3);
        }
        if (hour >= 15) {
            disableView(dispatchOption3View);
            dispatchType = "t4";
            selectDispatchOption(4);
        }
        if (hour >= 17) {
            disableView(dispatchOption4View);
            dispatchType = "t5";
            selectDispatchOption(5);
        }
        if (hour >= 19) {
            disableView(dispatchOption5View);
            clearDispatchBackgrounds();
        }
    }

    private void mapDispatchLabelToToken(String dispatchLabel) {
        // An exact, case-sensitive match on the label text; any other label becomes 't1'.
        switch (dispatchLabel) {
            case "9:00 - 11:00 AM":
                quotation.dispatchTime = "t1";
                break;
            case "11:00 - 1:00 PM":
                quotation.dispatchTime = "t2";
                break;
            case "1:00 - 3:00 PM":
                quotation.dispatchTime = "t3";
                break;
            case "3:00 - 5:00 PM":
                quotation.dispatchTime = "t4";
                break;
            case "5:00 - 7:00 PM":
                quotation.dispatchTime = "t5";
                break;
            default:
                quotation.dispatchTime = "t1";

                break;
        }
    }

    private void selectShipType(int shipTypeId) {
        resetShipBackgrounds();
        // Ids other than 1 and 2 highlight nothing and keep the previous shipType.
        switch (shipTypeId) {
            case 1:
                dropShipView
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                dispatchTimeLabel.setText(getString(R.string.quote_dispatchtime));
                shipType = "DROP";
                break;
            case 2:
                pickupShipView
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selected_radio_btn));
                shipType = "PICKUP";
                dispatchTimeLabel.setText(getString(R.string.quote_pickuptime));

                break;
        }
        // Needs quotation.shipType to be non-null, which bindQuotation sets before its first call;
        // dirty is cleared only if the slot is also unchanged.
        if (!quotation.shipType.equalsIgnoreCase(shipType)) {
            dirty = true;
            shipChanged = true;
            enableSaveIfChanged();
        } else {
            shipChanged = false;
            if (!dateChanged) {
                dirty = false;
                disableSaveIfUnchanged();
            }
        }

    }
}
